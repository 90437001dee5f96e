/*
 * Polls every 100 ms until the given activity is destroyed. Then, if a permission service is
 * registered, it gets the rationale for the first requested permission and sends a compliance
 * request with that permission, its rationale and dialogRationale set to true, together with the
 * xsdk policy.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.app.Activity

import com.google.gson.JsonObject
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.permissionapi.IPermissionService
import com.dalmeto.sdk.risk.util.getJson

import kotlinx.coroutines.delay

suspend fun awaitDestroyAndRequestCompliance(
    activity: Activity,
    permissions: Array<String>,
    xsdk: PermissionRequestPolicyXSDK
) {
    // Poll until the activity has been destroyed before asking for the permission.
    while (!activity.isDestroyed) {
        delay(100)
    }
    val rationale = XServiceManager.getServiceOrNull(
        IPermissionService::class.java
    )?.getRationale(permissions[0])
    XServiceManager.getServiceOrNull(
        IPermissionService::class.java
    )?.requestCompliance(
        getJson(JsonObject().apply {
            addProperty("permission", permissions[0])
            addProperty("rationale", rationale)
            addProperty("dialogRationale", true)
        }), xsdk
    )
}
