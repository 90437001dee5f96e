/*
 * Sets up a WebView for in-app pages and rewrites page URLs before loading. `configWebView` first
 * applies `settings()` and then installs a client. That client cancels plain-http navigation with
 * a toast and hands non-web schemes to outside activities. It reports main-frame load errors and
 * finished pages through optional callbacks. `preProcessUrlIfNecessary` rebuilds a URL's query
 * only when it carries the `__gos__` marker, filling known parameter names with current session
 * and game values.
 */
package com.dalmeto.webcontainer.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.GameUtil
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.user.api.IUserInfoService
import com.dalmeto.webcontainer.R
import com.dalmeto.webcontainer.depend.WebDepend

/**
 * Both callbacks are optional. Any client set on this WebView before this call is replaced.
 */
fun WebView.configWebView(onError: (() -> Unit)? = null,
                          onPageFinished: (() -> Unit)? = null) {
    this.settings()
    this.webViewClient = object : WebViewClient() {
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // ORB errors are dropped even for the main frame. Other errors reach onError only when
            // the main frame failed, so a broken image or script never triggers it.
            if (error?.description == "net::ERR_BLOCKED_BY_ORB") {
                // 忽略 ORB 拦截错误
            } else if (request?.isForMainFrame == true) {
                onError?.invoke()
            }
        }

        // 在覆盖WebView中的url
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            // 如果是http协议的非安全网站，自行处理
            if (isHttp(url)) {
                // Returning true cancels the load, so the WebView stays on its current page.
                Toast.makeText(
                    this@configWebView.context,
                    this@configWebView.context.getString(R.string.lib_web_httpurl),
                    Toast.LENGTH_SHORT
                ).show()
                return true
                // http与https以外的协议，直接跳转intent
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // Schemes such as tel: or mailto: reach this branch. queryIntentActivities with
                // flags 0 checks whether any installed activity can take the URI.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val list =
                    this@configWebView.context.packageManager.queryIntentActivities(intent, 0)
                if (list.isNotEmpty()) { //说明系统中有对应的app
                    // NEW_TASK lets startActivity work even when the WebView's context is not an
                    // Activity.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    this@configWebView.context.startActivity(intent)
                } else {
                    Toast.makeText(
                        this@configWebView.context,
                        "This operation is not supported.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // True in both outcomes, so the WebView never tries to load a non-web scheme
                // itself.
                return true
            }
            // 剩下https协议，直接打开
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs after the default handling, once for each page the client reports as finished.
            onPageFinished?.invoke()
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // 解决https 证书不可用问题
            val builder = AlertDialog.Builder(this@configWebView.context)
            builder.setMessage(this@configWebView.context.getString(R.string.lib_web_ssl_error))
            builder.setPositiveButton(
                this@configWebView.context.getString(
                    R.string.lib_web_continue
                )
            ) { dialog, which -> handler.proceed() }
            builder.setNegativeButton(
                this@configWebView.context.getString(
                    R.string.lib_web_cancel
                )
            ) { dialog, which -> handler.cancel() }
            val dialog: AlertDialog = builder.create()
            dialog.setOnCancelListener { handler.cancel() }
            dialog.show()
        }
    }
}

/**
 * Bridges an object-style ConfigCallback to the lambda-based extension above.
 */
fun configWebView(webView: WebView, callback: ConfigCallback) {
    webView.configWebView(onError = {
        callback.onError()
    }, onPageFinished = {
        callback.onPageFinished()
    })
}

fun WebView.settings() {
    val webSettings = settings
    webSettings.useWideViewPort = true
    webSettings.loadWithOverviewMode = true
    webSettings.javaScriptEnabled = true
    webSettings.domStorageEnabled = true
    webSettings.setSupportZoom(true)
    webSettings.builtInZoomControls = true //支持缩放
    webSettings.displayZoomControls = false //隐藏原生的缩放控件
    webSettings.setSupportMultipleWindows(false)
    webSettings.setGeolocationEnabled(true)
    webSettings.javaScriptCanOpenWindowsAutomatically = true
    webSettings.loadsImagesAutomatically = true
    webSettings.defaultTextEncodingName = "utf-8"
    // Any http subresource on an https page is blocked.
    webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    // The suffix is appended to whatever agent string is current, so calling settings() twice adds
    // it twice. The result is "<original UA> DeutolsWebSDK/<appId>/<sdkVersion>".
    val ua = webSettings.userAgentString
    webSettings.userAgentString = ua +
            String.format(
                " DeutolsWebSDK/%s/%s",
                WebDepend.appId,
                WebDepend.sdkVersion
            )
}

fun isHttp(url: String): Boolean {
    return url.startsWith("http://")
}

fun isHttps(url: String): Boolean {
    return url.startsWith("https://")
}

fun isIntent(url: String): Boolean {
    return url.startsWith("intent://")
}

fun openIntent(context: Context, url: String) {
    try {
        val intent: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        context.startActivity(intent)
    } catch (e: Exception) {
    }
}

fun preProcessUrlIfNecessary(url: String): String {
    // For "?__gos__=1&nid=x&a=b", the result is "?nid=<current nid>&a=b". The marker is dropped,
    // and nid is omitted when the user has no non-empty nid.
    val baseUri = Uri.parse(url)

    // 判断是否要替换
    if (!baseUri.queryParameterNames.contains("__gos__"))
        // Without the marker, the URL is returned exactly as given, not re-encoded.
        return url

    // 替换特殊变量
    val resultUriBuilder = baseUri.buildUpon().clearQuery()
    // queryParameterNames holds distinct names in their order of first appearance, so each name is
    // handled once.
    baseUri.queryParameterNames.forEach {
        when (it) {
            "nid" -> {
                PCUser.getInstance().auth?.nid?.takeIf { it.isNotEmpty() }?.let {
                    resultUriBuilder.appendQueryParameter("nid", it)
                }
            }

            "token" -> {
                PCUser.getInstance().auth?.token?.takeIf { it.isNotEmpty() }?.let {
                    resultUriBuilder.appendQueryParameter("token", it)
                }
            }

            "roleId" -> {
                // The elvis return skips only this name when the service or role is missing.
                // Unlike nid, token and zoneId, an empty roleId is still appended.
                resultUriBuilder.appendQueryParameter(it, XServiceManager.getServiceOrNull(
                        IUserInfoService::class.java)?.roleInfo?.roleId ?: return@forEach
                )
            }

            "zoneId" -> {
                GameUtil.getInstance().gameData?.zoneId?.takeIf { it.isNotEmpty() }?.let {
                    resultUriBuilder.appendQueryParameter("zoneId", it)
                }
            }

            "platId" -> {
                // platId, clientId and gameLang are always written with current values, whatever
                // the page originally sent.
                resultUriBuilder.appendQueryParameter(
                    "platId",
                    DALREMEX.getInstance().channelInt.toString()
                )
            }

            "deviceID" -> {
                TLogUtil.Device.androidId()?.takeIf { it.isNotEmpty() }?.let {
                    resultUriBuilder.appendQueryParameter("deviceID", it)
                }
            }

            "clientId" -> {
                resultUriBuilder.appendQueryParameter("clientId", DALREMEX.getInstance().appId.toString())
            }

            "gameLang" -> {
                resultUriBuilder.appendQueryParameter("gameLang", Bff.lang)
            }

            "__gos__" -> { }
            else -> {
                // getQueryParameter returns only the first value, so a repeated parameter keeps
                // just its first occurrence.
                resultUriBuilder.appendQueryParameter(it, baseUri.getQueryParameter(it))
            }
        }
    }
    return resultUriBuilder.build().toString()
}
