/*
 * Broadcast receiver that reports battery info through BatteryHelper on each battery-changed
 * intent, but only while its monitor is active.
 */
package com.valneria.apm.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class BatteryStatusReceiver extends BroadcastReceiver {

    private final BatteryStatusMonitor monitor;

    BatteryStatusReceiver(BatteryStatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips broadcasts while the monitor is inactive, and guards against a null intent so
        // getAction is never called on null.
        if (!monitor.active || intent == null) {
            return;
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            BatteryHelper.reportBatteryInfo(context, true);
        }
    }
}
