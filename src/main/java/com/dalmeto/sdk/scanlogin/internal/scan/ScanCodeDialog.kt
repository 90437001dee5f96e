/*
 * Shows a full-screen barcode scanner dialog that runs a QrScan camera preview inside a QrScanView
 * and reports results through chainable callbacks set with onDecode, onError, onBackPressed and
 * onOpenGallery. Camera permission is read into isPermissionGranted when the dialog shows and when
 * its window gains focus, and onStateChanged uses that flag to choose between the scanner and the
 * no-permission view. The preview starts only on window focus with permission held, and its
 * resources are released when focus is lost or the dialog stops. A gallery button lets the user
 * pick an image, which is decoded on the IO dispatcher and sent to the same decode and error
 * callbacks as live scans.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.beltador.gamelib.DALREMEX
import com.dalmeto.sdk.qrcode.DecodeCallback
import com.dalmeto.sdk.qrcode.ErrorCallback
import com.dalmeto.sdk.qrcode.QrScan
import com.dalmeto.sdk.qrcode.QrScanView
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.QrcodeUtil
import com.dalmeto.sdk.scanlogin.internal.Slog
import com.dalmeto.sdk.scanlogin.permission.Permissions
import com.dalmeto.sdk.scanlogin.permission.grant
import com.dalmeto.sdk.scanlogin.xsdk.QrLoginPermissionRequestPolicy
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.flow.activityResult
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * As a ScanScope, the dialog lets callback code pause or resume scanning through startPreview and
 * stopPreview.
 */
class ScanCodeDialog(
    ctx: Context,
    themeResId: Int = android.R.style.Theme_Black_NoTitleBar,
    private val formats: List<BarcodeFormat> = QrScan.ALL_FORMATS,
    private val gallerySupport: Boolean = true,
) : BaseScanStyleDialog(ctx.adapt(BASE), themeResId), ViewState, ScanScope {
    companion object {
        // request code for the gallery pick result
        private val DECODE = abs("QRCODE".hashCode())
        private const val BASE = 390

        /**
         * These codes are the first argument of the onOpenGallery callback; the second is the
         * message shown to the user, or null with GALLERY_OK.
         */
        const val GALLERY_NOT_FOUND = 0
        const val GALLERY_OK = 1
        const val GALLERY_DENIED = 2
    }

    /**
     * Converts dp to whole pixels by truncating, so at density 2.75 getDp(2) gives 5.
     */
    private fun getDp(dp: Int) = (context.resources.displayMetrics.density * dp).toInt()

    /**
     * Written by onShowing and onWindowFocusChanged; onStateChanged reads it to decide which view
     * is visible.
     */
    private var isPermissionGranted by rememberState(false)

    private val qrScanView by lazy { findViewById<QrScanView>(R.id.pppc_scanlogin_scan) }
    private val noPermissionView by lazy { findViewById<View>(R.id.nopermission) }
    private val pop by lazy { findViewById<TextView>(R.id.pop) }
    private val back by lazy { findViewById<View>(R.id.back) }
    private val gallery by lazy { findViewById<View>(R.id.gallery) }
    override val titleBar by lazy { findViewById<View>(android.R.id.title).parent as ViewGroup }

    /**
     * Lazy, and it needs qrScanView, so it must not be touched before setContentView in onCreate;
     * the formats are applied once, on first use.
     */
    private val qrScan by lazy { QrScan(context, qrScanView).apply { setFormats(formats) } }

    override val view: View? get() = super.view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pppc_scanlogin_qr)

        qrScanView.maskColor = Color.argb(128, 0, 0, 0)
        qrScanView.frameSize = 0.71282053f
        qrScanView.frameColor = Color.parseColor("#FFF36864")
        qrScanView.frameThickness = getDp(2)
        qrScanView.frameCornersSize = getDp(30)
        // QrScan receives the callback objects held at this moment, so callbacks registered after
        // onCreate reach only the gallery path, which reads the fields when it decodes.
        qrScan.decodeCallback = decodeCallback
        qrScan.errorCallback = errorCallback

        // The user's back callback runs before the dialog is dismissed.
        back.onClick {
            onBackPressed?.invoke()
            dismiss()
        }

        gallery.visible = gallerySupport
        gallery.onClick(500L) {
            decodeGalleryQrcode()
        }
    }

    /**
     * Returns at the first failing check, reporting GALLERY_NOT_FOUND or GALLERY_DENIED, and opens
     * the picker only after reporting GALLERY_OK.
     */
    private fun decodeGalleryQrcode(): Job = windowScope.launch(Dispatchers.IO) {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).apply { type = "image/*" }
        if (context.packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            val msg = context.getString(R.string.pppc_scanlogin_gallery_disable)
            pop(msg)
            onOpenGallery?.invoke(GALLERY_NOT_FOUND, msg)
            return@launch
        }

        // The storage permission is requested only when the oversea flag is false; API 33 and
        // later use READ_MEDIA_IMAGES, older versions READ_EXTERNAL_STORAGE.
        if (!DALREMEX.getInstance().oversea) {
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            val granted = grant(
                QrLoginPermissionRequestPolicy(),
                context, permission
            )
            if (!granted) {
                val msg = context.getString(R.string.pppc_scanlogin_no_gallery_permission)
                pop(msg)
                onOpenGallery?.invoke(GALLERY_DENIED, msg)
                return@launch
            }
        }
        onOpenGallery?.invoke(GALLERY_OK, null)

        // Only picks that return RESULT_OK with data are decoded, so a cancelled pick produces no
        // callback.
        context.activityResult(DECODE, intent)
            .filter { it.resultCode == Activity.RESULT_OK && it.data != null }
            .collect {
                val loading = Loading.getInstance(context)
                try {
                    loading.show()
                    // A null decode result goes to errorCallback as an unknown-code error, a
                    // thrown exception goes there with its message, and the finally block hides
                    // the loading dialog in each case.
                    val bitmap: Result? = QrcodeUtil.decode(it.data!!.data)
                    if (bitmap != null) {
                        decodeCallback?.onDecoded(bitmap)
                    } else {
                        errorCallback?.onError(RuntimeException(context.getString(R.string.pppc_scanlogin_unknown_qrcode)))
                        pop(R.string.pppc_scanlogin_unknown_qrcode)
                    }
                } catch (e: Exception) {
                    errorCallback?.onError(e)
                    pop(e.message)
                } finally {
                    loading.dismiss()
                }
            }
    }

    /**
     * Revoking permission shows the no-permission view together with a camera permission message.
     */
    override fun onStateChanged() {
        if (isPermissionGranted) {
            qrScanView.visibility = View.VISIBLE
            noPermissionView.visibility = View.GONE
        } else {
            qrScanView.visibility = View.GONE
            noPermissionView.visibility = View.VISIBLE
            pop(R.string.pppc_scanlogin_no_camera_permission)
        }
    }

    /**
     * The user's callback runs before the default back handling.
     */
    override fun onBackPressed() {
        this.onBackPressed?.invoke()
        super.onBackPressed()
    }

    private fun pop(resId: Int) = pop(context.getString(resId))

    /**
     * Each call starts its own coroutine in the pop view's scope, which shows the text and then
     * clears and hides it after 3000 ms.
     */
    private fun pop(text: CharSequence?) = pop.viewScope.launch {
        pop.text = text
        pop.visibility = View.VISIBLE
        delay(3000)
        pop.text = ""
        pop.visibility = View.GONE
    }

    private var decodeCallback: DecodeCallback? = null
    private var errorCallback: ErrorCallback? = null

    /**
     * On focus gain the flag can only change from false to true here, and the preview starts only
     * when permission is held; on focus loss the camera resources are released.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Slog.i("window hasFocus $hasFocus")
        if (hasFocus) {
            if (Permissions.hasPermission(context, Manifest.permission.CAMERA)) {
                isPermissionGranted = true
            }
            if (isPermissionGranted)
                qrScan.startPreview()
        } else {
            qrScan.releaseResources()
        }
    }

    override fun onStop() {
        super.onStop()
        qrScan.releaseResources()
    }

    /**
     * Refreshes the permission flag each time the dialog is shown, including setting it back to
     * false.
     */
    override fun onShowing() {
        isPermissionGranted = Permissions.hasPermission(context, Manifest.permission.CAMERA)
    }

    /**
     * Both preview controls switch to the main dispatcher, so callback code can call them from any
     * thread.
     */
    override fun startPreview() {
        windowScope.launch(Dispatchers.Main) {
            qrScan.startPreview()
        }
    }

    override fun stopPreview() {
        windowScope.launch(Dispatchers.Main) {
            qrScan.releaseResources()
        }
    }

    /**
     * Wraps the lambda so it receives this dialog as its ScanScope, and returns the dialog for
     * chaining.
     */
    fun onDecode(onDecoded: (ScanScope, Result) -> Unit): ScanCodeDialog {
        this.decodeCallback = DecodeCallback { onDecoded(this, it) }
        return this
    }

    fun onError(onError: (ScanScope, Throwable) -> Unit): ScanCodeDialog {
        this.errorCallback = ErrorCallback { onError(this, it) }
        return this
    }

    private var onBackPressed: (() -> Unit)? = null

    fun onBackPressed(callback: (() -> Unit)): ScanCodeDialog {
        this.onBackPressed = callback
        return this
    }

    private var onOpenGallery: ((Int, String?) -> Unit)? = null
    fun onOpenGallery(callback: ((Int, String?) -> Unit)): ScanCodeDialog {
        this.onOpenGallery = callback
        return this
    }
}
