/*
 * Turns the callback-based Permissions.request into a suspend call that resumes with the Boolean
 * the callback receives, passing the receiver as the policy.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun PermissionRequestPolicy.grant(context: Context, permission:String): Boolean
        = suspendCancellableCoroutine { con->
    Permissions.request(context, permission, policy = this@grant) { con.resume(it)}
}
