package com.dalmeto.sdk.scanlogin.permission

import android.content.Context
import android.content.pm.PackageManager

/** How a permission not yet held is asked for; [request] answers whether it was granted. */
abstract class PermissionRequestPolicy {
    abstract fun request(context: Context, permission: String, callback: (Boolean) -> Unit)
}

object Permissions {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** A held permission answers true at once; without a policy a missing one answers false. */
    @JvmStatic
    fun request(
        context: Context,
        permission: String,
        policy: PermissionRequestPolicy? = null,
        callback: (Boolean) -> Unit,
    ) {
        when {
            hasPermission(context, permission) -> callback(true)
            policy == null -> callback(false)
            else -> policy.request(context, permission, callback)
        }
    }
}

suspend fun grant(policy: PermissionRequestPolicy, context: Context, permission: String): Boolean =
    policy.grant(context, permission)
