/*
 * Null-safe emptiness check in which null and "" both count as empty.
 */
package com.ishumei.smantifraud.util;

public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
