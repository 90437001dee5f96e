/*
 * Decides whether the device looks like an emulator by matching Build properties against known
 * emulator markers.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;
import android.os.Build;

/**
 * Judges from the build properties that emulator images carry.
 */
public class EmulatorDetectUtils {

    public static boolean isEmulator(Context context) {
        String fingerprint = StringUtils.toLowerCase(Build.FINGERPRINT);
        String model = StringUtils.toLowerCase(Build.MODEL);
        String hardware = StringUtils.toLowerCase(Build.HARDWARE);
        // Any single match is enough; for example, hardware "ranchu" returns true whatever the
        // fingerprint says. Brand and device are not lower-cased, so both must start with
        // lowercase "generic".
        return (fingerprint != null && (fingerprint.startsWith("generic") || fingerprint.contains("vbox")))
                || (model != null && (model.contains("emulator") || model.contains("android sdk built for")))
                || "goldfish".equals(hardware) || "ranchu".equals(hardware)
                || (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic"));
    }
}
