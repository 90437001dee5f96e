/*
 * Fans out Android activity lifecycle events from one dispatcher object to any number of
 * registered listeners. Listeners are kept in a single list on the companion object, so every
 * dispatcher instance forwards to the same set. Each override passes its arguments unchanged to
 * every listener, in the order they were registered. Listeners can be added or removed at any
 * time, and a change applies from the next event onward.
 */
package com.beltador.gamelib.xsdk

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback

class PSDKActivityCallback : IActivityCallback {
    companion object {
        /**
         * Registration order is dispatch order, and one listener may appear more than once.
         */
        private val callbacks: MutableList<IActivityCallback> = mutableListOf()

        @JvmStatic
        fun addCallback(callback: IActivityCallback) {
            // No duplicate check is made, so adding a listener twice makes it receive every event
            // twice.
            callbacks.add(callback)
        }

        @JvmStatic
        fun removeCallback(callback: IActivityCallback) {
            // Only the first entry equal to the listener is removed, so a twice-added listener
            // needs two removals.
            callbacks.remove(callback)
        }

        // Dispatches over a copy of the registered callbacks.
        private fun forEach(block: IActivityCallback.() -> Unit) {
            // Because the list is copied first, a listener that adds or removes listeners during
            // an event does not alter the current pass or trigger a
            // ConcurrentModificationException.
            callbacks.toList().forEach(block)
        }
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        forEach { onActivityResult(activity, requestCode, resultCode, data) }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
        forEach { onConfigurationChanged(activity, newConfig) }
    }

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        forEach { onCreate(activity, bundle) }
    }

    override fun onDestroy(activity: Activity) {
        forEach { onDestroy(activity) }
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        forEach { onNewIntent(activity, intent) }
    }

    override fun onPause(activity: Activity) {
        forEach { onPause(activity) }
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The same array instances go to each listener, so a change one listener makes to them is
        // seen by the listeners after it.
        forEach { onRequestPermissionsResult(activity, requestCode, permissions, grantResults) }
    }

    override fun onRestart(activity: Activity) {
        forEach { onRestart(activity) }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
        forEach { onRestoreInstanceState(activity, savedInstanceState) }
    }

    override fun onResume(activity: Activity) {
        forEach { onResume(activity) }
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
        forEach { onSaveInstanceState(activity, outState) }
    }

    override fun onStart(activity: Activity) {
        forEach { onStart(activity) }
    }

    override fun onStop(activity: Activity) {
        forEach { onStop(activity) }
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        forEach { onWindowFocusChanged(activity, hasFocus) }
    }
}
