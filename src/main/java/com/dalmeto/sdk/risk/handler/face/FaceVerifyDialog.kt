/*
 * Shows a face-verification dialog. It first loads the user's real-name details and the page
 * options in parallel, then on the next button runs an agreement check, a camera permission check
 * and the verification step. The delegated state properties hold what the screen shows, and
 * onStateChanged copies them into the views. onCreate wires the clicks and starts fetchRealInfo,
 * so server must be assigned before the dialog is created. Outcomes reach the host through
 * onVerifyResult and onBackClick.
 */
package com.dalmeto.sdk.risk.handler.face

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.bff.fixExpired
import com.dalmeto.sdk.risk.bff.isTokenExpired
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.Toasts
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.dialog.EdgeToEdgeDialog
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.permission.Permissions
import com.dalmeto.sdk.util.setVisible
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberAlways
import com.dalmeto.sdk.util.ui.rememberState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resolves a dotted path inside a JSON-like map and converts the found value to [T].
 */
private inline fun <reified T> Map<String, *>?.pathOf(keys: String): T? {
    // A null map yields null without evaluating any path.
    if (this == null) return null
    // The dotted key is split into segments such as "options" and "face_verify_title". A missing
    // segment gives null here.
    val value = evaluatePath(*splitPath(keys).toTypedArray()) ?: return null
    // Because T is reified, the anonymous TypeToken keeps the full generic type, such as
    // Array<Map<String, String>>, for the Gson conversion.
    return Gsons.convert<T>(value, object : TypeToken<T>() {}.type)
}

class FaceVerifyDialog(context: Context) : EdgeToEdgeDialog(context), ViewState {

    /**
     * These delegated fields are read back in onStateChanged, which keeps the views in step with
     * them.
     */
    var showLoading by rememberState(false)
    var showVerify by rememberState(false)
    var checked by rememberState(false)

    var realInfo by rememberAlways<RealInfo?>(null)
    var mTitle by rememberState<String?>("")
    var mSubtitle by rememberState<String?>("")

    /**
     * The lookups are lazy because the views exist only once setContentView in init has run.
     */
    private val back: View by lazy { findViewById<View>(R.id.pppc_risk_back) }
    private val next: View by lazy { findViewById<View>(R.id.pppc_risk_next) }
    private val loading: View by lazy { findViewById<View>(R.id.pppc_risk_loading) }
    private val verify: View by lazy { findViewById<View>(R.id.pppc_risk_face_very) }

    private val name: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_name) }
    private val id: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_id) }
    internal val checkbox: ImageView by lazy { findViewById<ImageView>(R.id.pppc_risk_checkbox) }
    internal val protocol: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_protocol) }
    private val title: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_title) }
    private val subtitle: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_subtitle) }

    var onBackClick: ((Dialog) -> Unit)? = null
    var onVerifyResult: ((Dialog, Result<Map<String, Any>>) -> Unit)? = null
    /**
     * This is the base analytics event. Each send overrides action, element or result, and copy
     * builds variants with extra data.
     */
    private val event = FaceAuthEvent(
        page = "MessagePage",
        action = "open",
    )

    /**
     * protocols is assigned only on the success path of fetchRealInfo.
     */
    lateinit var server: FaceService
    lateinit var protocols: Array<Map<String, String>>

    init {
        setContentView(R.layout.pppc_risk_face_very)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading view stays visible and the verify panel hidden until fetchRealInfo succeeds.
        showLoading = true
        showVerify = false

        // LinkMovementMethod makes the links in the agreement text clickable.
        protocol.movementMethod = LinkMovementMethod.getInstance()
        checkbox.onClick {
            checked = !checked
            // The new checkbox state is logged in bitString form.
            event.send(action = "click", result = checked.bitString)
        }
        back.onClick {
            onBackClick?.invoke(this)
            event.send(action = "click", element = "cancel")
        }
        next.onClick {
            windowScope.launch(Dispatchers.IO) {

                // <editor-fold defaultstate="collapsed" desc="隐私协议变身-弹窗触发">

                if (checkbox.isActivated.not()) {

                    val ok = faceAgreePolicies(context, protocols)
                    if (ok.not()) return@launch
                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="权限申请">

                run {
                    // If the camera permission is denied, a prompt is shown and verification does
                    // not start.
                    val granted = Permissions.hasCompliancePermission(Manifest.permission.CAMERA)
                    if (granted == false) {
                        permissionDenied(
                            context = context.localize(),
                            title = "请完成人脸识别",
                            prompt = "人脸识别需要使用摄像头，请您前往设置中打开相机/摄像头权限",
                        )
                        return@launch
                    }
                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="开始进入刷脸环节">

                checked = true
                // Closed and Cancel end the flow silently. Finish shows its info, dismisses the
                // dialog and reports. Any other result falls through to the success check below.
                val ret = server.verify()
                RcLog.d(getJson(ret))
                when (ret) {
                    is VendorVery.Closed -> return@launch
                    is VendorVery.Cancel -> return@launch
                    is VendorVery.Finish -> {
                        Toasts.toast(this@FaceVerifyDialog, ret.info)
                        dismiss()
                        onVerifyResult?.invoke(this@FaceVerifyDialog, ret)
                        return@launch
                    }
                }
                // On success the result is reported but the dialog is not dismissed here. On
                // failure it waits 500 ms, then shows the message and leaves the dialog open for
                // another try.
                if (ret.success) {
                    Toasts.toast(this@FaceVerifyDialog, "认证成功")
                    onVerifyResult?.invoke(this@FaceVerifyDialog, ret)
                } else {
                    delay(500)
                    Toasts.toast(this@FaceVerifyDialog, ret.info)
                }
                // </editor-fold>
            }
        }

        fetchRealInfo()
    }

    private fun fetchRealInfo() = windowScope.launch(Dispatchers.IO) {

        // <editor-fold defaultstate="collapsed" desc="并发网络请求">

        val realAsync = async { server.realInfo() }
        // Both requests start at once, so the wait is roughly the slower of the two rather than
        // their sum.
        val ytInfoAsync = async {
            RiskCtrl.create(FaceBffServer::class.java)
                .init()
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="处理真实信息">

        val real = realAsync.await().fixExpired()
        val ytInfo = ytInfoAsync.await().fixExpired()
        // The real-info result is checked first, so if both requests fail, only its error is shown
        // and reported.
        if (real.error) {
            Toasts.toast(this@FaceVerifyDialog, real.info)
            event.copy(result = real.success.bitString, extra = getJson(real)).send()
            onVerifyResult?.invoke(
                this@FaceVerifyDialog,
                if (real.isTokenExpired) {
                    // An expired token is reported as Finish with the server code. Other errors
                    // become Information with code -2.
                    VendorVery.Finish(real.code, real.info)
                } else VendorVery.Information(-2, real.info)
            )
            return@launch
        }
        if (ytInfo.error) {
            Toasts.toast(this@FaceVerifyDialog, ytInfo.info)
            event.copy(result = ytInfo.success.bitString, extra = getJson(ytInfo)).send()
            onVerifyResult?.invoke(
                this@FaceVerifyDialog,
                if (ytInfo.isTokenExpired) {
                    VendorVery.Finish(ytInfo.code, ytInfo.info)
                } else VendorVery.Information(-2, ytInfo.info)
            )
            return@launch
        }
        // A success event is sent only when both requests succeeded.
        event.copy(result = true.bitString).send()

        val m = ytInfo.data
        // If youth_msg is missing, realInfo stays null and the name and id fields are blank.
        realInfo = real.data.pathOf<RealInfo>("youth_msg")
        mTitle = m.pathOf<String>("options.face_verify_title")
        mSubtitle = m.pathOf<String>("options.face_verify_subtitle")

        val protocols = m.pathOf<Array<Map<String, String>>>("options.face_verify_agreement")
        // Without the agreement list, the path is shown in a toast and the dialog stays in its
        // loading state.
        if (protocols == null) {
            Toasts.toast(this@FaceVerifyDialog, "options.face_verify_agreement == null")
            return@launch
        }
        this@FaceVerifyDialog.protocols = protocols
        // The text view is updated on the main dispatcher because this coroutine runs on IO.
        withContext(Dispatchers.Main) {
            protocol.text = this@FaceVerifyDialog.protocols.privacyProtocol
        }
        // Only now is the loading view swapped for the verify panel.
        showLoading = false
        showVerify = true
        // </editor-fold>
    }

    /**
     * The views are reapplied from the current state values, including checkbox activation from
     * checked.
     */
    override fun onStateChanged() {
        loading.setVisible(showLoading)
        verify.setVisible(showVerify)

        name.text = realInfo?.name
        id.text = realInfo?.id
        checkbox.setActivated(checked)

        title.text = mTitle
        subtitle.text = mSubtitle
    }

    /**
     * Back press does not dismiss the dialog itself. What happens is left to onBackClick.
     */
    override fun onBackPressed() {
        onBackClick?.invoke(this)
    }
}
