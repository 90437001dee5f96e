/*
 * Connects the web container to the host SDK through a set of nullable hook fields that stay null
 * until injectWebDepend assigns them. open shows a URL either as a layout over the current
 * activity or as a new activity, and sendFromGameToWeb forwards game commands to the registered
 * container. The permission hooks read permission state before and after prompting and report it
 * as a map or JSON. The share hook checks the JSON params, tags them as a web share and hands them
 * to the share service.
 */
package com.dalmeto.webcontainer.depend

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.beltador.gamelib.BuildConfig
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.ShareData
import com.beltador.gamelib.utils.PermissionUtils
import com.dalmeto.permission.PermissionInfoUtils
import com.dalmeto.permission.PermissionProcessor
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.shareapi.IShareService
import com.dalmeto.sdk.util.Apps
import com.dalmeto.webcontainer.activity.WebNewActivity
import com.dalmeto.webcontainer.bridge.IWebContainer
import com.dalmeto.webcontainer.view.WebViewLayout
import java.lang.ref.WeakReference

object WebDepend {

    /**
     * Held weakly so this object does not keep the container alive; once it is collected, commands
     * sent from the game are dropped silently.
     */
    var containerHolder: WeakReference<IWebContainer>? = null

    var lifeCycle: IWebLifeCycle? = null

    var permissionGetter: IPermissionGetter? = null
    var fileUtil: IFileUtil? = null
    var sendToGame: ISendToGame? = null
    var getDeviceInfo: IGetDeviceInfo? = null
    var getInfo: IGetInfo? = null
    var shareUtil: IShareUtil? = null

    var appId: String = ""
    var sdkVersion: String = ""
    var isInjected: Boolean = false


    /**
     * With style=view and a non-Activity context, the as? cast yields null and nothing opens,
     * because this path has no fallback to the activity.
     */
    fun open(url: String, context: Context, extraParams: String) {
        // "style=view" shows the page in a layout on top of the current activity
        if (Uri.parse(url).getQueryParameter("style") == "view") {
            (context as? Activity)?.let { activity ->
                WebViewLayout.start(activity, url, extraParams)
            }
        } else {
            // A missing style parameter or any other value lands here, which needs only a plain
            // Context.
            WebNewActivity.start(context, url, extraParams)
        }
    }


    fun sendFromGameToWeb(command: String) {
        containerHolder?.get()?.sendToWeb(command)
    }

    /**
     * Must run before any hook is read, and each call replaces every hook with a new object.
     */
    fun injectWebDepend() {
        permissionGetter = object : IPermissionGetter {
            override fun complianceRequest(
                permission: String,
                callback: IPermissionComplianceCallback
            ) {
                PermissionProcessor.requestCompliance(
                    permission,
                    ComplianceRequestCallback(callback)
                )
            }

            override fun gotoSettings(context: Context) {
                PermissionUtils.jumpSettings(context)
            }

            override fun check(permission: String, callback: IPermissionCheckCallback) {
                // The alias "notification" becomes the Android POST_NOTIFICATIONS name, and every
                // other string passes through unchanged.
                val permissionString = if ("notification" == permission) {
                    "android.permission.POST_NOTIFICATIONS"
                } else {
                    permission
                }
                PermissionInfoUtils.getPermissionInfo(Apps.getContext(), permissionString) {
                    // Each flag is sent as 1 or 0, so a granted permission that was never asked
                    // gives response=1 and ask=0.
                    val responseMap = mutableMapOf<String, Int>()
                    responseMap["response"] = if (it.isGranted) 1 else 0
                    responseMap["ask"] = if (it.isAsk) 1 else 0
                    responseMap["isRequested"] = if (it.isRequested) 1 else 0
                    callback.onSuccess(responseMap)
                }
            }

            override fun request(permission: String, callback: IPermissionCallback) {
                val permissionString = if ("notification" == permission) {
                    "android.permission.POST_NOTIFICATIONS"
                } else {
                    permission
                }
                PermissionInfoUtils.getPermissionInfo(Apps.getContext(), permissionString) {
                    // If the permission is already granted, the current info is returned without a
                    // prompt. Otherwise the info is read again after the prompt, so the callback
                    // sees the state after the user's choice. onSuccess fires in both cases, and
                    // the grant status travels inside the JSON.
                    if (it.isGranted) {
                        callback.onSuccess(JSON.toJSONString(it))
                    } else {
                        PermissionProcessor.requestPermission(
                            Apps.getActivity(),
                            permissionString
                        ) {
                            PermissionInfoUtils.getPermissionInfo(
                                Apps.getContext(),
                                permissionString
                            ) {
                                callback.onSuccess(JSON.toJSONString(it))
                            }

                        }

                    }
                }

            }
        }

        // Empty object expressions rely entirely on the interfaces' default members.
        fileUtil = object : IFileUtil {}

        sendToGame = object : ISendToGame {}

        // Read once at injection, so later changes to the app id are not seen here.
        appId = DALREMEX.getInstance().appId.toString()
        sdkVersion = BuildConfig.SDK_VERSION

        getDeviceInfo = object : IGetDeviceInfo {}

        getInfo = object : IGetInfo {}

        shareUtil = object : IShareUtil {
            override fun share(handleId: String, params: String, callback: IShareCallback) {
                // A parse exception and a null result both end in onFailed and return before the
                // share service is looked up.
                val shareData = try {
                   JSON.parseObject(params, ShareData::class.java)
                } catch (e: Exception) {
                    callback.onFailed()
                    return
                } ?: kotlin.run {
                    callback.onFailed()
                    return
                }

                shareData.isWebShare = true
                shareData.handleId = handleId
                val service = XServiceManager.getServiceOrNull(IShareService::class.java)
                if (service == null) {
                    callback.onFailed("share plugin not configured")
                } else {
                    // The data is parsed with fastjson but sent on as Gson JSON, after the web
                    // flag and handleId are set.
                    val data = Gson().toJson(shareData)
                    service.webShare(data, object : com.dalmeto.sdk.shareapi.IShareCallback {
                        override fun onShareResult(result: String) {
                            // An empty result string counts as failure, and any other string is
                            // passed through as success.
                            if (result.isEmpty()) {
                                callback.onFailed()
                            } else {
                                callback.onSuccess(result)
                            }
                        }
                    })
                }
            }

        }
    }
}
