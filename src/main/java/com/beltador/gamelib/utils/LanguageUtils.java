/*
 * Persists a numeric language choice in preferences and applies the matching Locale to an app's
 * Resources. Codes map to locales through LOCAL_MAP. The system code, or any code missing from the
 * map, resolves to the device's first preferred locale. setLanguage stores the code, resolves it
 * and pushes its language and country into the resources' Configuration. getLocale only reads the
 * stored code and resolves it, without touching any resources.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtils {
    /**
     * Preference key under which the numeric language code is stored.
     */
    public static String LOCAL_LANGUAGE = "my_local_language";

    private static final int LOCAL_SYSTEM = 0;

    private static final int LOCAL_EN = 1;

    private static final int LOCAL_CN = 2;

    private static final int LOCAL_TW = 3;

    private static final int LOCAL_KOREA = 4;

    private static final int LOCAL_JAPAN = 5;

    private static final int LOCAL_VN = 6;

    private static final int LOCAL_GERMAN = 7;

    private static final int LOCAL_FR = 8;

    private static final int LOCAL_TR = 9;

    private static final int LOCAL_SPAIN = 10;

    private static final int LOCAL_PT = 11;

    private static final int LOCAL_IT = 12;

    private static final int LOCAL_ID = 13;

    private static final HashMap<Integer, Locale> LOCAL_MAP = new HashMap<>();

    static {
        // The system code maps to null, so typeValid accepts it while getLocale still falls back
        // to the device locale.
        LOCAL_MAP.put(LOCAL_SYSTEM, null);
        LOCAL_MAP.put(LOCAL_EN, Locale.US);
        LOCAL_MAP.put(LOCAL_CN, Locale.CHINA);
        LOCAL_MAP.put(LOCAL_TW, Locale.TAIWAN);
        LOCAL_MAP.put(LOCAL_KOREA, Locale.KOREA);
        LOCAL_MAP.put(LOCAL_JAPAN, Locale.JAPAN);
        LOCAL_MAP.put(LOCAL_VN, new Locale("vi", "VN"));
        LOCAL_MAP.put(LOCAL_GERMAN, Locale.GERMANY);
        LOCAL_MAP.put(LOCAL_FR, Locale.FRANCE);
        LOCAL_MAP.put(LOCAL_SPAIN, new Locale("es", "ES"));
        LOCAL_MAP.put(LOCAL_PT, new Locale("pt", "BR"));
        LOCAL_MAP.put(LOCAL_IT, Locale.ITALY);
        LOCAL_MAP.put(LOCAL_ID, new Locale("in", "ID"));
        LOCAL_MAP.put(LOCAL_TR, new Locale("th", "TH"));
    }


    @Since("2.0.6")
    public static Locale getLocale() {
        // Nothing stored defaults to LOCAL_SYSTEM, which resolves to the device's preferred
        // locale.
        return getLocale(PCPrefer.getInt(LOCAL_LANGUAGE, LOCAL_SYSTEM));
    }

    /**
     * 初始化语言类型
     */
    public static void setLanguage(Context context, boolean fake) {
        // -1 means no choice was ever saved; then nothing is applied and the resources keep their
        // current configuration.
        int languageType = PCPrefer.getInt(LOCAL_LANGUAGE, -1);
        if (languageType != -1) {
            setLanguage(context, languageType, fake);
        }
    }

    private static Locale getLocale(int languageType) {
        Locale local = LOCAL_MAP.get(languageType);
        // A null here covers both the system code and an unknown one: for example, code 99 is
        // absent from the map, so get returns null and the device locale is used.
        if (local == null) {
            local = getSystemLocal(DALREMEX.getInstance().getApplication());
        }
        return local;
    }

    public static void setLanguage(Context context, int languageType) {
        setLanguage(context, languageType, true);
    }

    /**
     * 设置语言类型
     */
    public static void setLanguage(Context context, int languageType, boolean fake) {
        // The code is saved before it is applied, so a later getLocale returns the same locale
        // even if applying fails.
        PCPrefer.setInt(LOCAL_LANGUAGE, languageType);
        //设置应用语言类型
        Locale locale = getLocale(languageType);
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        // Only language and country are carried over; any script or variant on a device locale is
        // dropped.
        setLanguage(context, lang, country);
    }

    private static void setLanguage(Context context, String languageType) {
        setLanguage(context, languageType, "");
    }

    /**
     * 设置语言类型
     */
    private static void setLanguage(Context context, String languageType, String country) {
        Context myContext = context;

        // A null context falls back to the application from DALREMEX, which must already be
        // initialised.
        if (context == null) {
            myContext = DALREMEX.getInstance().getApplication();
        }

        Locale locale = new Locale(languageType);

        // An empty country, as from a language-only device locale, produces a Locale built from
        // the language alone.
        if (!TextUtils.isEmpty(country)) {
            locale = new Locale(languageType, country);
        }

        PGLog.d("set configuration local: " + locale);

        Resources resources = myContext.getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();

        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(locale);

        configuration.setLocales(new LocaleList(locale));

        myContext.createConfigurationContext(configuration);

        // updateConfiguration mutates the Resources object in place, so existing holders of these
        // resources see the new locale.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 获取系统首选语言
     */
    private static Locale getSystemLocal(Context context) {
        Locale locale;

        // Resources.getSystem reflects the device settings and is unaffected by the
        // updateConfiguration above; index 0 is the user's top preference.
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());

        locale = locales.get(0);

        return locale;
    }

    /**
     * True for every key in the map, 0 through 13, including the system code.
     */
    public static boolean typeValid(int languageType) {
        return LOCAL_MAP.containsKey(languageType);
    }
}
