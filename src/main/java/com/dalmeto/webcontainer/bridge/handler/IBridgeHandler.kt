package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.JsonElement

/**
 * Handles some of the page's methods (provideAcceptList); the message it returns, when not
 * empty, is evaluated on the page at once, otherwise it answers later through callJs.
 */
interface IBridgeHandler {
    fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String

    fun provideAcceptList(): List<String>
}
