/*
 * Routes four permission-related bridge calls from a web page to WebDepend.permissionGetter and
 * sends the answers back to that page. Check and request replies arrive later through callback
 * objects that carry the WebView and handleId, so handle returns an empty string for them. Opening
 * settings replies at once with a success message. When the DALREMEX oversea flag is set, a read
 * or write external-storage permission on Android 13 (TIRAMISU) or later skips the getter, and a
 * fixed granted result is pushed straight to the page with callJs. provideAcceptList reports the
 * same four method names.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.Manifest
import android.os.Build
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.beltador.gamelib.DALREMEX
import com.dalmeto.webcontainer.bridge.buildEmptyFailedMessage
import com.dalmeto.webcontainer.bridge.buildEmptySuccessMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsString

class PermissionHandler : IBridgeHandler {

    /**
     * These method names are the same four that provideAcceptList returns.
     */
    companion object {
        const val METHOD_CHECK_PERMISSION = "psCheckPermission"
        const val METHOD_REQUEST_PERMISSION = "psRequestPermission"
        const val METHOD_OPEN_SETTING = "psOpenSetting"
        const val METHOD_COMPLIANCE_REQUEST_PERMISSION = "psComplianceRequestPermission"
    }

    /**
     * The returned string is the synchronous reply; an empty string means any answer is sent later
     * through callJs under the same handleId.
     */
    override fun handle(
        handleId: String,
        methodName: String,
        args: JsonElement?,
        webView: WebView?
    ): String {
        // Only the compliance branch uses this, to turn args back into a JSON string.
        val gson = Gson()
        when (methodName) {
            METHOD_CHECK_PERMISSION -> {
                // Missing args, non-object args or an absent key all give null here, and null or
                // "" returns a failed message immediately.
                val permission = (args as? JsonObject)?.get("permission")?.safeAsString()
                if (permission.isNullOrEmpty()) {
                    return buildEmptyFailedMessage(handleId)
                }
                // Only the oversea flag together with one of the two storage permissions reaches
                // this check; below Android 13 the call falls through to the normal getter check.
                if (DALREMEX.getInstance().oversea && ((permission == Manifest.permission.READ_EXTERNAL_STORAGE) || (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android 13 及以上直接返回表示允许授权
                        val result = JsonObject().apply {
                            // The fixed result reports ask 0, isRequested 1 and response 1, and
                            // the empty return leaves callJs as the only reply.
                            addProperty("ask", 0)
                            addProperty("isRequested", 1)
                            addProperty("response", 1)
                        }
                        val resultJsonString = buildOnSuccessMessage(result, handleId)
                        webView?.callJs(resultJsonString)
                        return ""
                    }
                }
                // If permissionGetter is null, nothing is ever sent back for this handleId.
                WebDepend.permissionGetter?.check(
                    permission,
                    CheckPermissionCallback(webView, handleId)
                )
                return ""
            }

            METHOD_REQUEST_PERMISSION -> {
                // Unlike the check branch, a missing permission becomes "" and is still passed on
                // to request instead of failing.
                val permission = (args as? JsonObject)?.get("permission")?.safeAsString() ?: ""
                if (DALREMEX.getInstance().oversea && ((permission == Manifest.permission.READ_EXTERNAL_STORAGE) || (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android 13 及以上直接返回表示允许授权
                        val result = JsonObject().apply {
                            addProperty("ask", 0)
                            addProperty("isRequested", 1)
                            addProperty("response", 1)
                        }
                        val resultJsonString = buildOnSuccessMessage(result, handleId)
                        webView?.callJs(resultJsonString)
                        return ""
                    }
                }
                WebDepend.permissionGetter?.request(
                    permission,
                    RequestPermissionCallback(webView, handleId)
                )
                return ""
            }

            METHOD_OPEN_SETTING -> {
                // Settings open only when both the WebView and its context exist, but success is
                // returned either way.
                webView?.context?.let { context ->
                    WebDepend.permissionGetter?.gotoSettings(context)
                }
                return buildEmptySuccessMessage(handleId)
            }

            METHOD_COMPLIANCE_REQUEST_PERMISSION -> {
                WebDepend.permissionGetter?.complianceRequest(gson.toJson(args), ComplianceRequestCallback(webView, handleId))
            }
        }
        // The compliance branch and any unlisted method name both end here with an empty reply.
        return ""
    }

    override fun provideAcceptList(): List<String> {
        return listOf(
            METHOD_CHECK_PERMISSION,
            METHOD_REQUEST_PERMISSION,
            METHOD_OPEN_SETTING,
            METHOD_COMPLIANCE_REQUEST_PERMISSION
        )
    }

}
