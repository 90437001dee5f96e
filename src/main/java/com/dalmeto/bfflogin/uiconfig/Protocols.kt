/*
 * Exposes environment values for protocol agreement UI (oversea flag, app id, region, IP-derived
 * country code, system locale), each non-trivial lookup wrapped in Ktx.tryGet. It also builds the
 * separators used to join protocol names, and a default builder that turns a ProtocolInfo into an
 * underlined, colored link span routing its URL to a webview. confirmProtocols hands the UI
 * context and optional ProtocolContext to a confirmation dialog and suspends until agreeProtocols
 * returns.
 */
package com.dalmeto.bfflogin.uiconfig

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import com.beltador.gamelib.DALREMEX
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolConfirmDialog
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.common.api.ICommonService
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.i18n.getLocale
import com.dalmeto.sdk.util.persis.XConfig

import org.json.JSONObject

import java.util.Locale

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object Protocols {

    @JvmStatic
    val oversea: Boolean
        get() = XConfig.getOversea()

    @JvmStatic
    val appId: String?
        get() = Ktx.tryGet { DALREMEX.getInstance().appId.toString() }

    @JvmStatic
    val region: String?
        get() = Ktx.tryGet { DALREMEX.getInstance().region }

    @JvmStatic
    val countryIsoCode: String?
        get() = Ktx.tryGet {
            XServiceManager.getService(ICommonService::class.java)
                .cachedIPLocation.countryIsoCode
        }

    @JvmStatic
    val systemLocale: Locale

        get() = Ktx.tryGet {
            var locale = Locale.getDefault()
            // From API 24 the first locale of the application's configuration replaces the JVM
            // default; a null tryGet result falls back to the application's own locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = DALREMEX.getInstance().application.resources.configuration.locales[0]
            }
            locale
        } ?: Apps.getApplication().getLocale()


    suspend fun confirmProtocols(uiContext: Context,
                                 protocolContext: ProtocolContext? = null)

        = ProtocolConfirmDialog(uiContext, protocolContext).agreeProtocols()

    /**
     * Builds the separators placed after each of [itemCount] items; the last one is always empty.
     */
    internal fun createConnectors(
        connection: Array<CharSequence>,
        itemCount: Int
    ): List<CharSequence> {

        if (itemCount <= 0) return emptyList()

        // Surplus separators are dropped from the front: three items with [", ", " and "] give [",
        // ", " and ", ""], and one item gives [""].
        if (connection.size >= itemCount - 1) return connection.takeLast(itemCount - 1) + ""

        // With too few separators the first one is repeated to pad the front: four items with ["
        // and "] give three " and " then ""; with no separators the padding is empty strings.
        val extra = itemCount - connection.size - 1
        val before = (0 until extra).map {
            connection.firstOrNull() ?: ""
        }
        return before + connection.asList() + ""
    }

    @JvmField
    val DefaultLinkSpanBuilder: (ProtocolContext, ProtocolInfo) -> CharSequence = { ctx: ProtocolContext, protocol: ProtocolInfo ->
        val name = protocol.name
        val span = SpannableString(name)
        span.setSpan(object : URLSpan(protocol.url) {
            override fun onClick(widget: View) {
                // Clicking routes the URL to the SDK webview route instead of URLSpan's default
                // handling.
                XSdk.route("papersdk://view/webview", JSONObject().put("url", protocol.url).toString())
            }

            override fun updateDrawState(ds: TextPaint) {
                // The link color is read from the ProtocolContext each time the span is drawn.
                ds.color = ctx.protocolLinkColor()
                ds.isUnderlineText = true
            }
        }, 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span
    }

    internal fun debug(msg: Any? = null, tr: Throwable? = null) {
        // Tagged with the SDK log tag plus a "-UICONFIG" suffix.
        Log.d(Log.TAG + "-UICONFIG", msg?.toString(), tr)
    }
}
