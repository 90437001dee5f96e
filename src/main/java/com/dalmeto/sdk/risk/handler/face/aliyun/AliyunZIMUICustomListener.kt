/*
 * Customizes the vendor face-scan UI by passing alert texts through unchanged and routing
 * permission requests into the SDK's compliance permission flow.
 */
package com.dalmeto.sdk.risk.handler.face.aliyun

import android.app.Activity
import com.alipay.face.api.ZIMUICustomListener
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.util.gson.Gsons

object AliyunZIMUICustomListener : ZIMUICustomListener {
    override fun onAlertTitle(title: String?): String? {
        return title
    }

    override fun onAlertMessage(message: String?): String? {
        return message
    }

    override fun onAlertOKButton(message: String?): String? {
        return message
    }

    override fun onAlertCancelButton(message: String?): String? {
        return message
    }

    override fun onPageScanCloseImage(): Int {
        return 0
    }

    override fun onIsPageScanCloseImageLeft(): Boolean {
        return true
    }

    override fun onPermissionRequest(activity: Activity?, requestPerms: List<String>?, verifyType: String?): Boolean {
        // With no permissions named it returns false. Otherwise only the first requested
        // permission is sent as JSON to the compliance route, and true is returned.
        if (requestPerms.isNullOrEmpty()) {
            return false
        }
        XSdk.route("papersdk://api/permission/compliancerequest", Gsons.getJson(mapOf("permission" to requestPerms[0])))
        return true
    }
}
