/*
 * Lower-cases in the fixed English locale, whatever the device language; null stays null.
 */
package com.dalmeto.android.echotracker.util;

import java.util.Locale;

public class StringUtils {

    public static String toLowerCase(String str) {
        return str == null ? null : str.toLowerCase(Locale.ENGLISH);
    }
}
