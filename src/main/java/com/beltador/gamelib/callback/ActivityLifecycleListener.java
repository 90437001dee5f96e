/*
 * Callbacks mirroring an Activity's lifecycle and result events. Each receives the Activity it
 * concerns, so one listener can serve several activities.
 */
package com.beltador.gamelib.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ActivityLifecycleListener {
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onRestart(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
    /**
     * The permission and grant arrays are marked non-null, matching the Activity callback they
     * mirror.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntent(Activity activity, Intent intent);
    /**
     * Save and restore receive the Bundle the activity is writing to or reading from, as in the
     * Activity methods of the same names.
     */
    void onSaveInstanceState(Activity activity, Bundle outState);
    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
