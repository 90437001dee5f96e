/*
 * Implements every IActivityCallback method as a no-op, so a subclass overrides only the hooks it
 * needs and leaves the rest doing nothing.
 */
package com.dalmeto.sdk.core.impl

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback

/**
 * Every body is empty, so calling super from an override adds nothing and may be left out.
 */
open class SimpleActivityCallback : IActivityCallback {
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {}

    override fun onCreate(activity: Activity, bundle: Bundle?) {}

    override fun onDestroy(activity: Activity) {}

    override fun onNewIntent(activity: Activity, intent: Intent?) {}

    override fun onPause(activity: Activity) {}

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {}

    override fun onRestart(activity: Activity) {}

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onResume(activity: Activity) {}

    /**
     * outState may be null, so an override must check it before writing to it.
     */
    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {}

    override fun onStart(activity: Activity) {}

    override fun onStop(activity: Activity) {}

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {}
}
