package net.security.device.api;

import android.content.Context;

/**
 * Stand-in for the Aliyun device-risk SDK (net.security.device.api, not served by Maven Central): only
 * the members the project calls. Without the real SDK there is no device token: init reports a failed
 * status and getSession answers no session (never 10000, the SDK's success code).
 */
public class SecurityDevice {
    /** The status this stand-in reports: not initialised (the real SDK is absent). */
    public static final int NOT_AVAILABLE = 10099;

    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        if (listener != null) listener.onInitFinish(NOT_AVAILABLE);
    }

    public SecuritySession getSession() {
        SecuritySession session = new SecuritySession();
        session.code = NOT_AVAILABLE;
        return session;
    }
}
