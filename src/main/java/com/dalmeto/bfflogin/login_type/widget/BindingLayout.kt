/*
 * Collects a phone number or email address and a verification code, then binds them to a
 * third-party login given by nid, token and accountType. Tapping get-code validates the account,
 * posts it to the send-code endpoint on an IO coroutine and starts the shared CaptchaCountdown on
 * success. Tapping next validates again, posts the bind request, stores the result in bindResult
 * and hands it to onBindFinish. The rememberState fields hold the screen state that onStateChanged
 * copies into titles, hints, filters, input types and enabled flags. Attaching to a window
 * redraws, clears the switch flag and connects the countdown callbacks.
 */
package com.dalmeto.bfflogin.login_type.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.beltador.gamelib.utils.StringUtils
import com.beltador.mulchannel.MultiChannel
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.api.bean.SendCodeResult
import com.dalmeto.bfflogin.imp.NetworkModule
import com.dalmeto.bfflogin.login_type.R
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.flow.CaptchaCountdown
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.XEditLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class BindingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context.localize(), attrs, defStyleAttr), ViewState {

    /**
     * Retrofit service that NetworkModule creates anew for each request; the form fields become
     * the POST body.
     */
    interface BindAccount {
        @POST("/v1/user/account/send/code")
        @FormUrlEncoded
        suspend fun sendCode(
            @Field("account") account: String,
            @Field("mock") mock: Int = 0
        ): Result<SendCodeResult>

        @POST("/v1/user/3rd/bind/account")
        @FormUrlEncoded
        suspend fun bindAccount(
            @Field("account_type") accountType: Int,
            @Field("account") account: String,
            @Field("code") code: String,
            @Field("third_nid") nid: String,
            @Field("third_token") token: String
        ): Result<LoginResult>
    }

    //第三方nid
    var nid: String? = null
    //第三方token
    var token: String? = null
    var accountType: Int? = null

    @Volatile
    var bindResult: Result<LoginResult>? = null
        private set

    var onBindFinish: (Result<LoginResult>) -> Unit = {}
    var onCloseClick: (() -> Unit)? = null
    var onSwitchClick: (() -> Unit)? = null

    /**
     * Becomes true when the switch button is tapped and is reset to false each time the view is
     * attached.
     */
    @Volatile
    var isSwitchFromBindView = false
        private set

    private val account by lazy { findViewById<XEditLayout>(R.id.pppc_logintype_account) }
    private val code by lazy { findViewById<XEditLayout>(R.id.pppc_logintype_code) }
    private val codeParent by lazy { code.parent as View }
    private val close by lazy { findViewById<View>(R.id.pppc_logintype_close) }
    private val next by lazy { findViewById<View>(R.id.pppc_logintype_next) }
    private val getCodeButton by lazy { findViewById<TextView>(R.id.pppc_logintype_getcode) }
    private val title by lazy { findViewById<TextView>(android.R.id.title) }
    private val summary by lazy { findViewById<TextView>(android.R.id.summary) }
    private val switch by lazy { findViewById<TextView>(R.id.pppc_logintype_switch) }

    /**
     * Starts from whether the countdown was idle when the view was built; the countdown callbacks
     * then keep it in step.
     */
    var getCodeEnable by rememberState(CaptchaCountdown.isIdle)
    var isPhone by rememberState(true)
    var accountText by rememberState("")
    var codeText by rememberState("")
    var getCodeText by rememberState(context.getString(R.string.pppc_logintype_get_code))
    var closeVisible by rememberState(true)

    init {
        inflate(context, R.layout.pppc_logintype_force_bind, this)
        setBackgroundResource(R.drawable.pppc_logintype_bg)
        close.onClick { //关闭按钮
            onCloseClick?.invoke()
            bindResult = null
        }
        switch.onClick {
            isSwitchFromBindView = true
            onSwitchClick?.invoke()
        }
        getCodeButton.onClick { //获取验证码
            if (formatCheckedPassed(accountText)) {
                // The request runs on Dispatchers.IO, so codeText is written and the toast is
                // raised from that thread.
                viewScope.launch(Dispatchers.IO) {
                    NetworkModule.create(BindAccount::class.java)
                        .sendCode(accountText, MultiChannel.getMock())
                        .also {
                            // A code returned by the server is copied into codeText before success
                            // is checked, so it is filled in even when the response reports
                            // failure.
                            it.data?.code?.let { code -> codeText = code }
                        }
                        .let {
                            if (it.success) {
                                CaptchaCountdown.active()
                            } else {
                                this@BindingLayout.toast(it.info)
                            }
                        }
                }
            }
        }
        next.onClick { //下一步
            if (!formatCheckedPassed(accountText)) {
                return@onClick
            }
            if (codeText.isEmpty()) {
                toast(R.string.pppc_logintype_code_empty)
                return@onClick
            }
            //绑定
            viewScope.launch {
                // Any of accountType, nid or token left null throws IllegalArgumentException
                // inside the coroutine before a request is sent; otherwise onBindFinish gets the
                // response whatever its success flag.
                NetworkModule.create(BindAccount::class.java).bindAccount(
                    accountType ?: throw IllegalArgumentException("Required accountType is null"),
                    accountText, codeText,
                    nid ?: throw IllegalArgumentException("Required nid is null"),
                    token ?: throw IllegalArgumentException("Required token is null"),
                ).also {
                    bindResult = it
                }.let { onBindFinish(it) }
            }
        }
        account.onTextChanged {
            accountText = it.toString()
        }
        // Caps the code at 6 characters, so a seventh typed character is dropped.
        code.filters = arrayOf(InputFilter.LengthFilter(6))
        code.onTextChanged {
            codeText = it.toString()
        }
    }

    /**
     * Applies the rules of the current mode and toasts only the first that fails; in phone mode ""
     * shows the phone-empty message, and a number rejected by isChinaPhoneLegal shows the
     * phone-error message.
     */
    private fun formatCheckedPassed(accountText: String): Boolean {
        return if (isPhone) {
            when {
                accountText.isEmpty() -> {
                    toast(R.string.pppc_logintype_phone_empty)
                    false
                }

                !StringUtils.isChinaPhoneLegal(accountText) -> {
                    toast(R.string.pppc_logintype_phone_error)
                    false
                }

                else -> true
            }
        } else {
            when {
                accountText.isEmpty() -> {
                    toast(R.string.pppc_logintype_email_empty)
                    false
                }

                !isPhone && !StringUtils.isEmail(accountText) -> {
                    toast(R.string.pppc_logintype_email_error)
                    false
                }

                else -> true
            }
        }
    }

    override fun onStateChanged() {
        if (isPhone) {
            title.setText(R.string.pppc_logintype_phone_title)
            summary.setText(R.string.pppc_logintype_phone_summary)
            account.setHint(R.string.pppc_logintype_hint_phone)
            // Phone numbers are capped at 11 characters, while the email branch clears all filters
            // so there is no limit.
            account.filters = arrayOf(InputFilter.LengthFilter(11))
        } else {
            title.setText(R.string.pppc_logintype_email_title)
            summary.setText(R.string.pppc_logintype_email_summary)
            account.setHint(R.string.pppc_logintype_hint_email)
            account.filters = arrayOf()
        }
        close.visibility = if (closeVisible) View.VISIBLE else View.GONE
        // Needs three things at once: the countdown callbacks have allowed it, an account has been
        // typed, and the countdown is idle right now.
        getCodeButton.isEnabled = getCodeEnable && accountText.isNotEmpty() && CaptchaCountdown.isIdle
        getCodeButton.text = getCodeText
        code.inputType = if (isPhone) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        // Writes only when the shown text differs from the state, so an input that already matches
        // is not set again.
        if (codeText != code.text.toString()) {
            code.text = codeText
        }
        account.inputType = if (isPhone) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        if (accountText != account.text.toString()) {
            account.text = accountText
        }
        // Next stays disabled until both the account and the code are non-empty, though the click
        // handler checks them again.
        next.isEnabled = accountText.isNotEmpty() && codeText.isNotEmpty()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onStateChanged()
        isSwitchFromBindView = false
        // While the countdown runs, the button shows the seconds left, for example 42 gives "42s",
        // and is disabled. On idle, the label goes back to the get-code string and the button is
        // enabled.
        CaptchaCountdown.attach(scope = viewScope,
            onRunning = { countdown ->
                getCodeText = "${countdown}s"
                getCodeEnable = false
            },
            onIdle = {
                getCodeText = context.getString(R.string.pppc_logintype_get_code)
                getCodeEnable = true
            })
    }
}
