/*
 * Shows a dialog where the user completes a masked account (fixed prefix and suffix around an
 * editable middle), requests a verification code and then submits it. Edit-field listeners write
 * into the rememberState properties, and onStateChanged copies those properties back into the
 * views. Both the send-code and check requests run in riskScope through MessageServer, with the
 * shared nonce, and report failures by toast. CaptchaCountdown drives the resend label once the
 * dialog is showing. The companion keeps a separate weakly referenced list of dialogs that share
 * one per-second countdown.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.beltador.mulchannel.MultiChannel
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.MessageScope
import com.dalmeto.sdk.risk.MessageServer
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.co.getWindowScope
import com.dalmeto.sdk.util.co.mainScope
import com.dalmeto.sdk.util.flow.CaptchaCountdown
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.XEditLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CodeVerifyDialog(
    context: Context,
    baseWidth: Int = 360
) : BaseRiskDialog(context, baseWidth = baseWidth), ViewState, MessageScope {

    override var safePhone by rememberState(true)
    override var accountText by rememberState("")
    override var accountFocus by rememberState(false)
    override var codeText by rememberState("")
    override var codeFocus by rememberState(false)
    override var getCodeText by rememberState(context.getString(R.string.pppc_risk_verify_get_code))
    var getCodeEnable by rememberState(CaptchaCountdown.isIdle)

    /**
     * Dispatcher callbacks receive this delegating object, which exposes only the MessageScope
     * members rather than the dialog itself.
     */
    private val scope = object : MessageScope by this{}

    /**
     * prefix and suffix must be assigned before onCreate, because onStateChanged reads them there.
     * nonce must be assigned before either button is clicked, or the lateinit access throws.
     */
    lateinit var prefix: CharSequence
    lateinit var suffix: CharSequence
    lateinit var nonce: String

    /**
     * The masked account as three parts. For example, prefix "ab", typed "1234" and suffix "yz"
     * give ["ab", "1234", "yz"].
     */
    override val accountFragment: List<String>
        get() = listOf(prefix.toString(), accountText, suffix.toString())

    var onCloseClick: ((Dialog) -> Unit)? = null

    var onResult: ((Result<Map<String, Any?>>) -> Unit)? = null

    private val accMid by lazy { findViewById<XEditLayout>(R.id.pppc_risk_acc_mid) }
    private val accMidParent by lazy { accMid.parent as View }
    /**
     * The send-code click rejects anything shorter than this, so with the length filter the middle
     * must be exactly 4 characters.
     */
    private val AccMid_maxLength = 4
    private val accPre by lazy { findViewById<TextView>(R.id.pppc_risk_acc_pre) }
    private val accPost by lazy { findViewById<TextView>(R.id.pppc_risk_acc_post) }
    private val code by lazy { findViewById<XEditLayout>(R.id.pppc_risk_code) }
    private val codeParent by lazy { code.parent as View }
    private val phoneRadio by lazy { findViewById<RadioButton>(R.id.pppc_risk_safe_phone) }
    private val emailRadio by lazy { findViewById<RadioButton>(R.id.pppc_risk_safe_email) }
    private val close by lazy { findViewById<View>(R.id.pppc_risk_close) }
    private val next by lazy { findViewById<View>(R.id.pppc_risk_next) }
    private val getCode by lazy { findViewById<TextView>(R.id.pppc_risk_get_code) }

    init {
        setContentView(R.layout.pppc_risk_security_verify)
        setOnCancelListener {
            // Only cancelling reports CHECK_CANCEL through onResult. The close button calls
            // onCloseClick instead and never invokes onResult.
            onResult?.invoke(Result.error(ErrorCode.CHECK_CANCEL, "验证取消"))
        }
        accMid.filters = arrayOf(InputFilter.LengthFilter(AccMid_maxLength))
        // Focus and text changes are stored in state so that onStateChanged can redraw the field
        // backgrounds and the button enablement.
        accMid.onFocusChanged { hasFocus ->
            accountFocus = hasFocus
            dispatcher?.onMessageAccountFocus(scope)
        }
        accMid.onTextChanged {
            accountText = it.toString()
        }
        code.filters = arrayOf(InputFilter.LengthFilter(6))
        code.onFocusChanged { hasFocus ->
            codeFocus = hasFocus
            dispatcher?.onMessageCodeFocus(scope)
        }
        code.onTextChanged {
            codeText = it.toString()
        }
        close.onClick {
            dispatcher?.onMessageCloseClick(scope)
            onCloseClick?.invoke(this@CodeVerifyDialog)
        }
        getCode.onClick {
            dispatcher?.onMessageSendCodeClick(scope)
            // Uses the view's live text rather than accountText for the length check. The request
            // below sends accountText.
            val phone = accMid.text!!
            if (phone.length < AccMid_maxLength) {
                toast(R.string.pppc_risk_verify_prompt_phone)
                return@onClick
            }
            riskScope.launch {
                // The full account is sent as one string, for example "ab" + "1234" + "yz" =
                // "ab1234yz".
                val result = RiskCtrl.create<MessageServer>().sendCode(nonce, "$prefix$accountText$suffix", mock = MultiChannel.mock)

                if (result.success) {
                    // If the response carries a "code" entry, it is filled into the code field so
                    // the user need not type it.
                    result.data?.get("code")?.toString()?.let {
                        codeText = it
                    }
                    // The countdown starts only after a successful send, so a failed request can
                    // be retried at once.
                    CaptchaCountdown.active()
                } else {
                    toast(result.info)
                }
            }
        }
        next.onClick {
            if (codeText.isEmpty()) {
                toast(R.string.pppc_risk_verify_prompt_code)
                return@onClick
            }
            riskScope.launch {
                // A successful check dismisses the dialog and forwards the whole result, including
                // its data map, to onResult. A failure leaves the dialog open.
                val result = RiskCtrl.create<MessageServer>().check(nonce, codeText)
                if (result.success) {
                    mainScope {
                        dismiss()
                    }
                    onResult?.invoke(result)
                } else {
                    toast(result.info)
                }
            }
        }
    }

    override fun onStateChanged() {
        phoneRadio.isEnabled = safePhone
        phoneRadio.isSelected = safePhone
        emailRadio.isEnabled = !safePhone
        emailRadio.isSelected = !safePhone
        next.isEnabled = codeText.isNotEmpty()
        // All three conditions must hold: the countdown's finish callback has set getCodeEnable,
        // something has been typed, and CaptchaCountdown is idle.
        getCode.isEnabled = getCodeEnable && accountText.isNotEmpty() && CaptchaCountdown.isIdle
        getCode.text = getCodeText

        accPre.text = prefix
        accPost.text = suffix
        // The phone mode limits both inputs to digits. The email mode allows free text.
        accMid.inputType = if (safePhone) InputType.TYPE_CLASS_NUMBER
        else InputType.TYPE_CLASS_TEXT
        // Text is assigned only when it differs, so that writing state back does not re-fire the
        // text listener or reset identical content.
        if (accountText != accMid.text.toString()) {
            accMid.text = accountText
        }
        code.inputType = if (safePhone) InputType.TYPE_CLASS_NUMBER
        else InputType.TYPE_CLASS_TEXT
        if (codeText != code.text.toString()) {
            code.text = codeText
        }
        if (codeText != code.text.toString()) {
            code.text = codeText
        }
        // Each input's parent container, not the input itself, receives the focus or normal
        // background.
        changeFocusBackground(accMidParent, accountFocus)
        changeFocusBackground(codeParent, codeFocus)
    }

    private fun changeFocusBackground(v: View, focus: Boolean) {
        v.setBackgroundResource(
            if (focus) {
                R.drawable.pppc_risk_input_focus
            } else {
                R.drawable.pppc_risk_input_normal
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the initial state into the views once the content exists.
        onStateChanged()
    }

    override fun onShowing() {
        // Each tick shows the remaining seconds, such as "42s". On finish the default label
        // returns and sending is re-enabled.
        CaptchaCountdown.attach(getWindowScope(), {
            getCodeText = "${it}s"
        }, {
            getCodeText = context.getString(R.string.pppc_risk_verify_get_code)
            getCodeEnable = true
        })
        dispatcher?.onMessageStart()
    }

    /**
     * Pairs with the onMessageStart sent in onShowing.
     */
    override fun onClosing() {
        dispatcher?.onMessageEnd()
    }


    companion object {
        // Countdown shared by all registered dialogs
        fun CodeVerifyDialog.attachTimeDown(attached: Boolean = false) {
            // Passing attached = true refreshes the labels without registering this dialog again,
            // so the list gets no duplicates.
            if (!attached) {
                refs.add(WeakReference(this))
            }
            eachDialog {
                // Every registered dialog shows the same remaining time or, once the time reaches
                // zero, the default label with sending enabled.
                if (timeDown > 0) {
                    it.getCodeText = "${timeDown}s"
                } else {
                    it.getCodeText = it.context.getString(R.string.pppc_risk_verify_get_code)
                    it.getCodeEnable = true
                }
            }
        }

        private fun detachTimeDown(dialog: CodeVerifyDialog) {
            // Removes the entries that refer to this dialog. Cleared references are not removed
            // here.
            refs.removeAll { it.get() == dialog }
        }

        fun eachDialog(block: (CodeVerifyDialog) -> Unit) {
            val it = refs.iterator()
            while (it.hasNext()) {
                // References whose dialog has been collected are skipped but stay in the list.
                it.next().get()?.let(block)
            }
        }

        private var timeDown: Long = 0
        private val refs = mutableListOf<WeakReference<CodeVerifyDialog>>()
        private fun getTimeDownIdle(): Boolean {
            return timeDown <= 0
        }

        private fun CodeVerifyDialog.startTimeDown(time: Long = 60) {
            // A non-positive time, or a countdown that is already running, is ignored, so at most
            // one loop runs at a time.
            if (time <= 0) return
            if (!getTimeDownIdle()) return
            attachTimeDown(true)
            riskScope.launch {
                eachDialog {
                    // Sending is disabled on all registered dialogs before counting begins.
                    it.getCodeEnable = false
                }
                timeDown = time
                // With time = 60, the labels read "60s" down to "1s" one second apart. After that
                // timeDown is 0, and the final refresh restores the label and enables sending.
                while (timeDown > 0) {
                    attachTimeDown(true)
                    delay(1000)
                    timeDown--
                }
                attachTimeDown(true)
            }
        }
    }
}
