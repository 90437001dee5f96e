/*
 * Login helpers built on coroutines. They turn callback-based user-service calls into suspend
 * functions by resuming a cancellable continuation from the ICallback. The bind-account dialog
 * runs on the main dispatcher. oauthLogin picks the subscribe or plain third-party login by the
 * oversea flag of DALREMEX.getInstance() and converts the reply with toResult, while both
 * fastLogin variants return the raw BaseResult.
 */
package com.dalmeto.bfflogin.login_type.internal

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.beltador.gamelib.DALREMEX
import com.dalmeto.bfflogin.api.ICallback
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.DevicePush
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.widget.BindingLayout
import com.dalmeto.bfflogin.util.toResult
import com.dalmeto.login.common.LoginBridge
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal object LoginAuthUtil {

    /**
     * Logs out every login method of the account type.
     */
    fun authOut(accountType: Int) {
        XInterfaceManager.getInstances(ILoginAuth::class.java)
            .filter { it.accountType == accountType }
            .forEach { it.logout() }
    }

    /**
     * A dialog holding a [BindingLayout]; closing or switching dismisses it.
     */
    fun bindDialog(context: Context, show: Boolean, block: (BindingLayout, Dialog) -> Unit): Dialog {
        val layout = BindingLayout(context)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // With cancelable off, the back key does not dismiss the dialog; only the close or switch
        // handlers, or the caller, do.
        dialog.setCancelable(false)
        layout.onCloseClick = { dialog.dismiss() }
        layout.onSwitchClick = { dialog.dismiss() }
        // block runs before show, so the caller can replace the click handlers and configure the
        // layout first.
        block(layout, dialog)
        if (show) dialog.show()
        return dialog
    }

    /**
     * When the login asks for an account to be bound (bind_account), shows the bind page and gives its
     * login; closing it gives -2 "cancel". Otherwise gives [origin].
     */
    suspend fun bindAccountIfNeeded(
        context: Context,
        origin: Result<LoginResult>,
        block: ((BindingLayout, Dialog) -> Unit)?
    ): Result<LoginResult> {
        val login = origin.data ?: return origin
        if (login.bindAccount == null) return origin
        // The dialog is built and shown on the main thread.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { cont ->
                bindDialog(context, false) { layout, dialog ->
                    layout.nid = login.nid
                    layout.token = login.token
                    layout.accountType = login.accountType
                    // Only a successful bind closes the dialog itself; a failed bind leaves it
                    // open.
                    layout.onBindFinish = { if (it.success) dialog.dismiss() }
                    dialog.setOnDismissListener {
                        // Every dismiss ends here. A successful bindResult resumes with that
                        // result; close, switch, or a failed or missing bind resumes with -2
                        // "cancel". The isActive check stops a second resume.
                        if (cont.isActive) cont.resume(layout.bindResult?.takeIf { it.success } ?: Result.error(-2, "cancel"))
                    }
                    // The caller's block runs last. If it replaces the dismiss listener, the
                    // coroutine never resumes.
                    block?.invoke(layout, dialog)
                }.show()
            }
        }
    }

    /**
     * Exchanges third-party credentials for a login (the subscribe variant overseas).
     */
    suspend fun oauthLogin(json: String, openId: String, token: String, accountType: Int): Result<LoginResult> =
        suspendCancellableCoroutine<BaseResult<LoginResult>> { cont ->
            val service = LoginServiceManager.getUserService()
            val region = DALREMEX.getInstance().assembledRegion
            // The callback resumes the coroutine once. Cancelling the coroutine does not cancel
            // the network call.
            val callback = ICallback<BaseResult<LoginResult>> { cont.resume(it) }
            if (DALREMEX.getInstance().oversea) {
                service.thirdLogin4Subscribe(json, openId, token, accountType, region, LoginBridge.getDevicePush(), callback)
            } else {
                service.thirdLogin(json, openId, token, accountType, region, LoginBridge.getDevicePush(), callback)
            }
        }.toResult()

    /**
     * Unlike oauthLogin, this returns the raw BaseResult without converting it through toResult.
     */
    suspend fun fastLogin(accountType: Int, refreshToken: String, devicePush: DevicePush, platform: String): BaseResult<LoginResult> =
        suspendCancellableCoroutine { cont ->
            LoginServiceManager.getUserService().fastLogin(refreshToken, devicePush, platform, accountType, ICallback { cont.resume(it) })
        }

    suspend fun fastLogin4Subscribe(accountType: Int, refreshToken: String, devicePush: DevicePush, platform: String): BaseResult<LoginResult> =
        suspendCancellableCoroutine { cont ->
            LoginServiceManager.getUserService().fastLogin4Subscribe(refreshToken, devicePush, platform, accountType, ICallback { cont.resume(it) })
        }
}
