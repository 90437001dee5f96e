/*
 * Case conversion pinned to Locale.CHINA, independent of the device locale; null input throws
 * NullPointerException.
 */
package com.dalmeto.sdk.advert.util;

import java.util.Locale;

public class StringUtils {

    public static String toLowerCase(String source) {
        return source.toLowerCase(Locale.CHINA);
    }

    public static String toUpperCase(String source) {
        return source.toUpperCase(Locale.CHINA);
    }
}
