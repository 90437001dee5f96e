/*
 * Plain-class form of the lifecycle fan-out, handed out by Sdk.delegateListener(). Each override
 * wraps its arguments in a lambda and passes it to forEach, which looks up the listeners held by
 * DALREMEX and calls the lambda on each one. The delegate itself keeps no state.
 */
package com.beltador.gamelib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;

import io.reactivex.functions.Consumer;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Sends each Activity callback to every listener held by DALREMEX, in the collection's order. The
 * listeners are fetched again on every call, so a listener added later gets the next event.
 */
class ActivityLifecycleDelegate implements ActivityLifecycleListener {

    private static Collection<ActivityLifecycleListener> getActivityLifeCycleListener() {
        return DALREMEX.getInstance().getActivityLifeCycleListener();
    }

    /**
     * RxJava's Consumer.accept declares Exception, so each call is wrapped. Any exception from a
     * listener, checked or not, is rethrown as a RuntimeException, and the remaining listeners
     * miss that event.
     */
    private static void forEach(Consumer<ActivityLifecycleListener> consumer) {
        for (ActivityLifecycleListener l : getActivityLifeCycleListener()) {
            try {
                consumer.accept(l);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        forEach(l -> l.onActivityResult(activity, requestCode, resultCode, data));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        forEach(l -> l.onConfigurationChanged(activity, newConfig));
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // As with Activity.onCreate, the Bundle may be null on a fresh start; it is passed through
        // unchanged.
        forEach(l -> l.onCreate(activity, savedInstanceState));
    }

    @Override
    public void onDestroy(Activity activity) {
        forEach(l -> l.onDestroy(activity));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        forEach(l -> l.onNewIntent(activity, intent));
    }

    @Override
    public void onPause(Activity activity) {
        forEach(l -> l.onPause(activity));
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // The same permissions and grantResults arrays go to every listener, so a change made by
        // one listener is seen by the next.
        forEach(l -> l.onRequestPermissionsResult(activity, requestCode, permissions, grantResults));
    }

    @Override
    public void onRestart(Activity activity) {
        forEach(l -> l.onRestart(activity));
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        forEach(l -> l.onRestoreInstanceState(activity, savedInstanceState));
    }

    @Override
    public void onResume(Activity activity) {
        forEach(l -> l.onResume(activity));
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        forEach(l -> l.onSaveInstanceState(activity, outState));
    }

    @Override
    public void onStart(Activity activity) {
        forEach(l -> l.onStart(activity));
    }

    @Override
    public void onStop(Activity activity) {
        forEach(l -> l.onStop(activity));
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        forEach(l -> l.onWindowFocusChanged(activity, hasFocus));
    }
}
