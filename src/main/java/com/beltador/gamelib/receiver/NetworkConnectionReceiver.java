/*
 * Turns each connectivity broadcast into one boolean and hands it to every callback in a
 * process-wide static list. Callbacks stay in that list until unregisterCallbacks removes them.
 */
package com.beltador.gamelib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered for CONNECTIVITY_CHANGE; tells every registered callback whether a network is now
 * connected.
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {
    /**
     * Copy-on-write, so a callback may unregister itself while onReceive iterates; the loop walks
     * the snapshot taken when it began.
     */
    private static final List<Callback> CALLBACKS = new CopyOnWriteArrayList<>();

    public interface Callback {
        void onNetworkChanged(boolean connected);
    }

    public static void registerCallbacks(Callback callback) {
        // A null callback, or one already present (by equals), is ignored, so each callback is
        // told once per change.
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void unregisterCallbacks(Callback callback) {
        CALLBACKS.remove(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no ConnectivityManager or no active network.
        boolean connected = info != null && info.isConnected();
        for (Callback callback : CALLBACKS) {
            callback.onNetworkChanged(connected);
        }
    }
}
