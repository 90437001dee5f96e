/*
 * Keeps DALREMEX pointed at a usable activity: on each activity creation, the stored activity is
 * replaced only when none is stored or the stored one is finishing or destroyed. The first live
 * activity therefore stays registered while it lives.
 */
package com.dalmeto.sdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class SdkActivityCallback extends SimpleActivityCallback {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Activity oldActivity = DALREMEX.getInstance().getActivity();
        if (oldActivity == null || oldActivity.isFinishing() || oldActivity.isDestroyed()) {
            DALREMEX.getInstance().setActivity(activity);
        }
    }
}
