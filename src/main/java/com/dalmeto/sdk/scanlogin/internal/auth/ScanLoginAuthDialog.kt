/*
 * Shows a confirmation dialog for a scanned QR code, reports each user action to an optional
 * dispatcher, and calls the QR service. Login builds a Retrofit service from the Bff client's base
 * URL, sends the auth request on IO and dismisses the dialog only on success. Back and cancel both
 * go through onBackPressed, which closes the dialog and sends a cancel request for the same
 * qrcode. Every view comes from one lazily inflated binding.
 */
package com.dalmeto.sdk.scanlogin.internal.auth

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.view.View
import com.dalmeto.bfflogin.uiconfig.Protocols
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.databinding.PppcScanloginAuthBinding
import com.dalmeto.sdk.scanlogin.databinding.PppcScanloginTipItemBinding
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.QrCodeService
import com.dalmeto.sdk.scanlogin.internal.adapt
import com.dalmeto.sdk.scanlogin.internal.scan.ScanResponse
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.co.getViewScope
import com.dalmeto.sdk.util.onClick
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class ScanLoginAuthDialog(
    context: Context,
    val qrcode: String,
    val nid: String? = null,
    val token: String? = null,
    val accountType: Int = -1,
    val scanResponse: ScanResponse = ScanResponse(),
    // ScanLoginEventDispatcher 可以为 null
    val dispatcher: ScanLoginEventDispatcher? = null,
    themeResId: Int = android.R.style.Theme_Light_NoTitleBar,
) : BaseScanStyleDialog(context.adapt(), themeResId, true) {

    /**
     * Inflated once on first access; onCreate makes its root the content view, so titleBar and
     * protocolContext read views from this same tree.
     */
    internal val bind by lazy {
        PppcScanloginAuthBinding.inflate(layoutInflater)
    }

    /**
     * The title bar is whichever container holds the back button.
     */
    override val titleBar: View by lazy {
        bind.back.parent as View
    }

    /**
     * Used only for the cancel request; the empty handler discards any failure, so a failed cancel
     * never reaches the user.
     */
    private val ioContext = Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }

    /**
     * A getter, so the scope is looked up from the window's decor view on every access rather than
     * stored.
     */
    private val scope
        get() = window.decorView.getViewScope()

    private val protocolContext by lazy {
        bind.protocol.protocolContext
    }

    override fun onShowing() {
        dispatcher?.onAuthBegin()
    }

    override fun onClosing() {
        dispatcher?.onAuthFinished()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bind.root)
        bind.back.onClick {
            dispatcher?.onAuthBackClick()
            onBackPressed()
        }
        bind.cancel.onClick {
            dispatcher?.onAuthCancelClick()
            onBackPressed()
        }
        bind.login.onClick {
            dispatcher?.onAuthAuthClick()
            scope.launch {
                // Without the ticked agreement the user confirms the protocols first.
                if (!bind.check.isActivated && !Protocols.confirmProtocols(context, protocolContext)) return@launch
                // Throws IllegalArgumentException with this message when the Bff client was built
                // without a base URL.
                val baseUrl = requireNotNull(Bff.client.builder.baseUrl) {
                    "BffClient.Builder#setBaseUrl(String) no invocation"
                }
                val service = Bff.retrofit(baseUrl)
                    .create(QrCodeService::class.java)
                // The network call runs on IO, and the result comes back to the launching
                // coroutine for the UI work below.
                val auth = withContext(Dispatchers.IO) {
                    service.auth(qrcode, nid, token, accountType)
                }
                dispatcher?.onAuthResponse(qrcode, auth)
                // Every response reaches the dispatcher first; on failure the dialog stays open,
                // so the user can tap login again.
                if (auth.success) {
                    dispatcher?.onAuthSuccess()
                    dismiss()
                }
            }
        }
        // Sets the launcher icon drawable at once as a placeholder.
        bind.icon.setImageDrawable(context.getDrawable(Apps.getAppInfo().icon))
        // 异步解码应用图标，成功后替换
        scope.launch {
            val bitmap: Bitmap = withContext(Dispatchers.IO) {
                BitmapFactory.decodeResource(context.resources, Apps.getAppInfo().icon)
            } ?: return@launch
            bind.icon.setImageBitmap(bitmap)
        }
        // Null client name or OS fills its placeholder with an empty string.
        bind.info.text = Html.fromHtml(context.getString(
            R.string.pppc_scanlogin_info,
            scanResponse.clientName ?: "",
            scanResponse.loginOs ?: "",
            "#" + Integer.toHexString(0xfff36464.toInt()).substring(2),
        ))
        // Adds one tip row per content entry, and none when contents is null; rows are inflated
        // unattached and then added to the tips container.
        scanResponse.contents?.run {
            for (content in this) {
                PppcScanloginTipItemBinding.inflate(layoutInflater, bind.tips, false).apply {
                    icon.setColorFilter(content.textColor)
                    text1.run {
                        text = content.text
                        setTextColor(content.textColor)
                    }
                }.root.run {
                    bind.tips.addView(this)
                }
            }
        }
        bind.check.setImageDrawable(protocolContext.getCheckboxDrawable())
        // Toggles the activated flag that login checks before asking for protocol confirmation.
        bind.check.setOnClickListener {
            it.isActivated = !it.isActivated
        }
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the dialog has closed; supervisorScope keeps a failure in the cancel call
        // inside this block.
        scope.launch(ioContext) {
            supervisorScope {
                val baseUrl = requireNotNull(Bff.client.builder.baseUrl) {
                    "BffClient.Builder#setBaseUrl(String) no invocation"
                }
                val service = Bff.retrofit(baseUrl)
                    .create(QrCodeService::class.java)
                service.cancel(qrcode)
            }
        }
        // Fires right away, without waiting for the cancel request to finish.
        dispatcher?.onAuthCanceled()
    }

}
