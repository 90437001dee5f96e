/*
 * Shows the face-authentication dialogs on the main thread and turns each user choice into a
 * suspend function's return value. Each suspend function wraps one dialog in
 * suspendCancellableCoroutine. Button handlers resume the continuation with a specific value, and
 * a dismiss listener resumes it with a fallback only when nothing has resumed it yet, so any
 * dismissal ends the suspension. faceEntry, faceAgreePolicies and permissionDenied report open and
 * click events through FaceAuthEvent. faceVerify builds its dialog through faceVeryDialog, and
 * faceResult drives FaceResultDialog through a reducer that turns a Result into a display Status.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.bff.fixExpired
import com.dalmeto.sdk.risk.bff.isTokenExpired
import com.dalmeto.sdk.util.dialog.EdgeToEdgeDialog
import com.dalmeto.sdk.util.dialog.XDialog
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.setVisible
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.widget.StatusMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Returns code 0 when the user taps start, error -2 after a cancel toast when they tap close, and
 * error -1 for any other dismissal. enableFaceAuthReceive runs before the switch to the main
 * thread, where Android requires dialogs to be built and shown.
 */
suspend fun faceEntry(context: Context): Result<Map<String, Any>> {
    enableFaceAuthReceive()
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val event = FaceAuthEvent(page = "Dialog")
            FaceWelcomeDialog(context).apply {
                onCloseClick = {
                    event.send(action = "click", element = "cancelAuthButton")
                    dismiss()
                    toast("认证取消")
                    continuation.resume(Result.error(-2, "cancel"))
                }
                onOkClick = {
                    event.send(action = "click", element = "startAuthButton")
                    dismiss()
                    continuation.resume(Result.result(0, "ok"))
                }
                setOnDismissListener {
                    // The isCompleted guard stops a second resume when a button handler has
                    // already resumed, so only other dismissals fall through to the -1 error.
                    if (!continuation.isCompleted) continuation.resume(Result.error(-1, "dismiss with exception"))
                }
                show()
                event.send(action = "open")
            }
        }
    }
}

/**
 * Builds FaceVerifyDialog, attaches the service and both callbacks, and shows it unless show is
 * false, so a caller can add listeners before display. Callbacks run with the dialog as receiver,
 * so they can call dismiss() directly.
 */
fun faceVeryDialog(
    context: Context,
    server: FaceService,
    show: Boolean = true,
    onBackClick: (Dialog.() -> Unit)? = null,
    onVerifyResult: (Dialog.(result: Result<Map<String, Any>>) -> Unit)? = null
): Dialog {
    return FaceVerifyDialog(context.adapt(390)).apply {
        setCancelable(true)
        this.server = server
        this.onVerifyResult = onVerifyResult
        this.onBackClick = onBackClick
        if (show) show()
    }
}

/**
 * Suspends until one of three things happens: the verify dialog reports a result, which is passed
 * through unchanged; the back button is tapped, which resumes VendorVery.Information(-2, ...); or
 * the dialog is dismissed any other way, which resumes an error result.
 */
suspend fun faceVerify(context: Context, server: FaceService): Result<Map<String, Any>> {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            faceVeryDialog(context, server,
                onBackClick = {
                    dismiss()
                    continuation.resume(VendorVery.Information(-2, "认证取消"))
                },
                onVerifyResult = {
                    dismiss()
                    continuation.resume(it)
                }).setOnDismissListener {
                if (!continuation.isCompleted)
                    continuation.resume(Result.error(message = "dismiss with exception"))
            }
        }
    }
}

/**
 * Returns true only when OK is tapped. The cancel button never resumes by itself; it dismisses,
 * and the dismiss listener then resolves to false. setCancelable(false) keeps a back press from
 * closing the dialog.
 */
suspend fun faceAgreePolicies(
    context: Context, protocols: Array<Map<String, String>>?
): Boolean {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { con ->
            val event = FaceAuthEvent(page = "ProtocolDialog", action = "click")
            XDialog(context) {
                setCancelable(false)
                setContentView(R.layout.pppc_risk_face_protocol)
                findViewById<View>(R.id.pppc_risk_cancel).onClick {
                    dismiss()
                    event.send(result = false.bitString)
                }
                findViewById<TextView>(R.id.pppc_risk_protocol).apply {
                    // LinkMovementMethod makes link spans in the protocol text respond to taps. A
                    // null protocols array sets the text to null.
                    movementMethod = LinkMovementMethod.getInstance()
                    text = protocols?.secondConfirmProtocol
                }
                findViewById<View>(R.id.pppc_risk_ok).onClick {
                    // Resuming before dismiss() marks the continuation completed, so the dismiss
                    // listener skips its false fallback.
                    con.resume(true)
                    event.send(result = true.bitString)
                    dismiss()
                }
                setOnDismissListener {
                    if (!con.isCompleted) con.resume(false)
                }
            }.show()
        }
    }
}

/**
 * Shows a full-screen no-permission page with dark status styling and suspends until it is
 * dismissed. Every dismissal, including the close button, resumes true. Because setCancelable is
 * false, the close button is the only shown control that dismisses it.
 */
suspend fun permissionDenied(
    context: Context,
    title: CharSequence? = null,
    prompt: CharSequence? = null,
    rational: CharSequence? = null,
    icon: Int = R.drawable.pppc_risk_no_permission
): Boolean {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine {
            val event = FaceAuthEvent(page = "NoPermissionsPage")
            EdgeToEdgeDialog(context, StatusMode.DARK, 0x333333, ColorDrawable(0x333333))
                .apply {
                    setCancelable(false)
                    setContentView(R.layout.pppc_risk_permission_denied)
                    findViewById<View>(R.id.pppc_risk_close).onClick {
                        dismiss()
                        event.send(action = "click", element = "cancel")
                    }
                    findViewById<TextView>(R.id.pppc_risk_title).text = title
                    findViewById<TextView>(R.id.pppc_risk_prompt).text = prompt
                    findViewById<TextView>(R.id.pppc_risk_rational).apply {
                        // The rationale view is hidden only when rational is null; empty text
                        // still leaves it visible.
                        setVisible(rational != null)
                        text = rational
                    }
                    findViewById<ImageView>(R.id.pppc_risk_icon).setImageResource(icon)
                    // Here it is the continuation from suspendCancellableCoroutine, because the
                    // listener's own dialog parameter is ignored with _.
                    setOnDismissListener { _ ->
                        if (!it.isCompleted) it.resume(true)
                    }
                    show()
                    event.send(action = "open")
                }
        }
    }
}

/**
 * Shows the result dialog seeded with initResult and suspends until it is dismissed. It then
 * returns a Result rebuilt from the dialog's last Status, not the Result that produced that
 * status.
 */
suspend fun faceResult(
    context: Context,
    initResult: Result<Map<String, Any>>? = null,
    onActionClick: (suspend (dialog: Dialog) -> Result<Map<String, Any>>?)? = null,
    onBackClick: (() -> Unit)? = null
): Result<Map<String, Any>> {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { con ->
            val dialog = FaceResultDialog<Result<Map<String, Any>>>(context)
            dialog.onBackClick = onBackClick
            // On a success status the action button closes the dialog and returns null. Otherwise
            // the caller's onActionClick receives the dialog, and its return value is passed back,
            // or null when no callback was given.
            dialog.onActionClick = {
                if (dialog.status.success) {
                    dismiss()
                    null
                } else onActionClick?.invoke(this)
            }
            // A null Result keeps the current status. Every non-null case starts from the fail
            // image with the Result's code, then overrides fields per case.
            dialog.setReducer { r ->
                if (r == null) dialog.status
                else {
                    val base = FaceResultDialog.Status(r.code, imageResId = R.drawable.pppc_risk_face_fail)
                    when {
                        r.success -> {
                            base.copy(
                                result = "认证成功",
                                prompt = "3s后页面将自动关闭，或您可点击返回按钮关闭页面",
                                action = "返回",
                                imageResId = R.drawable.pppc_risk_face_success
                            ).also {
                                // after 3s, trigger the action (which closes on success) if still showing
                                MainScope().launch {
                                    // The timer runs in its own MainScope rather than in this
                                    // suspension, so it keeps running after faceResult returns.
                                    delay(3000)
                                    if (dialog.isShowing)
                                        dialog.onActionClick.invoke(dialog)
                                }
                            }
                        }

                        // Code -13 switches to the timeout image and a retry action, and uses the
                        // Result's info as the prompt.
                        r.code == -13 -> base.copy(
                            result = "认证超时",
                            prompt = r.info,
                            action = "重试",
                            imageResId = R.drawable.pppc_risk_face_timeout
                        )

                        // Codes 1012 and 1013 replace only the prompt, keeping the fail image and
                        // every other field as base set them.
                        r.code == 1012 -> base.copy(prompt = "登录失败，请重新登录")
                        r.code == 1013 -> base.copy(prompt = "登录已过期，请重新登录")
                        else -> base.copy(result = "认证失败", prompt = r.info, action = "重试")
                    }
                }
            }
            // Code defaults to -1, and info is the result text, or the prompt when result is null.
            // For example, a 1013 status with null result gives code 1013 with its re-login prompt
            // as info. fixExpired runs first, and a result it leaves token-expired is wrapped as
            // VendorVery.Finish.
            dialog.setOnDismissListener {
                if (!con.isCompleted) {
                    val status = dialog.status
                    var result = Result.result<Map<String, Any>>(
                        status.code ?: -1, (status.result ?: status.prompt)?.toString()
                    )
                    result = result.fixExpired()
                    if (result.isTokenExpired) result = VendorVery.Finish(result.code, result.info)
                    con.resume(result)
                }
            }
            // Seeding happens before show(), so the dialog opens already reflecting initResult.
            dialog.reduce(initResult)
            dialog.show()
        }
    }
}
