/*
 * Callback set whose methods match the Activity lifecycle and result methods by name and take the
 * Activity as first argument, so one implementation can serve many activities;
 * SimpleActivityCallback implements each as empty.
 */
package com.dalmeto.sdk.core.api

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

interface IActivityCallback {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration?)

    fun onCreate(activity: Activity, bundle: Bundle?)

    fun onDestroy(activity: Activity)

    fun onNewIntent(activity: Activity, intent: Intent?)

    fun onPause(activity: Activity)

    /**
     * permissions and grantResults share indexes: grantResults[i] is the answer for
     * permissions[i].
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    fun onRestart(activity: Activity)

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?)

    fun onResume(activity: Activity)

    fun onSaveInstanceState(activity: Activity, outState: Bundle?)

    fun onStart(activity: Activity)

    fun onStop(activity: Activity)

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean)
}
