/*
 * Takes JSON calls from the page on the JavaScript interface thread, reads handleId, method and
 * args, and routes each call to the first handler whose accept list contains the method. The
 * handler returns a reply that is sent to the page at once, or an empty string when the answer
 * comes later. An unaccepted method gets a 'not support' failure. ContainerHandler maps methods
 * onto IWebContainer: it posts UI-changing actions to the WebView's thread and builds query
 * replies directly.
 */
package com.dalmeto.webcontainer.bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.handler.IBridgeHandler
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler
import com.dalmeto.webcontainer.bridge.handler.PermissionHandler
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsBoolean
import com.dalmeto.webcontainer.utils.safeAsInt
import com.dalmeto.webcontainer.utils.safeAsJsonArray
import com.dalmeto.webcontainer.utils.safeAsString

/**
 * The page's "androidBridge": androidBridge.handle('{"handleId":..,"method":..,"args":{..}}').
 * Permission and media methods go to their handlers, the rest to the container; a reply reaches
 * the page's onNativeMessage.
 */
class WebViewJsBridge(private val container: IWebContainer, private val webView: WebView) {

    /**
     * Order matters: firstOrNull takes the first handler listing the method, so a name accepted by
     * two handlers goes to the earlier one.
     */
    private val handlers: List<IBridgeHandler> = listOf(PermissionHandler(), MediaResourceHandler(), ContainerHandler())

    @JavascriptInterface
    fun handle(json: String) {
        // Gson returns null for empty input, and the call is then dropped with no reply; malformed
        // JSON or a non-object makes fromJson throw instead.
        val call = Gson().fromJson(json, JsonObject::class.java) ?: return
        // A missing handleId or method becomes an empty string; an empty method matches no accept
        // list, so the page gets the 'not support' failure.
        val handleId = call.get("handleId")?.safeAsString() ?: ""
        val method = call.get("method")?.safeAsString() ?: ""
        val args = call.get("args")
        val handler = handlers.firstOrNull { method in it.provideAcceptList() }
        // No accepting handler gives the fallback, e.g. method psFoo yields onNativeMessage with
        // ret -1 and msg not+support, the url-encoded text.
        val message = handler?.handle(handleId, method, args, webView)
            ?: buildEmptyFailedMessage(handleId, "not support")
        // Handlers that answer later, such as psShare here or a started psChooseImage, return an
        // empty string, and nothing is sent now.
        if (message.isNotEmpty()) {
            // handle runs off the main thread; callJs posts the evaluation to the WebView, so it
            // is not evaluated from this thread.
            webView.callJs(message)
        }
    }

    /**
     * Inner, so it can reach the bridge's container.
     */
    private inner class ContainerHandler : IBridgeHandler {

        /**
         * Actions posted below run after this returns, so an action method such as psClose gets
         * its empty success before the container changes. Queries are read on the calling thread
         * and answered in this same call.
         */
        override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
            // Missing, array or primitive args leave obj null, so every arg lookup is null and the
            // defaults below apply: orientation 0, show true, enable and disable false.
            val obj = args as? JsonObject
            fun arg(name: String) = obj?.get(name)
            webView?.post {
                when (methodName) {
                    "psClose" -> container.close()
                    "psBack" -> container.back()
                    "psRefresh" -> container.refresh()
                    "psShow" -> container.show()
                    "psHide" -> container.hide()
                    "psSetOrientation" -> container.setOrientation(arg("orientation")?.safeAsInt() ?: 0)
                    "psShowNavBar" -> container.showNavBar(arg("show")?.safeAsBoolean() ?: true)
                    "psSetNavBar" -> container.setNavBar(arg("title")?.safeAsString(), arg("titleColor")?.safeAsString(), arg("bgColor")?.safeAsString())
                    "psSetCanPullDown" -> container.setCanPullDown(arg("enable")?.safeAsBoolean() ?: false)
                    "psSetDisablePageBack" -> container.setDisablePageBack(arg("disable")?.safeAsBoolean() ?: false)
                    "psSetLeftNavOption" -> arg("options")?.safeAsJsonArray()?.let { container.setLeftNavOption(it) }
                    "psSetRightNavOption" -> arg("options")?.safeAsJsonArray()?.let { container.setRightNavOption(it) }
                    "psShare" -> container.share(handleId, Gson().toJson(args))
                }
            }
            val data = JsonObject()
            // For psGetDeviceInfo and psGetInfo, a null WebDepend dependency still gives a
            // success, with no data field. psForwardToGame sends {"ret":0,"args":...} to the game
            // and falls through to an empty success. psShare returns an empty string because its
            // answer comes later.
            when (methodName) {
                "psGetContainerInfo" -> {
                    data.addProperty("orientation", container.orientation)
                    data.addProperty("statusBarHeight", container.statusBarHeight)
                    data.addProperty("navBarHeight", container.navBarHeight)
                    data.addProperty("extraParams", container.extraParams)
                    data.addProperty("launchExtraParams", container.launchExtraParams)
                }
                "psGetNavBarConfig" -> return buildOnSuccessMessage(container.navBarConfig, handleId)
                "psGetDeviceInfo" -> return buildOnSuccessMessage(WebDepend.getDeviceInfo?.getDeviceInfo(), handleId)
                "psGetInfo" -> return buildOnSuccessMessage(WebDepend.getInfo?.getInfo(), handleId)
                "psForwardToGame" -> WebDepend.sendToGame?.send("papersdk://view/webview/jsNotification",
                    JsonObject().apply { addProperty("ret", 0); add("args", args) }.toString())
                "psShare" -> return ""
            }
            // psGetContainerInfo always adds five properties (null strings become JSON null), so
            // it gets a success with that object as data; methods adding none get an empty
            // success.
            return if (data.size() > 0) buildOnSuccessMessage(data, handleId) else buildEmptySuccessMessage(handleId)
        }

        /**
         * Must name every method handled above; a name missing here never reaches handle and gets
         * 'not support'.
         */
        override fun provideAcceptList(): List<String> = listOf(
            "psClose", "psBack", "psRefresh", "psShow", "psHide", "psSetOrientation", "psShowNavBar", "psSetNavBar",
            "psSetCanPullDown", "psSetDisablePageBack", "psSetLeftNavOption", "psSetRightNavOption", "psShare",
            "psGetContainerInfo", "psGetNavBarConfig", "psGetDeviceInfo", "psGetInfo", "psForwardToGame"
        )
    }
}
