/*
 * Routes permission-related API strings to handlers that answer through a Callback with a
 * RouterResponse. Any other API goes to SimpleRouter's own accept. The permission-based handlers
 * reply -4 with a message when the "permission" param is missing or empty. Otherwise they reply
 * ret 0 or the code PermissionProcessor gives. Check and request both map "notification" to
 * POST_NOTIFICATIONS. When DALREMEX's oversea flag is set on Android 13 or later, they answer
 * storage permissions directly without calling PermissionProcessor.
 */
package com.dalmeto.permission.service

import android.Manifest
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.alibaba.fastjson.JSONObject
import com.beltador.gamelib.DALREMEX
import com.dalmeto.permission.ICompliancePermissionCallback
import com.dalmeto.permission.PermissionProcessor
import com.dalmeto.permission.PermissionUtils
import com.dalmeto.permission.model.Compliance
import com.dalmeto.permission.model.OSInfo
import com.dalmeto.permission.model.PermissionResult
import com.dalmeto.permission.utils.getTargetVersion
import com.dalmeto.permission.utils.PermissionCompatUtil
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.Apps

class PermissionRouter : SimpleRouter() {
    /**
     * Returns true for every API handled here, even though the reply is delivered later through
     * the callback.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when (request.api) {
            "papersdk://api/permission/request" -> {
                requestPermission(request, callback)
                return true
            }
            "papersdk://api/permission/check" -> {
                checkPermission(request, callback)
                return true
            }
            "papersdk://api/permission/compliancerequest" -> {
                requestComplianceInner(request, callback)
                return true
            }
            "papersdk://api/permission/opensettings" -> {
                openSettings(request, callback)
                return true
            }
            "papersdk://api/notification/setting" -> {
                openNotificationSettings(request, callback);
                return true;
            }
            "papersdk://api/permission/shouldshowrationale" -> {
                shouldShowRationale(request, callback);
                return true;
            }
            else -> {

            }
        }
        return super.accept(request, callback)
    }

    /**
     * Replies with data {"shouldShow": boolean} taken from PermissionUtils for the current
     * activity. request.params must be non-null, because the !! throws otherwise.
     */
    private fun shouldShowRationale(
        request: RouterRequest,
        callback: Callback
    ){
        val responseBuilder: RouterResponse.Builder =
            RouterResponse.Builder().request(request).ret(0)
        val permission = request.params!!["permission"] as? String
        if (permission.isNullOrEmpty()) {
            callback.onResponse(
                RouterResponse.Builder().request(request)
                    .ret(-4).msg("permission value is null").build()
            )
            return
        }
        var jo = JSONObject();
        jo.put("shouldShow", PermissionUtils.shouldShowRequestPermissionRationale(Apps.getActivity(), permission))
        responseBuilder.data(jo)
        callback.onResponse(responseBuilder.build())
    }

    /**
     * Always replies ret 0. Empty params open the general settings screen. With params,
     * "notification" opens notification settings, and any other value, including a missing one,
     * opens the general settings screen.
     */
    private fun openSettings(request: RouterRequest, callback: Callback) {
        val responseBuilder = RouterResponse.Builder().request(request).ret(0)
        if (request.params!!.isEmpty()) {
            PermissionUtils.jumpSettings(Apps.getActivity())
            callback.onResponse(responseBuilder.build())
        } else {
            val permission = request.params!!["permission"] as? String
            if ("notification" == permission) {
                PermissionCompatUtil.openNotificationSettings(Apps.getActivity())
            } else {
                PermissionUtils.jumpSettings(Apps.getActivity())
            }
            callback.onResponse(responseBuilder.build())
        }
    }

    /**
     * Opens notification settings unconditionally and replies ret 0. No permission param is read.
     */
    private fun openNotificationSettings(request: RouterRequest, callback: Callback) {
        val responseBuilder = RouterResponse.Builder().request(request).ret(0)
        PermissionCompatUtil.openNotificationSettings(Apps.getActivity())
        callback.onResponse(responseBuilder.build())
    }

    private fun checkPermission(request: RouterRequest, callback: Callback) {
        var permission = request.params!!["permission"] as? String
        if (permission.isNullOrEmpty()) {
            callback.onResponse(
                RouterResponse.Builder().request(request)
                    .ret(-4).msg("permission value is null").build()
            )
            return
        }
        // This short-circuit returns response 1 and isRequested 1, so callers treat the storage
        // permission as granted and already asked.
        if(DALREMEX.getInstance().oversea && (Manifest.permission.READ_EXTERNAL_STORAGE == permission
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE == permission)  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // 海外版android13没有读取外部存储权限，阻塞弹窗
            val responseBuilder: RouterResponse.Builder =
                RouterResponse.Builder().request(request).ret(0)
            val jo = PermissionResult()
            jo.androidOsSdkInt = Build.VERSION.SDK_INT
            jo.androidTargetSdkVersion = getTargetVersion(Apps.getContext())
            jo.response = 1
            jo.isRequested = 1
            responseBuilder.data(jo)
            callback.onResponse(responseBuilder.build())
            return
        }
        // A missing closeTransformPolicy, or one that is not an Int (for example a Long), becomes
        // 0.
        val closeTransformPolicy =
            request.params!!["closeTransformPolicy"] as? Int ?: 0
        if ("notification" == permission) {
            permission = Manifest.permission.POST_NOTIFICATIONS
        }
        // 延迟200ms后再检查权限
        Apps.getActivity()?.window?.decorView?.postDelayed(Runnable {
            val responseBuilder: RouterResponse.Builder =
                RouterResponse.Builder().request(request).ret(0)
            PermissionProcessor.checkPermission(
                Apps.getActivity(),
                closeTransformPolicy,
                permission!!
            ) { jo ->
                if (null != jo && -16 == jo.ret && Manifest.permission.POST_NOTIFICATIONS == permission
                ) {
                    Apps.getActivity()?.let {
                        val isGranted = NotificationManagerCompat.from(it).areNotificationsEnabled()
                        jo.response = if (isGranted) 1 else 0
                        jo.isRequested = if(PermissionUtils.hasRequested(Apps.getActivity(), permission ?: ""))
                            1 else 0
                    }
                }
                // The outer ret is always 0, and the check's own code travels inside the
                // PermissionResult data.
                responseBuilder.data(jo)
                callback.onResponse(responseBuilder.build())
            }
        }, 200)
    }

    /**
     * Forwards the raw request JSON, not params. The ret and Compliance given by
     * PermissionProcessor.requestCompliance become the response code and data.
     */
    private fun requestComplianceInner(request: RouterRequest, callback: Callback) {
        PermissionProcessor.requestCompliance(
            request.json,
            object : ICompliancePermissionCallback {
                override fun result(ret: Int, compliance: Compliance?) {
                    callback.onResponse(
                        RouterResponse.Builder().request(request).ret(ret).data(compliance).build()
                    )
                }
            }
        )
    }

    private fun convertToCompliance(params: Map<String, Any?>): Compliance {
        val compliance = Compliance()
        compliance.permission = params["permission"] as? String
        compliance.rationale =
            params["rationale"] as? String
        compliance.closeTransformPolicy = params["closeTransformPolicy"] as? Int ?: 0
        return compliance
    }

    /**
     * Uses the top activity for the request, while the other handlers use Apps.getActivity. The
     * reply carries the OS SDK level and, when an activity exists, the target SDK version.
     */
    private fun requestPermission(request: RouterRequest, callback: Callback) {
        var permission =
            request.params!!["permission"] as? String ?: ""
        if (permission.isEmpty()) {
            callback.onResponse(
                RouterResponse.Builder().request(request)
                    .ret(-4).msg("permission value is null").build()
            )
            return
        }
        val closeTransformPolicy =
            request.params!!["closeTransformPolicy"] as? Int ?: 0
        var osInfo = OSInfo()
        Apps.getActivity()?.let {
            osInfo.androidTargetSdkVersion = getTargetVersion(it)
        }
        osInfo.androidOsSdkInt = Build.VERSION.SDK_INT
        // Replies ret 0 without prompting. The osInfo data is the only payload.
        if(DALREMEX.getInstance().oversea && (Manifest.permission.READ_EXTERNAL_STORAGE == permission
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE == permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            val response = RouterResponse.Builder().ret(0).request(request).data(osInfo).build();
            callback.onResponse(response);
            return
        }
        if ("notification" == permission) {
            permission = Manifest.permission.POST_NOTIFICATIONS
        }
        // No rationale runnable is passed, so no dialog appears. The processor's ret is returned
        // as the response code.
        PermissionProcessor.requestPermission(
            Apps.getTopActivity(),
            closeTransformPolicy,
            permission,
            null
        ) { ret ->
            val response = RouterResponse.Builder().ret(ret).request(request).data(osInfo).build();
            callback.onResponse(response)
        }
    }

    /**
     * Values for closeTransformPolicy. This class defaults a missing value to 0, while
     * requestComplianceInner in the helper falls back to 1 for its check.
     */
    companion object {
        const val TRANSFORM_POLICY_CLOSE_OPEN = 0
        const val CLOSE_TRANSFORM_POLICY_CLOSE = 1
    }
}
