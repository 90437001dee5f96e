/*
 * Shows one icon button per enabled ILoginAuth from XInterfaceManager, narrowed by authFilter and
 * then by the AuthProvider, and turns a tap into a full third-party login. setAuthProvider and
 * setAuthFilter rebuild the row at once; the other setters only swap callbacks read on the next
 * tap. Each tap runs in viewScope through host approval, requestAuth, the OAuth server login, an
 * optional account bind and then the result callbacks. isSwitchFromBindView is raised from the
 * bind dialog and lowered only by resetState.
 */
package com.dalmeto.bfflogin.login_type.widget

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.OAuth
import com.dalmeto.bfflogin.login_type.internal.LoginAuthUtil
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.ui.dp
import kotlinx.coroutines.launch

/**
 * Row of the third-party login methods (the ILoginAuth interfaces): a tap asks the host
 * (onDispatchAuthRequest), runs the method's auth, logs in with its credentials, binds an account when the
 * server asks, and reports to on3rdLoginResult and the LoginResultCallback.
 */
class LoginTypeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface LoginResultCallback {
        fun onResult(auth: ILoginAuth, result: AuthResult, loginResult: Result<LoginResult>)
    }

    interface AuthProvider {
        fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth>
    }

    private var authProvider: AuthProvider? = null
    private var authFilter: (ILoginAuth) -> Boolean = { true }
    private var on3rdLoginResult: ILoginAuth.(Result<LoginResult>) -> Unit = {}
    private var onBindAccount: BindingLayout.(Dialog) -> Unit = {}
    /**
     * Returning false stops a tap before requestAuth runs, and no callback hears of it; the
     * default lets every tap through.
     */
    private var onDispatchAuthRequest: suspend (ILoginAuth) -> Boolean = { true }
    private var onLoginResult: LoginResultCallback? = null

    /**
     * True when the last login ended by "switch account" on the bind page.
     */
    @Volatile
    var isSwitchFromBindView = false
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The property initializers above run before this block, so the first row is built with
        // the accept-all filter and no provider.
        refresh()
    }

    fun setAuthProvider(provider: AuthProvider) = apply { authProvider = provider; refresh() }

    fun setAuthFilter(filter: (ILoginAuth) -> Boolean) = apply { authFilter = filter; refresh() }

    fun setOn3rdLoginResult(block: ILoginAuth.(Result<LoginResult>) -> Unit) = apply { on3rdLoginResult = block }

    fun setOnBindAccount(block: BindingLayout.(Dialog) -> Unit) = apply { onBindAccount = block }

    fun setOnDispatchAuthRequest(block: suspend (ILoginAuth) -> Boolean) = apply { onDispatchAuthRequest = block }

    fun setOnLoginResult(callback: LoginResultCallback) = apply { onLoginResult = callback }

    fun resetState() {
        isSwitchFromBindView = false
    }

    private fun refresh() {
        removeAllViews()
        // The provider sees only auths already past the enable flag and authFilter, and the list
        // it returns is shown as is, in its order.
        val auths = XInterfaceManager.getInstances(ILoginAuth::class.java)
            .filter { it.displayInfo.enable && authFilter(it) }
        (authProvider?.filterAuthList(auths) ?: auths).forEach { auth ->
            addView(ImageView(context).apply {
                setImageResource(auth.displayInfo.icon)
                contentDescription = context.getString(auth.displayInfo.description)
                setPadding(context.dp(8), 0, context.dp(8), 0)
                setOnClickListener { dispatch(auth) }
            }, LayoutParams(context.dp(56), context.dp(40)))
        }
    }

    private fun dispatch(auth: ILoginAuth) = viewScope.launch {
        if (!onDispatchAuthRequest(auth)) return@launch
        val result = auth.requestAuth()
        // Identity check: an IGNORE result ends the tap silently, with neither on3rdLoginResult
        // nor the result callback called.
        if (result === AuthResult.IGNORE) return@launch
        // Only an OAuth result is sent to the server; any other result becomes an error Result
        // with its own code and info, which still reaches both callbacks.
        var login: Result<LoginResult> = if (result is OAuth) {
            LoginAuthUtil.oauthLogin(result.json, result.openId, result.token, result.accountType)
        } else {
            Result.error(result.code, result.info)
        }
        if (login.success) {
            // Runs only after a successful login and may replace it. The switch handler is set
            // before the host's onBindAccount block runs with the layout as receiver, so that
            // block can override it.
            login = LoginAuthUtil.bindAccountIfNeeded(context, login) { layout, dialog ->
                layout.onSwitchClick = {
                    isSwitchFromBindView = true
                    dialog.dismiss()
                }
                layout.onBindAccount(dialog)
            }
        }
        // on3rdLoginResult fires first; the layout's own LoginResultCallback wins over the global
        // one, and if both are null only on3rdLoginResult runs.
        auth.on3rdLoginResult(login)
        (onLoginResult ?: ILoginAuth.globalLoginTypeResultCallback)?.onResult(auth, result, login)
    }
}
