package com.dalmeto.permission.depend

import android.app.Activity
import com.beltador.gamelib.xsdk.PSDKActivityCallback
import com.dalmeto.permission.PermissionProcessor
import com.dalmeto.sdk.core.impl.SimpleActivityCallback

object PermissionDepend {

    /**
     * By default the permission results XSDK hands to PSDKActivityCallback. A listener is dropped
     * after the result of a PermissionProcessor request, so each request is answered once.
     */
    var lifeCycle: ILifeCycleHelper? = object : ILifeCycleHelper {
        override fun registerListener(callback: ILifeCycleHelper.ILifeCycleCallback) {
            PSDKActivityCallback.addCallback(object : SimpleActivityCallback() {
                override fun onRequestPermissionsResult(
                    activity: Activity,
                    requestCode: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray
                ) {
                    if (requestCode == PermissionProcessor.PERMISSION_REQUEST_CODE) {
                        PSDKActivityCallback.removeCallback(this)
                    }
                    @Suppress("UNCHECKED_CAST")
                    callback.onRequestPermissionsResult(activity, requestCode, permissions as Array<String>, grantResults)
                }
            })
        }
    }
}
