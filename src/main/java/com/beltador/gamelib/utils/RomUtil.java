/*
 * Identifies the vendor ROM from Android system properties and Build fields. System properties are
 * read through android.os.SystemProperties.get, looked up once by reflection in the static
 * initializer. If that lookup fails, defaultGet is used instead and every property reads as its
 * default. getCurrentRom runs once during class initialisation, tries each vendor check in a fixed
 * order and caches the first match in rom for getRom.
 */
package com.beltador.gamelib.utils;

import android.os.Build;
import android.text.TextUtils;

import com.beltador.gamelib.annotation.Since;

import java.lang.reflect.Method;

@Since("1.9.5")
public class RomUtil {

    public static String getSystemProperty(String key, String defValue) {
        try {
            // The receiver is null because get is static. Any exception, including a failed cast
            // of the result, returns defValue.
            return (String) getMethod.invoke(null, key, defValue);
        } catch (Exception e) {
        }

        return defValue;
    }

    public static String getSystemProperty(String key) {
        return getSystemProperty(key, "");
    }

    /**
     * Immutable name/version pair; an unrecognised ROM gets empty strings for both.
     */
    public static class Rom{
        public final String name;
        public final String version;
        public Rom(String name, String version){
            this.name = name;
            this.version = version;
        }
    }


    private static Method getMethod;

    /**
     * Has the same parameter types as SystemProperties.get, so getMethod can be invoked the same
     * way; it ignores the key.
     */
    private static String defaultGet(String key, String defaultValue) {
        return defaultValue;
    }

    static {
        try {
            // If the class or its method cannot be found, the catch switches to defaultGet, which
            // is declared in this class, so getMethod is never left null once this block
            // completes.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            getMethod = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
        } catch (Exception e) {
            try {
                getMethod = RomUtil.class.getDeclaredMethod("defaultGet", new Class[]{String.class, String.class});
            } catch (NoSuchMethodException ex) {
                //never here
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Static initialisers run in textual order, so this field must stay below the block that sets
     * getMethod. Declared above it, getMethod would still be null, every invoke would fail, and
     * detection would see only defaults.
     */
    private static final Rom rom = getCurrentRom();

    /**
     * Order settles overlaps: a device that sets both the MIUI and EMUI properties is reported as
     * MIUI. The OPPO and OPLUS properties both report the name "OPPO", each with its own version.
     */
    private static Rom getCurrentRom() {
        if (isMIUI()) {
            return new Rom("MIUI", getMIUIVersion());
        } else if (isEMUI()) {
            return new Rom("EMUI", getEMUIVersion());
        } else if (isFlyme()) {
            return new Rom("Flyme", getFlymeVersion());
        } else if (isOPPO()) {
            return new Rom("OPPO", getOPPOVersion());
        } else if (isOPLUS()) {
            return new Rom("OPPO", getOPLUSVersion());
        } else if (isVIVO()) {
            return new Rom("VIVO", getVIVOVersion());
        } else if (isQiKu()) {
            return new Rom("QiKu", getQiKuVersion());
        } else if (isSmartisan()) {
            return new Rom("Smartisan", getSmartisanVersion());
        } else if (isEUI()) {
            return new Rom("EUI", getEUIVersion());
        } else {
            return new Rom("", "");
        }
    }

    public static Rom getRom() {
        return rom;
    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMIUI() {
        return isRom(KEY_MIUI_VERSION_NAME);
    }

    public static String getMIUIVersion() {
        return getSystemProperty(KEY_MIUI_VERSION_NAME);
    }

    public static int getMIUIVersionCode() {
        String miuiVersion = getMIUIVersion();
        int miuiVersionCode;
        try {
            // Every V is removed after upper-casing, so "V12" gives 12. "V12.5" or an empty string
            // fails to parse and gives -1.
            miuiVersionCode = Integer.parseInt(miuiVersion.trim().toUpperCase().replace("V", ""));
        } catch (Exception e) {
            miuiVersionCode = -1;
        }
        return miuiVersionCode;
    }

    private static final String KEY_EUI = "ro.letv.release.version";

    public static boolean isEUI() {
        return isRom(KEY_EUI);
    }

    public static String getEUIVersion() {
        return getSystemProperty(KEY_EUI);
    }

    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";

    public static boolean isEMUI() {
        return isRom(KEY_EMUI_VERSION_NAME);
    }

    public static String getEMUIVersion() {
        return getSystemProperty(KEY_EMUI_VERSION_NAME);
    }

    public static boolean isFlyme() {
        // Matches "flyme" anywhere in Build.DISPLAY, ignoring case.
        return Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static String getFlymeVersion() {
        return isFlyme() ? Build.DISPLAY : "";
    }

    public static int getFlymeVersionCode() {
        String flymeVersion = getFlymeVersion();
        int flymeVersionCode = 0;
        if (!TextUtils.isEmpty(flymeVersion)) {
            if (flymeVersion.toLowerCase().contains("os")) {
                flymeVersionCode = Integer.parseInt(flymeVersion.substring(9, 10));
            } else {
                flymeVersionCode = Integer.parseInt(flymeVersion.substring(6, 7));
            }
        }
        return flymeVersionCode;
    }

    private static final String KEY_OPPO_VERSION_NAME = "ro.build.version.opporom";

    public static boolean isOPPO() {
        return isRom(KEY_OPPO_VERSION_NAME);
    }

    public static String getOPPOVersion() {
        return getSystemProperty(KEY_OPPO_VERSION_NAME);
    }

    private static final String KEY_OPLUS_VERSION_NAME = "ro.build.version.oplusrom";

    public static boolean isOPLUS() {
        return isRom(KEY_OPLUS_VERSION_NAME);
    }

    public static String getOPLUSVersion() {
        return getSystemProperty(KEY_OPLUS_VERSION_NAME);
    }

    public static boolean isQiKu() {
        String manufacturer = Build.MANUFACTURER;
        // Upper-casing applies only to the QIKU check; "360" is matched in the manufacturer string
        // as given.
        return manufacturer.toUpperCase().contains("QIKU") || manufacturer.contains("360");
    }

    public static String getQiKuVersion() {
        // Reports the manufacturer string itself as the version.
        return isQiKu() ? Build.MANUFACTURER : "";
    }

    private static final String KEY_SMARTISAN_VERSION_NAME = "ro.smartisan.version";

    public static boolean isSmartisan() {
        return isRom(KEY_SMARTISAN_VERSION_NAME);
    }

    public static String getSmartisanVersion() {
        return getSystemProperty(KEY_SMARTISAN_VERSION_NAME);
    }

    private static final String KEY_VIVO_VERSION_NAME = "ro.vivo.os.version";

    public static boolean isVIVO() {
        return isRom(KEY_VIVO_VERSION_NAME);
    }

    public static String getVIVOVersion() {
        return getSystemProperty(KEY_VIVO_VERSION_NAME);
    }

    public static boolean isRom(String propName) {
        // A ROM counts as present when its property is non-empty. With the defaultGet fallback
        // every property is empty, so only the Build-based Flyme and QiKu checks can match.
        return !TextUtils.isEmpty(getSystemProperty(propName));
    }
}
