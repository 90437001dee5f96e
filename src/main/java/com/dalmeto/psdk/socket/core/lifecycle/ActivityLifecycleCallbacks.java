/*
 * Tracks which activities are currently started so the app-level listener hears when the whole
 * application goes to the background and comes back. onActivityStarted records the activity and,
 * if nothing was started and a background transition has already happened, calls onAppForeground
 * first. onActivityStopped removes the activity and calls onAppBackground once no started activity
 * remains. The other lifecycle callbacks do nothing.
 */
package com.dalmeto.psdk.socket.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycleCallbacks";

    private AppLifecycle mAppLifecycle;
    /**
     * Stays false until the first background transition, so the initial launch (when the set is
     * also empty) does not report onAppForeground; nothing resets it to false afterwards.
     */
    private boolean mResumeFromBackground = false;

    /**
     * Stores hash codes rather than Activity references, so two activities with equal hash codes
     * count as one entry.
     */
    private final Set<Integer> mStartedActivitySet = new HashSet<>();

    public ActivityLifecycleCallbacks(AppLifecycle appLifecycle) {
        this.mAppLifecycle = appLifecycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!hasActivity(activity)) {
            // Emptiness must be checked before addActivity runs, otherwise the set is never empty
            // at this point and the foreground event would never fire.
            if (mStartedActivitySet.isEmpty() && mResumeFromBackground) {
                // it is foreground
                mAppLifecycle.onAppForeground();
            }
            addActivity(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (hasActivity(activity)) {
            removeActivity(activity);
            if (mStartedActivitySet.isEmpty()) {
                // it is background
                mResumeFromBackground = true;
                mAppLifecycle.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns false for a null activity or an empty set, so a stop for an activity never recorded
     * as started cannot trigger a background event.
     */
    boolean hasActivity(Activity activity) {
        if (mStartedActivitySet.isEmpty()) {
            return false;
        }
        if (activity != null) {
            return mStartedActivitySet.contains(activity.hashCode());
        }
        return false;
    }

    void addActivity(Activity activity) {
        if (activity != null) {
            mStartedActivitySet.add(activity.hashCode());
        }
    }

    void removeActivity(Activity activity) {
        if (activity != null) {
            mStartedActivitySet.remove(activity.hashCode());
        }
    }

}
