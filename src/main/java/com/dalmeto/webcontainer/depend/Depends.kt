package com.dalmeto.webcontainer.depend

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.dalmeto.permission.ICompliancePermissionCallback

/*
 * What the web container needs from the program (WebDepend holds one of each). Where
 * WebDepend.injectWebDepend hands over a bare object (IFileUtil, ISendToGame, IGetDeviceInfo,
 * IGetInfo), their default methods are the program's implementation.
 */

interface IPermissionGetter {
    fun check(permission: String, callback: IPermissionCheckCallback)
    fun request(permission: String, callback: IPermissionCallback)
    fun gotoSettings(context: Context)
    fun complianceRequest(permission: String, callback: IPermissionComplianceCallback)
}

/** The permission's state: response (granted), ask (may still ask), isRequested, each 1 or 0. */
interface IPermissionCheckCallback {
    fun onSuccess(result: Map<String, Int>)
    fun onFailed(msg: String = "")
}

/** The permission's state after the request, as JSON. */
interface IPermissionCallback {
    fun onSuccess(result: String)
    fun onFailed(msg: String = "")
}

/** The compliance request's answer as JSON (response 1 = granted). */
interface IPermissionComplianceCallback {
    fun onResult(resultJsonString: String)
}

interface ISaveImageCallback {
    fun onSuccess(uri: String)
    fun onFailed(throwable: Throwable)
}

interface IShareUtil {
    fun share(handleId: String, params: String, callback: IShareCallback)
}

interface IWebLifeCycle {
    fun onResume()
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}

/**
 * Passes the permission module's compliance answer (a Compliance snapshot) on as JSON in the
 * page's shape: response 1 when granted, else 0.
 */
class ComplianceRequestCallback(private val callback: IPermissionComplianceCallback) : ICompliancePermissionCallback {
    override fun onSuccess(ret: Int, data: JSONObject?) {
        callback.onResult(answer(ret, null, data))
    }

    override fun onFailed(ret: Int, msg: String?, data: JSONObject?) {
        callback.onResult(answer(ret, msg, data))
    }

    private fun answer(ret: Int, msg: String?, data: JSONObject?): String {
        val json = data ?: JSONObject()
        json["ret"] = ret
        if (msg != null) json["msg"] = msg
        json["response"] = if (json.getBooleanValue("granted")) 1 else 0
        return json.toJSONString()
    }
}
