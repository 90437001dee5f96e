/*
 * Reads CPU and GPU details through native methods in the xpu-util library.
 */
package com.beltador.xpu;

import java.util.Locale;

public class XpuUtil {
    static {
        // Runs at class initialisation, so the first use of any member loads the library; if it is
        // missing, the class fails to initialise.
        System.loadLibrary("xpu-util");
    }

    public static final int ANDROID_CPU_FAMILY_UNKNOWN = 0;
    public static final int ANDROID_CPU_FAMILY_ARM = 1;
    public static final int ANDROID_CPU_FAMILY_X86 = 2;
    public static final int ANDROID_CPU_FAMILY_MIPS = 3;
    public static final int ANDROID_CPU_FAMILY_ARM64 = 4;
    public static final int ANDROID_CPU_FAMILY_X86_64 = 5;
    public static final int ANDROID_CPU_FAMILY_MIPS64 = 6;
    public static final int ANDROID_CPU_FAMILY_MAX = 7;

    /**
     * Indexed by how many times the frequency was divided by 1000.
     */
    private static final String[] FREQ_UNITS = {
            "", "K", "M", "G"
    };

    public static native int getCpuFamily();

    /**
     * Turns the native int code into a Family through Family.of and returns that value's name().
     */
    public static String getCpuFamilyName() {
        return Family.of(getCpuFamily()).name();
    }

    public static native int getCpuCount();

    public static native int getCpuFreq();

    /**
     * Example: 1800000 gives K and 1800, then M and 1.8, and the result is "1.80 MHz".
     */
    public static String getCpuFreqFormat() {
        double freq = getCpuFreq();
        String unit = FREQ_UNITS[0];
        int i = 0;
        // Scale down by 1000 per unit step; stays at the largest unit once the units run out
        while (freq >= 1000) {
            i++;
            if (i >= FREQ_UNITS.length) {
                break;
            }
            unit = FREQ_UNITS[i];
            freq = freq / 1000;
        }

        // Locale.CHINA keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.CHINA,"%.2f %sHz",freq,unit);
    }


    public static native String gpuGetString(int param);
}
