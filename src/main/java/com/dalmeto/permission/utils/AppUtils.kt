package com.dalmeto.permission.utils

import android.app.Activity
import android.content.Context
import com.dalmeto.sdk.util.Apps

/**
 * The activity rationales and requests are shown on.
 */
fun getActivity(): Activity? = Apps.getActivity()

/**
 * The app's target SDK version.
 */
fun getTargetVersion(context: Context): Int = context.applicationInfo.targetSdkVersion
