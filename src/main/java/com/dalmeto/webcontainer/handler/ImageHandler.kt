/*
 * Runs on the main looper. It reads the handleId that MediaResourceHandler stored, answers only
 * message 2333 while an id is pending, and clears the id before replying.
 */
package com.dalmeto.webcontainer.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Pair
import android.webkit.WebView
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler

/**
 * Answers the page's pending psChooseImage with the picked image (message 2333, obj = uri and
 * base64).
 */
class ImageHandler(private val webView: WebView) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        val handleId = MediaResourceHandler.mediaHandlerId
        // Other message kinds, or a message arriving when no choice is pending, are dropped
        // without a reply.
        if (msg.what != 2333 || handleId.isNullOrEmpty()) return
        @Suppress("UNCHECKED_CAST")
        val image = msg.obj as Pair<String, String>
        val data = JsonObject()
        data.addProperty("uri", image.first)
        data.addProperty("base64", image.second)
        // Cleared before replying, so a second message for the same pick finds no id and is
        // ignored.
        MediaResourceHandler.mediaHandlerId = null
        webView.callJs(buildOnSuccessMessage(data, handleId))
    }
}
