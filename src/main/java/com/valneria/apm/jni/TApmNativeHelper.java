package com.valneria.apm.jni;

import java.util.HashMap;
import java.util.Map;

/** The values the Java side posts to the APM core: remote (cloud) values and the last battery info. */
public class TApmNativeHelper {

    private static final Map<String, Integer> remoteValues = new HashMap<>();
    private static int[] batteryInfo = new int[8];

    public static synchronized void postRemoteValue(String key, int value) {
        remoteValues.put(key, value);
    }

    public static synchronized void postBatteryInfo(int type, int status, int capacity, int currentAvg,
                                                    int currentNow, int chargeCounter, int reserved1, int reserved2) {
        batteryInfo = new int[]{type, status, capacity, currentAvg, currentNow, chargeCounter, reserved1, reserved2};
    }
}
