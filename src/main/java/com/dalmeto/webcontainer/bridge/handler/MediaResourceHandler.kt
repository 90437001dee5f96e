package com.dalmeto.webcontainer.bridge.handler

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.google.gson.JsonElement
import com.dalmeto.webcontainer.bridge.buildEmptyFailedMessage

/**
 * psChooseImage: the page gets a gallery image as base64; WebNewActivity reads the pick
 * (request 950) and ImageHandler answers the call kept here.
 */
class MediaResourceHandler : IBridgeHandler {

    companion object {
        const val METHOD_CHOOSE_IMAGE = "psChooseImage"
        const val REQUEST_CHOOSE_IMAGE = 950

        /** The handleId of the pending choice. */
        var mediaHandlerId: String? = null
    }

    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
        val activity = webView?.context as? Activity ?: return buildEmptyFailedMessage(handleId, "no activity")
        mediaHandlerId = handleId
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        activity.startActivityForResult(intent, REQUEST_CHOOSE_IMAGE)
        return ""
    }

    override fun provideAcceptList(): List<String> = listOf(METHOD_CHOOSE_IMAGE)
}
