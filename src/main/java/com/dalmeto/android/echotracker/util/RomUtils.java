/*
 * Detects the ROM once and caches it for the process. getRom reads vendor system properties by
 * reflection on the hidden SystemProperties class, and the first non-empty value names the ROM.
 */
package com.dalmeto.android.echotracker.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The vendor ROM and its version, read from the system properties vendor ROMs set; on a plain
 * Android the name is the manufacturer and the version the Android release.
 */
public class RomUtils {

    /**
     * Order matters: probing stops at the first property that has a value, so on a device that
     * sets several, the earlier entry wins.
     */
    private static final String[][] ROM_PROPERTIES = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"MagicOS", "ro.build.version.magic"},
            {"ColorOS", "ro.build.version.opporom"},
            {"FuntouchOS", "ro.vivo.os.version"},
            {"Flyme", "ro.flyme.version.id"},
    };

    private static Rom sRom;

    public static class Rom {
        public String name;
        public String version;
    }

    /**
     * Synchronized so that concurrent first calls build only one Rom. The cached object is shared,
     * so changing its public fields changes it for every caller.
     */
    public static synchronized Rom getRom() {
        if (sRom == null) {
            Rom rom = new Rom();
            for (String[] property : ROM_PROPERTIES) {
                String version = getSystemProperty(property[1]);
                if (!TextUtils.isEmpty(version)) {
                    rom.name = property[0];
                    rom.version = version;
                    break;
                }
            }
            if (rom.name == null) {
                rom.name = Build.MANUFACTURER;
                rom.version = Build.VERSION.RELEASE;
            }
            sRom = rom;
        }
        return sRom;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any reflection failure counts as a missing property and returns null, which getRom
            // treats as empty.
            return null;
        }
    }
}
