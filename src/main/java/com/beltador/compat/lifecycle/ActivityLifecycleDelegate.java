/*
 * Gives each IActivityCallback event an empty body so a plugin subclass overrides only what it
 * needs; DALREMEXCompat.addActivityLifeCycleListener registers an instance with
 * PSDKActivityCallback, which passes the Activity events on.
 */
package com.beltador.compat.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalmeto.sdk.core.api.IActivityCallback;

/**
 * Activity events for legacy plugins; override only the ones needed.
 */
public abstract class ActivityLifecycleDelegate implements IActivityCallback {
    /**
     * requestCode lets a subclass match the result to the startActivityForResult call it made.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    /**
     * grantResults lines up index by index with permissions.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    /**
     * Values put into outState come back in onCreate's bundle and in onRestoreInstanceState after
     * the Activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
