package com.dalmeto.permission.utils

import android.Manifest
import android.content.Context
import com.dalmeto.lib.permission.R

/**
 * Texts of the dialog that asks again after a denial: the camera has its own title and content,
 * every other permission the default ones.
 */
fun getDialogTitle(context: Context, permission: String?): String = context.getString(
    if (Manifest.permission.CAMERA == permission) R.string.permission_camera_title else R.string.permission_default_title
)

fun getDialogContent(context: Context, permission: String?): String = context.getString(
    if (Manifest.permission.CAMERA == permission) R.string.permission_camera_content else R.string.permission_default_content
)

fun getDialogConfirmText(context: Context): String = context.getString(R.string.permission_agree_permission)

fun getDialogDenyText(context: Context): String = context.getString(R.string.permission_deny_permission)
