package com.dalmeto.webcontainer.bridge

import android.webkit.ValueCallback
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.utils.encode

/*
 * Messages to the page: a reply to a call goes to onNativeMessage('<json>') with handleId, ret,
 * msg and the url-encoded data; an event goes to onNativeEvent('<name>', '<arg>').
 */

/** Evaluates the message on the page, on the main thread. */
fun WebView?.callJs(message: String, callback: ValueCallback<String>? = null) {
    val webView = this ?: return
    val script = if (message.startsWith("javascript:")) message else "javascript:$message"
    webView.post { webView.evaluateJavascript(script, callback) }
}

fun onNativeEvent(event: String, arg: String): String = "onNativeEvent('$event', '$arg')"

private fun buildMessage(handleId: String, ret: Int, msg: String, data: Any?): String {
    val json = JsonObject()
    json.addProperty("handleId", handleId)
    json.addProperty("ret", ret)
    json.addProperty("msg", encode(msg))
    if (data != null) {
        json.addProperty("data", encode(data as? String ?: Gson().toJson(data)))
    }
    return "onNativeMessage('${Gson().toJson(json)}')"
}

fun buildOnSuccessMessage(result: Any?, handleId: String): String = buildMessage(handleId, 0, "success", result)

fun buildEmptySuccessMessage(handleId: String): String = buildMessage(handleId, 0, "success", null)

fun buildEmptyFailedMessage(handleId: String, msg: String = ""): String = buildMessage(handleId, -1, msg, null)
