package com.dalmeto.permission.depend;

import android.app.Activity;

/**
 * The source of the activity events the permission module listens to.
 */
public interface ILifeCycleHelper {

    void registerListener(ILifeCycleCallback callback);

    interface ILifeCycleCallback {
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }
}
