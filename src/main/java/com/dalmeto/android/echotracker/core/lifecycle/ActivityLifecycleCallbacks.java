/*
 * Turns activity lifecycle callbacks into app-level start and end events by keeping a set of the
 * activities currently started. When the first activity starts into an empty set, it records the
 * start time, tracks AppStart and flushes. When the last one stops and the set empties, it tracks
 * AppEnd with the time spent in the foreground. Because resumeFromBackground stays false until the
 * first AppEnd, only a later AppStart reports true.
 */
package com.dalmeto.android.echotracker.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.impl.EchoTrackerImpl;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;
import com.dalmeto.android.echotracker.util.ETLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycleCallbacks";

    private IEchoTracker mEchoTracker;
    private ContextHolder mContextHolder;

    private long mAppStartTime;
    private boolean mResumeFromBackground = false;

    public ActivityLifecycleCallbacks(EchoTrackerImpl echoTracker, ContextHolder contextHolder) {
        this.mEchoTracker = echoTracker;
        this.mContextHolder = contextHolder;
    }

    /**
     * Holds activity hash codes rather than the activities themselves, so the set keeps no
     * reference to them.
     */
    private final Set<Integer> mStartedActivitySet = new HashSet<Integer>();

    /**
     * 是否已经存在记录数据
     */
    boolean hasActivity(Activity activity) {
        // Returns false for a null activity or an empty set; otherwise returns whether the
        // activity's hash code was recorded.
        return !(mStartedActivitySet.isEmpty() || activity == null)
                && mStartedActivitySet.contains(activity.hashCode());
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

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A repeated start for an activity already in the set is ignored. The empty check must run
        // before addActivity. Take A started, B started, A stopped, B stopped: only A's start sees
        // an empty set and fires AppStart, and only B's stop empties the set and fires AppEnd.
        if (!hasActivity(activity)) {
            if (mStartedActivitySet.isEmpty()) {
                // This is set before trackAppStart so that the later AppEnd duration is measured
                // from this point. elapsedRealtime is monotonic, so changes to the wall clock do
                // not affect it.
                mAppStartTime = SystemClock.elapsedRealtime();
                trackAppStart(activity);
                mEchoTracker.flush();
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
                // This is set before the AppEnd event so that the next AppStart reports
                // resumeFromBackground as true.
                mResumeFromBackground = true;
                trackAppEnd(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void trackAppEnd(Activity activity) {
        try {
            // The duration is the elapsed time since the last AppStart. A start at 10000 ms and an
            // end at 70000 ms give 60000.
            JSONObject properties = new JSONObject();

            //添加Activity名称
            properties.put("screenName", activity.getClass().getCanonicalName());
            //添加App前台停留时长
            properties.put("duration", SystemClock.elapsedRealtime() - mAppStartTime);

            TrackParams.Builder builder = new TrackParams.Builder().setProperties(properties);
            mEchoTracker.track("AppEnd", builder.build());
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

    private void trackAppStart(Activity activity) {
        try {
            JSONObject properties = new JSONObject();
            //添加Activity名称
            properties.put("screenName", activity.getClass().getCanonicalName());
            //添加是否从后台恢复
            properties.put("resumeFromBackground", mResumeFromBackground);
            //首次打开App
            PersistentStorage storage = mContextHolder.getPersistentCollections().getFirstTimePersistent();
            // A null from get() fails the unboxing and ends up in the catch below, so no AppStart
            // is tracked.
            boolean storageValue = (Boolean) storage.get();
            if (storageValue) {
                //将变量转化为false并持久化
                storage.commit(false);
            }
            properties.put("isFirstTime", storageValue);

            TrackParams.Builder builder = new TrackParams.Builder().setProperties(properties);
            mEchoTracker.track("AppStart", builder.build());
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

}
