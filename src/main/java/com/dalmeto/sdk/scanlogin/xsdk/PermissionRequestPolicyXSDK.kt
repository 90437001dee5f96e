/*
 * Connects the abstract permission policy to the XSDK permission service. request keeps the
 * caller's callback and sends a JSON request naming the permission, its rationale and a dialog
 * flag. It passes this object as the service's callback, so onSuccess answers true and onFailed
 * answers false.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback
import com.dalmeto.sdk.permissionapi.IPermissionService
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.google.gson.JsonObject

/**
 * Asks through the XSDK permission service (its compliance dialog with the rationale). With no
 * service registered the permission counts as refused.
 */
open class PermissionRequestPolicyXSDK : PermissionRequestPolicy(), ICompliancePermissionCallback {
    /**
     * Holds only the latest caller's callback, so a request made before the previous one is
     * answered replaces it.
     */
    private var callback: ((Boolean) -> Unit)? = null

    override fun request(context: Context, permission: String, callback: (Boolean) -> Unit) {
        val service = XServiceManager.getServiceOrNull(IPermissionService::class.java)
            ?: return callback(false)
        this.callback = callback
        service.requestCompliance(
            getJson(JsonObject().apply {
                addProperty("permission", permission)
                // The rationale text comes from the same service that shows the dialog.
                addProperty("rationale", service.getRationale(permission))
                addProperty("dialogRationale", true)
            }), this
        )
    }

    override fun onSuccess(ret: Int, data: JSONObject?) {
        callback?.invoke(true)
        // Cleared after use so that a repeated service callback answers no caller a second time.
        callback = null
    }

    override fun onFailed(ret: Int, msg: String?, jsonObject: JSONObject?) {
        callback?.invoke(false)
        // Cleared for the same reason as in onSuccess.
        callback = null
    }
}

class QrLoginPermissionRequestPolicy : PermissionRequestPolicyXSDK()
