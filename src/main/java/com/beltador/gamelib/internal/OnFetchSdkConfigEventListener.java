/*
 * Fans each config-fetch event out to the registered listeners in insertion order. Every method
 * holds the instance lock, so registration and dispatch do not interleave.
 */
package com.beltador.gamelib.internal;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.FetchSdkConfig;

import java.util.ArrayList;
import java.util.Iterator;

@Since("1.9.5")
public class OnFetchSdkConfigEventListener implements FetchSdkConfig.OnFetchListener {

    private final ArrayList<FetchSdkConfig.OnFetchListener> onFetchListeners = new ArrayList<>();

    /**
     * Compares by identity, not equals, so only the same instance matches.
     */
    public synchronized boolean contains(FetchSdkConfig.OnFetchListener listener) {
        for (FetchSdkConfig.OnFetchListener onFetchListener : onFetchListeners) {
            if (onFetchListener == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the exact runtime class; subclasses of the given class do not count.
     */
    public synchronized boolean contains(Class<? extends FetchSdkConfig.OnFetchListener> onFetchListenerCLass) {
        for (FetchSdkConfig.OnFetchListener onFetchListener : onFetchListeners) {
            if (onFetchListener != null && onFetchListener.getClass() == onFetchListenerCLass) {
                return true;
            }
        }
        return false;
    }

    public synchronized void add(FetchSdkConfig.OnFetchListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are kept, so a listener added twice receives each event twice.
        onFetchListeners.add(listener);
    }

    @Override
    public synchronized void onEvent(FetchSdkConfig.Status status, Object obj) {
        for (Iterator<FetchSdkConfig.OnFetchListener> iterator = onFetchListeners.iterator(); iterator.hasNext(); ) {
            FetchSdkConfig.OnFetchListener onFetchListener = iterator.next();
            // Null entries are removed through the iterator itself, so the list can shrink
            // mid-loop without a ConcurrentModificationException.
            if (onFetchListener == null) {
                iterator.remove();
                continue;
            }
            onFetchListener.onEvent(status, obj);
        }
    }
}
