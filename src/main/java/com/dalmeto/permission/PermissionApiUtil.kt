package com.dalmeto.permission

import android.Manifest
import android.content.Context
import android.os.Build
import com.dalmeto.permission.utils.getTargetVersion
import java.lang.reflect.Modifier

/**
 * Tells whether the running system supports a permission: the platform must define it (a field of
 * the device's own Manifest.permission), storage is no longer granted once both the device and
 * the target SDK are at 33 or higher, and the media and notification permissions need a target
 * SDK of 33 or higher.
 */
object PermissionApiUtil {

    @JvmStatic
    fun isSupported(context: Context, permission: String, callback: IPermissionSupportedCallback) {
        val defined = Manifest.permission::class.java.fields
            .any { Modifier.isStatic(it.modifiers) && it.get(null) == permission }
        val tiramisuTarget = getTargetVersion(context) >= Build.VERSION_CODES.TIRAMISU
        callback.isSupported(defined && when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                !(tiramisuTarget && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS -> tiramisuTarget
            else -> true
        })
    }
}
