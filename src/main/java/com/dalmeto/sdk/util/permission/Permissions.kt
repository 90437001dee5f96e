/*
 * Tracks runtime permissions for the app context. It checks grants against the current process and
 * keeps a private preferences file of permissions already requested. With both,
 * hasCompliancePermission can tell a permission denied after a request from one never requested.
 * record must be called when a request is made, since hasRequests only checks whether the key
 * exists.
 */
package com.dalmeto.sdk.util.permission

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Process
import com.dalmeto.sdk.util.Apps

object Permissions {

    private val sp : SharedPreferences by lazy {
        Apps.getContext().getSharedPreferences("permissions", Context.MODE_PRIVATE)
    }

    // 记录： true 已申请
    @JvmStatic
    fun hasRequests(permission : String): Boolean {
        return sp.contains(permission)
    }

    @JvmStatic
    fun record(permission: String) {
        // Only the key's presence is ever read back, never the -1 stored under it.
        sp.edit().putInt(permission, -1).commit()
    }

    @JvmStatic
    fun hasPermission(permission : String): Boolean {
        return Apps.getContext().run {
            checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
        }
    }
    /**
     * 是否满足权限合规
     * true  允许
     * false 拒绝，已请求
     * null  拒绝，未请求
     */
    @JvmStatic
    fun hasCompliancePermission(permission : String): Boolean? {
        return  when {
            hasPermission(permission) -> true
            hasRequests(permission) -> false
            else -> null
        }
    }
}
