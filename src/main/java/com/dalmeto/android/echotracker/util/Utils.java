package com.dalmeto.android.echotracker.util;

import android.text.TextUtils;

public class Utils {

    /**
     * An id made only of '0' and '-' (e.g. a zeroed OAID "00000000-0000-...") is not effective.
     */
    public static boolean isEffectiveId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (c != '0' && c != '-') {
                return true;
            }
        }
        return false;
    }
}
