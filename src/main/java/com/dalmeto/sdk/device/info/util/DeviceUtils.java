/*
 * Reads the system screen brightness and scales it to a 0–100 percentage.
 */
package com.dalmeto.sdk.device.info.util;

import android.provider.Settings;

import com.dalmeto.sdk.util.Apps;

public class DeviceUtils {
    public static int brightness() {
        int brightness = 0;
        try {
            // 获取亮度的数据
            brightness = Settings.System.getInt(Apps.getApplication().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Throwable e) {
            DLog.printStackTrace(e);
        }
        // Keeps the low byte and scales it, so 128 gives 128*100/255 = 50.19, truncated to 50; a
        // failed read leaves 0.
        return (int) ((brightness & 0xFF) * 100.0f / 255.0f);
    }
}
