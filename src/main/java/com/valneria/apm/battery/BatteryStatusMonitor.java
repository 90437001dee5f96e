/*
 * Keeps one broadcast receiver registered on the application context for battery-change and
 * connectivity-change broadcasts. It also holds an active flag shared with the receiver built
 * around this instance. The registered flag guards register, so a second call only logs. resume
 * and pause toggle active, and onDestroy unregisters, so the receiver's lifetime follows the
 * BackgroundAware lifecycle.
 */
package com.valneria.apm.battery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valneria.apm.apm.BackgroundAware;
import com.valneria.apm.utils.Logger;

@SuppressLint("NewApi")
public class BatteryStatusMonitor implements BackgroundAware {

    private volatile boolean registered = false;
    private Context appContext = null;
    /**
     * Package-visible so the receiver can read it; it starts true and only resume and pause change
     * it.
     */
    volatile boolean active = true;
    private BroadcastReceiver receiver = new BatteryStatusReceiver(this);

    public void register(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (!registered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The application context is kept rather than the caller's, so the registration
                // does not hold a short-lived context and unregister uses the same one.
                appContext = context.getApplicationContext();
                if (appContext != null) {
                    appContext.registerReceiver(receiver, filter);
                }
                registered = true;
                Logger.info("register receiver");
            } else {
                Logger.error("receiver already registered");
            }
        } catch (Exception e) {
            Logger.error("Register status receiver failed: " + e.getMessage());
        }
    }

    @Override
    public void resume() {
        active = true;
    }

    @Override
    public void pause() {
        active = false;
    }

    public void unregister() {
        if (appContext == null || receiver == null) {
            return;
        }
        try {
            if (registered) {
                appContext.unregisterReceiver(receiver);
                registered = false;
                // Clearing the receiver makes every later unregister call return early at the null
                // check above.
                receiver = null;
            }
        } catch (Exception e) {
            Logger.error("unregister error: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        unregister();
    }

}
