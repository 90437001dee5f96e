/*
 * Holds one permission request's outcome; grantResults lines up with permissions index by index.
 */
package com.dalmeto.sdk.util.flow

import android.app.Activity

data class PermissionsResult(val activity: Activity, val requestCode: Int, val permissions: Array<String>, val grantResults: IntArray) : ActivityEvent
