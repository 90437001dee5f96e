/*
 * A full-size FrameLayout over the activity's decor view holds a WebView with the bridge installed
 * as androidBridge, so the page drives this layer through IWebContainer. start builds the layer,
 * records it in WebDepend.containerHolder, then loads the url. close undoes this on the UI thread
 * and notifies the game. Navigation bar, orientation, pull-down, page-back, share and
 * activity-result calls do nothing, and the nav bar height is 0.
 */
package com.dalmeto.webcontainer.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.IWebContainer
import com.dalmeto.webcontainer.bridge.WebViewJsBridge
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.bridge.onNativeEvent
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.configWebView
import com.dalmeto.webcontainer.utils.encode
import com.dalmeto.webcontainer.utils.getCurrentOrientation
import com.dalmeto.webcontainer.utils.getStatusBarHeightPx
import com.dalmeto.webcontainer.utils.pxToDp
import java.lang.ref.WeakReference

/**
 * A page shown in a layer over the current activity (url with style=view): no navigation bar;
 * closing it removes the layer and tells the game (papersdk://view/webview/closed).
 */
@SuppressLint("ViewConstructor")
class WebViewLayout(private val activity: Activity, private val extraParams: String) : FrameLayout(activity), IWebContainer {

    companion object {
        fun start(activity: Activity, url: String, extraParams: String) {
            val layout = WebViewLayout(activity, extraParams)
            (activity.window.decorView as ViewGroup).addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // Replaces any earlier holder; being weak, the holder alone does not keep the layer
            // from being collected.
            WebDepend.containerHolder = WeakReference(layout)
            layout.webView.loadUrl(url)
        }
    }

    private val webView = WebView(activity)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webView.configWebView()
        // Installed during construction, so androidBridge exists before start loads the url.
        webView.addJavascriptInterface(WebViewJsBridge(this, webView), "androidBridge")
    }

    override fun close() {
        // Posted so removal runs on the UI thread even when called from elsewhere. Order: detach,
        // destroy the WebView, clear the holder, then send closed with empty params, which
        // ISendToGame's default turns into a plain success.
        post {
            (parent as? ViewGroup)?.removeView(this)
            webView.destroy()
            WebDepend.containerHolder = null
            WebDepend.sendToGame?.send("papersdk://view/webview/closed", "")
        }
    }

    override fun back() {
        // Steps back through the page's history first; only with no history left does back close
        // the whole layer.
        post { if (webView.canGoBack()) webView.goBack() else close() }
    }

    override fun refresh() = webView.reload()

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        // GONE takes the layer out of layout; the WebView is not paused here.
        visibility = GONE
    }

    override fun getOrientation(): Int = getCurrentOrientation(activity)

    /**
     * Empty, so the layer keeps the activity's orientation whatever the page asks.
     */
    override fun setOrientation(orientation: Int) {}

    /**
     * Reported in dp, truncated: 63 px at density 2.75 gives 22.
     */
    override fun getStatusBarHeight(): Int = pxToDp(getStatusBarHeightPx(), activity).toInt()

    override fun getNavBarHeight(): Int = 0

    override fun getExtraParams(): String = extraParams

    /**
     * Same value as getExtraParams; this layer has no separate launch params.
     */
    override fun getLaunchExtraParams(): String = extraParams

    override fun showNavBar(isShow: Boolean) {}

    override fun setNavBar(title: String?, titleColor: String?, bgColor: String?) {}

    /**
     * An empty object, so psGetNavBarConfig answers success with data {} (url-encoded).
     */
    override fun getNavBarConfig(): JsonObject = JsonObject()

    override fun setCanPullDown(enable: Boolean) {}

    override fun setDisablePageBack(disablePageBack: Boolean) {}

    override fun setLeftNavOption(jsonArray: JsonArray) {}

    override fun setRightNavOption(jsonArray: JsonArray) {}

    /**
     * Does nothing, and the bridge returns an empty string for psShare, so in this layer the
     * page's share call gets no reply.
     */
    override fun share(handleId: String, args: String) {}

    override fun sendToWeb(command: String) {
        // The command is url-encoded so a quote cannot end the single-quoted JS argument, e.g.
        // it's becomes it%27s.
        webView.callJs(onNativeEvent("gameActivity", encode(command)))
    }

    override fun onAcceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
