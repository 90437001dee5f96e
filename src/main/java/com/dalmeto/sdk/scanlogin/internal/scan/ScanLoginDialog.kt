/*
 * Runs a full-screen camera QR scan for login and passes each decoded code, together with the
 * stored nid, token and account type, to a presenter. On success it opens the auth dialog. Camera
 * permission is checked when the dialog shows and again whenever its window regains focus.
 * onStateChanged reads the permission flag to switch between the scanner view and the
 * no-permission view. The preview starts on focus gain and is released on focus loss or stop. A
 * nested dispatcher wrapper passes auth events back, so this dialog can show errors and close
 * itself once auth succeeds.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmeto.sdk.bff.Result as BffResult
import com.dalmeto.sdk.qrcode.DecodeCallback
import com.dalmeto.sdk.qrcode.ErrorCallback
import com.dalmeto.sdk.qrcode.QrScan
import com.dalmeto.sdk.qrcode.QrScanView
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcherWrapper
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.adapt
import com.dalmeto.sdk.scanlogin.internal.auth.ScanLoginAuthDialog
import com.dalmeto.sdk.scanlogin.permission.Permissions
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ScanLoginDialog constructor(
    private val ctx: Context,
    private val nid: String? = null,
    private val token: String? = null,
    private val accountType: Int = -1,
    private val dispatcher: ScanLoginEventDispatcher? = null,
    themeResId: Int = android.R.style.Theme_Black_NoTitleBar
) : BaseScanStyleDialog(ctx.adapt(), themeResId), ViewState, ScanContract.View {


    /**
     * Converts dp to pixels by multiplying by the screen density and truncating. For example, 30
     * dp at density 2.75 gives 82.5, which becomes 82 px.
     */
    private fun getDp(dp: Int): Int {
        return (dp * (context.resources.displayMetrics.density)).toInt()
    }

    /**
     * These views are looked up on first access, so nothing may read them before setContentView
     * runs in onCreate.
     */
    private val qrScanView: QrScanView by lazy {
        findViewById(R.id.pppc_scanlogin_scan)
    }
    private val noPermissionView: View by lazy {
        findViewById(R.id.nopermission)
    }
    private val pop: TextView by lazy {
        findViewById(R.id.pop)
    }
    private val back: View by lazy {
        findViewById(R.id.back)
    }

    override val titleBar: ViewGroup by lazy {
        (findViewById<View>(android.R.id.title)).parent as ViewGroup
    }

    /**
     * Binds the scanner to qrScanView on first use, so the layout must already be in place.
     */
    private val qrScan: QrScan by lazy {
        QrScan(context, qrScanView)
    }

    private var isPermissionGranted by rememberState(false)

    /**
     * The presenter runs its coroutines in qrScanView's viewScope and reports back through the
     * ScanContract.View methods below.
     */
    private val presenter: ScanContract.Presenter by lazy {
        ScanCodePresenter(this, dispatcher, qrScanView.viewScope)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pppc_scanlogin_qr)

        // 0x80 alpha draws the mask as half-transparent black.
        qrScanView.setMaskColor(Color.argb(0x80, 0x00, 0x00, 0x00))
        // FRAME_SIZE is a ratio, 278 / 390 ≈ 0.713, not a pixel value.
        qrScanView.setFrameSize(FRAME_SIZE)
        qrScanView.setFrameColor(Color.parseColor("#FFF36864"))
        qrScanView.setFrameThickness(getDp(2))
        qrScanView.setFrameCornersSize(getDp(30))

        // Each decoded result goes to the dispatcher first. It is then sent to the presenter, with
        // the barcode format turned into a string.
        qrScan.setDecodeCallback(DecodeCallback { result ->
            dispatcher?.onScanResult(result.barcodeFormat.toString(), result.text)
            presenter.acceptScanText(
                ScanRequestData(
                    code = result.text,
                    decodeFormat = result.barcodeFormat.toString(),
                    nid = nid,
                    token = token,
                    accountType = accountType
                )
            )
        })
        qrScan.setErrorCallback(ErrorCallback { error ->
            dispatcher?.onScanError(error)
        })

        back.onClick {
            dispatcher?.onScanBackClick()
            dismiss()
        }
    }

    /**
     * The auth dialog gets a wrapper around the dispatcher so that auth results can show messages
     * here and dismiss this dialog. With no dispatcher it gets null, and this dialog stays open
     * whatever the auth result.
     */
    override fun onScanSuccess(qrcode: String, response: ScanResponse) {
        ScanLoginAuthDialog(
            context = context,
            qrcode = qrcode,
            nid = nid,
            token = token,
            accountType = accountType,
            scanResponse = response,
            dispatcher = dispatcher?.let {
                ScanLoginDispatcher(
                    dispatcher = it,
                    dialog = this
                )
            }
        ).show()
    }

    /**
     * Shows the message and restarts the preview, so scanning can go on after a rejected code.
     */
    override fun onDisplayError(msg: String?) {
        pop(msg)
        qrScan.startPreview()
    }

    override fun onNetError() {
        pop(R.string.pppc_scanlogin_neterror)
        qrScan.startPreview()
    }

    override fun onStateChanged() {
        if (isPermissionGranted) {
            qrScanView.visibility = View.VISIBLE
            noPermissionView.visibility = View.GONE
        } else {
            // In this case the dispatcher receives a new RuntimeException every time the state
            // changes while permission is missing.
            qrScanView.visibility = View.GONE
            noPermissionView.visibility = View.VISIBLE
            pop(R.string.pppc_scanlogin_no_camera_permission)
            dispatcher?.onScanError(RuntimeException("Camera permission denied"))
        }
    }

    override fun onBackPressed() {
        dispatcher?.onScanCanceled()
        super.onBackPressed()
    }


    private fun pop(resId: Int) {
        pop(context.getString(resId))
    }

    // Shows the text in the pop view for a short while, then hides it again.
    private fun pop(text: CharSequence?) {
        // Runs on the pop view's scope. After MS_POP_DURATION (3000 ms) it clears the text and
        // hides the view.
        pop.viewScope.launch {
            pop.text = text
            pop.visibility = View.VISIBLE
            delay(MS_POP_DURATION)
            pop.text = ""
            pop.visibility = View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Here the flag is only ever set to true, never back to false. Permission granted while
        // the dialog was open therefore takes effect on the next focus gain.
        if (hasFocus) {
            if (Permissions.hasPermission(context, Manifest.permission.CAMERA)) {
                isPermissionGranted = true
            }
            if (isPermissionGranted) {
                qrScan.startPreview()
            }
        } else {
            // The camera is released on every focus loss and started again on the next focus gain.
            qrScan.releaseResources()
        }
    }

    override fun onStop() {
        super.onStop()
        qrScan.releaseResources()
    }

    override fun onShowing() {
        dispatcher?.onScanBegin()
        // Unlike the focus handler, this line can set the flag to false.
        isPermissionGranted = Permissions.hasPermission(context, Manifest.permission.CAMERA)
    }

    override fun onClosing() {
        dispatcher?.onScanFinished()
        dispatcher?.onEnd()
    }

    companion object {
        private const val MS_POP_DURATION = 3000L
        private const val BASE = 390
        private const val FRAME_SIZE = 278.0f / BASE
    }

    /**
     * Wraps the caller's dispatcher for the auth dialog. It records whether auth was canceled or
     * succeeded so that onAuthFinished can decide what happens to this scan dialog.
     */
    private class ScanLoginDispatcher constructor(
        val dispatcher: ScanLoginEventDispatcher,
        val dialog: ScanLoginDialog,
        override val id: String = dispatcher.id
    ) : ScanLoginEventDispatcherWrapper(dispatcher) {

        private var authCanceled = false

        private var authSuccess = false

        override fun onAuthBegin() {
            // The flags are reset at each auth start, so the result of an earlier attempt cannot
            // leak into this one.
            authCanceled = false
            authSuccess = false
            super.onAuthBegin()
        }

        override fun onAuthResponse(code: String, bffResult: BffResult<Map<String, Any>>) {
            if (bffResult.error) {
                when (bffResult.code) {
                    -12 -> dialog.pop(R.string.pppc_scanlogin_neterror)
                    else -> dialog.pop(bffResult.info)
                }
            }
            super.onAuthResponse(code, bffResult)
        }

        override fun onAuthSuccess() {
            authSuccess = true
            super.onAuthSuccess()
            dialog.context.toast(R.string.pppc_scanlogin_authsuccess)
        }

        override fun onAuthCanceled() {
            authCanceled = true
            super.onAuthCanceled()
        }

        /**
         * Finishing is delegated first. Then a cancel reports onScanBackFromAuth, and a success
         * reports onScanSuccess and dismisses the scan dialog.
         */
        override fun onAuthFinished() {
            super.onAuthFinished()
            if (authCanceled) {
                dispatcher.onScanBackFromAuth()
            }
            if (authSuccess) {
                dispatcher.onScanSuccess()
                dialog.dismiss()
            }
        }
    }
}
