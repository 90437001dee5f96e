/*
 * Tracks activities through Application lifecycle callbacks that init registers at most once.
 * Created activities enter a weakly held set and leave it on destroy. The most recently resumed
 * activity becomes the top, and a count of started activities decides foreground versus
 * background. Listeners hear false when the count goes from 0 to 1 and true whenever a stop leaves
 * it at 0. Before init nothing is tracked and the app counts as background.
 */
package com.beltador.gamelib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PcActivityManager {

    // Weak references compared by their referent, so the set holds each activity once
    private static final LinkedHashSet<HashWeakReference<Activity>> activities = new LinkedHashSet<>();

    /**
     * Returns the live set itself, so callers see entries added and removed by later lifecycle
     * events.
     */
    public static Collection<? extends WeakReference<? extends Activity>> getActivityReferences() {
        return activities;
    }

    public static Activity getTopActivity() {
        return topRef == null ? null : topRef.get();
    }

    /**
     * Equality and hash follow the referent, so the fresh wrapper built in onActivityDestroyed
     * matches the one added in onActivityCreated.
     */
    private static class HashWeakReference<T> extends WeakReference<T> {

        public HashWeakReference(T referent) {
            super(referent);
        }

        public HashWeakReference(T referent, ReferenceQueue<? super T> q) {
            super(referent, q);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Against a non-wrapper, a cleared reference equals anything; otherwise the referent
            // is compared with obj directly.
            if (!(obj instanceof HashWeakReference)) return get() == null || get().equals(obj);
            T ref = get();
            Object obj2 = ((HashWeakReference<?>) obj).get();
            if (ref == null) return obj2 == null;
            return ref.equals(obj2);
        }

        @Override
        public int hashCode() {
            // The hash follows the referent's hash and becomes 0 once the referent is collected.
            T referent = get();
            return referent == null ? 0 : referent.hashCode();
        }
    }

    private static class PcActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new HashWeakReference<>(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(new HashWeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the transition from 0 to 1 counts; during a switch the next activity starts
            // (count 2) before the previous stops (back to 1), so no background event fires.
            int i = activeCount.incrementAndGet();
            if (i == 1) {
                // Iterating a copy lets a listener register or remove listeners while being
                // notified.
                for (OnForeBackground foreBackground : new ArrayList<>(FORE_BACKGROUNDS)) {
                    foreBackground.onForeBackground(false);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // topRef is replaced on every resume and never cleared on pause or destroy, so get
            // returns null only after the activity is collected.
            topRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement happens before the check, so the stop that brings the count to 0 is
            // the one that notifies listeners.
            activeCount.getAndDecrement();
            if (isInBackground()) {
                for (OnForeBackground foreBackground : new ArrayList<>(FORE_BACKGROUNDS)) {
                    foreBackground.onForeBackground(true);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }

    private static WeakReference<Activity> topRef = null;

    private static Application.ActivityLifecycleCallbacks callbacks;

    private final static AtomicInteger activeCount = new AtomicInteger();

    /**
     * synchronized together with the null check makes repeated calls register the callbacks once;
     * a null application is ignored.
     */
    public static synchronized void init(Application application) {
        if (callbacks == null && application != null) {
            callbacks = new PcActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * A plain list allows duplicates: a listener registered twice is notified twice, and each
     * remove takes out one occurrence.
     */
    private final static List<OnForeBackground> FORE_BACKGROUNDS = new ArrayList<>();

    public static boolean isInBackground() {
        return activeCount.get() == 0;
    }

    /**
     * @return true is Fore ground
     */
    public static boolean isInForeground() {
        return activeCount.get() > 0;
    }

    /**
     * @param listener callback notified when the app moves between foreground and background
     */
    public static void register(OnForeBackground listener) {
        FORE_BACKGROUNDS.add(listener);
    }

    public static boolean remove(OnForeBackground listener) {
        return FORE_BACKGROUNDS.remove(listener);
    }

    /**
     * foreground / background change listener
     */
    public interface OnForeBackground {
        /**
         * @param inBackground true is background
         */
        void onForeBackground(boolean inBackground);
    }
}
