package com.dalmeto.bfflogin.imp;

import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters every login request carries besides its own fields. The map is shared and read-only:
 * callers copy it before adding keys.
 */
public class CommonParamsCreator {

    private static final Map<String, Object> COMMON;

    static {
        Map<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("device_model", Build.MODEL);
        COMMON = Collections.unmodifiableMap(map);
    }

    public static Map<String, Object> create() {
        return COMMON;
    }
}
