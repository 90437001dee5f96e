/*
 * A result event carried on the shared ActivityEvent channel, matched by requestCode.
 */
package com.dalmeto.sdk.util.flow

import android.app.Activity
import android.content.Intent

data class ActivityResult(
    val activity: Activity,
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent? = null
) : ActivityEvent
