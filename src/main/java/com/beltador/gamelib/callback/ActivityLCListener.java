/*
 * Deprecated activity lifecycle callbacks without an Activity argument. ActivityLifecycleListener
 * carries the same events plus the activity and save, restore and focus hooks.
 */
package com.beltador.gamelib.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

@Deprecated
public interface ActivityLCListener {
    void onCreate(Bundle savedInstanceState);
    void onRestart();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
}
