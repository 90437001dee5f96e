/*
 * Relays activity-result and permission-result callbacks for an activity to the platform fragments
 * held by that activity's FragmentManager. Both overrides get the list through the static helpers
 * and call the matching fragment method only on fragments that are currently added, passing codes
 * and results through unchanged.
 */
package com.beltador.gamelib.callback.factory;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.beltador.gamelib.callback.CommonActivityLifecycleListener;

import java.util.List;

public class DispatchFragmentResultListener extends CommonActivityLifecycleListener {
    public static List<Fragment> getFragments(Activity activity) {
        return getFragments(activity.getFragmentManager());
    }

    public static List<Fragment> getFragments(FragmentManager fm) {
        return fm.getFragments();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getFragments(activity);
        for (Fragment fragment : fragments) {
            // No request code is matched here, so every added fragment sees every result;
            // fragments still listed but not added get nothing.
            if (fragment.isAdded()) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<Fragment> fragments = getFragments(activity);
        for (Fragment fragment : fragments) {
            if (fragment.isAdded())
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
