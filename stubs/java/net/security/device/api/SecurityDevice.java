package net.security.device.api;

import android.content.Context;

/**
 * Stand-in for Aliyun's device risk SDK (SecurityDevice; not served by Maven Central). No risk service runs
 * here: init answers a status other than 10000 (success) and no session is ever made.
 */
public class SecurityDevice {
    /** The status init answers: the service cannot be reached. */
    public static final int NO_SERVICE = 10008;

    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        if (listener != null) {
            listener.onInitFinish(NO_SERVICE);
        }
    }

    public SecuritySession getSession() {
        return null;
    }
}
