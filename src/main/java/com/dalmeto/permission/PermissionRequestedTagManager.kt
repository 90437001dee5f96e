package com.dalmeto.permission

import android.Manifest
import android.content.Context
import android.os.Build

/**
 * Keeps the "requested" tags of permissions that Android grants together in step.
 */
object PermissionRequestedTagManager {

    /**
     * From API 33 storage is checked as READ_MEDIA_IMAGES: storage asked for before the system
     * update counts as the media permissions asked for.
     */
    @JvmStatic
    fun migratePermissionRequestedTagOn33(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            (PermissionUtils.hasRequested(context, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    PermissionUtils.hasRequested(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        ) {
            PermissionUtils.setRequests(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
    }

    /**
     * Read and write storage are one group: asking for one counts as asking for both.
     */
    @JvmStatic
    fun setRequestForSpecialPermission(context: Context, permission: String) {
        if (Manifest.permission.READ_EXTERNAL_STORAGE == permission || Manifest.permission.WRITE_EXTERNAL_STORAGE == permission) {
            PermissionUtils.setRequests(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
