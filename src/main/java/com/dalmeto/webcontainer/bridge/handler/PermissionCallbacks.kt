/*
 * Three callbacks, each holding the WebView and handleId of one pending permission call, push the
 * permission side's answer to the page's onNativeMessage. callJs returns at once on a null WebView
 * and posts evaluation to the WebView, so the answers may arrive on any thread.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildEmptyFailedMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.depend.IPermissionCallback
import com.dalmeto.webcontainer.depend.IPermissionCheckCallback
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback

/** Answers psCheckPermission on the page. */
class CheckPermissionCallback(private val webView: WebView?, private val handleId: String) : IPermissionCheckCallback {
    /**
     * Gson writes the state map into the reply's data field, e.g.
     * {"response":1,"ask":0,"isRequested":1}, url-encoded.
     */
    override fun onSuccess(result: Map<String, Int>) {
        webView.callJs(buildOnSuccessMessage(result, handleId))
    }

    override fun onFailed(msg: String) {
        webView.callJs(buildEmptyFailedMessage(handleId, msg))
    }
}

/** Answers psRequestPermission on the page. */
class RequestPermissionCallback(private val webView: WebView?, private val handleId: String) : IPermissionCallback {
    override fun onSuccess(result: String) {
        // The result text is parsed and then re-serialized by buildMessage, so invalid JSON throws
        // here, and an empty text parses to null, giving a reply with no data field.
        webView.callJs(buildOnSuccessMessage(Gson().fromJson(result, JsonObject::class.java), handleId))
    }

    override fun onFailed(msg: String) {
        webView.callJs(buildEmptyFailedMessage(handleId, msg))
    }
}

/** Answers psComplianceRequestPermission on the page. */
class ComplianceRequestCallback(private val webView: WebView?, private val handleId: String) : IPermissionComplianceCallback {
    override fun onResult(resultJsonString: String) {
        // Same parsing as the request callback; there is no failure path, so a refusal arrives
        // here as a success whose data carries the ret and response.
        webView.callJs(buildOnSuccessMessage(Gson().fromJson(resultJsonString, JsonObject::class.java), handleId))
    }
}
