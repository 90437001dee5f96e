package com.dalmeto.permission

import android.Manifest
import android.content.Context
import com.dalmeto.permission.model.PermissionInfo

/**
 * The state of a permission as the web side reads it. A permission the system does not support
 * is read under the name it is requested with (storage as READ_MEDIA_IMAGES, media as
 * WRITE_EXTERNAL_STORAGE), as PermissionProcessor.requestPermission does.
 */
object PermissionInfoUtils {

    @JvmStatic
    fun getPermissionInfo(context: Context, permission: String, callback: (PermissionInfo) -> Unit) {
        PermissionApiUtil.isSupported(context, permission) { isSupported ->
            val name = if (isSupported) permission else when (permission) {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                    Manifest.permission.READ_MEDIA_IMAGES
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO -> Manifest.permission.WRITE_EXTERNAL_STORAGE
                else -> permission
            }
            callback(PermissionUtils.getPermissionInfo(context, name))
        }
    }
}
