/*
 * Process-wide singleton holding the latest battery current and status. The fields are volatile,
 * so a write on one thread is visible to readers on others.
 */
package com.valneria.apm.apm;

public class ApmManager {

    private static final ApmManager INSTANCE = new ApmManager();

    private volatile int batteryCurrentNow;
    private volatile int batteryStatus;

    public static ApmManager getInstance() {
        return INSTANCE;
    }

    public void setBatteryCurrentNow(int currentNow) {
        batteryCurrentNow = currentNow;
    }

    public void setBatteryStatus(int status) {
        batteryStatus = status;
    }
}
