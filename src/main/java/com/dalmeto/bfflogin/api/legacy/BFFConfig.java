/*
 * Builds one shared table at class load that maps each request header name to a factory supplying
 * that header's value. The values are computed only when a factory is called, so they reflect the
 * device and app state at that moment. Callers can read the table, and it is static and mutable.
 */
package com.dalmeto.bfflogin.api.legacy;

import android.os.Build;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.dalmeto.sdk.bff.TypeFactory;
import com.dalmeto.sdk.util.Apps;

import java.util.HashMap;
import java.util.Map;

public class BFFConfig {
    public static final Map<String, TypeFactory<?>> SDK_HEADERS = new HashMap<>();

    static {
        SDK_HEADERS.put("X-SDK-VERSION", () -> BuildConfig.SDK_VERSION);
        SDK_HEADERS.put("X-SDK-PLATFORM", () -> "android");
        // getInstance() runs once, when this class initializes, and the reference binds to that
        // instance; getChannel itself runs on each call.
        SDK_HEADERS.put("X-SDK-CHANNEL", (TypeFactory<String>) DALREMEX.getInstance()::getChannel);
        SDK_HEADERS.put("X-SDK-DEVICE-ID", () -> {
            try {
                // Any error from the device-id lookup gives a null value instead of failing the
                // whole header table.
                return TLogUtil.Device.deviceId();
            } catch (Throwable throwable) {
                return null;
            }
        });
        // This yields an Integer, not a String, which is why the map holds wildcard factories.
        SDK_HEADERS.put("X-SDK-OS-VERSION", () -> Build.VERSION.SDK_INT);
        SDK_HEADERS.put("X-SDK-APP-VERSION", (TypeFactory<String>) Apps::getVersionName);
        SDK_HEADERS.put("X-SDK-DEVICE-BRAND", () -> Build.BRAND);
        SDK_HEADERS.put("X-SDK-DEVICE-MODEL", () -> Build.MODEL);
        // for apply face verify feature
        SDK_HEADERS.put("X-SDK-FEATURE-FLAG", () -> "face_verify");
    }


}
