/*
 * Activity lifecycle callbacks that do work only in onActivityResumed, handing each resumed
 * activity to LogcatFloatingWindow.autoShow. All other callbacks are empty.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Puts the floating log button on each activity as it comes to the front.
 */
class FloatingLifecycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This runs on every resume, not only after creation, so an activity coming back to the
        // front goes through autoShow again.
        LogcatFloatingWindow.autoShow(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
