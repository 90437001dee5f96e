/*
 * Maps numeric language types to locales, stores the chosen type and applies it to a context's
 * resources. setLanguage(context, languageNo) saves the type in XPref and resolves it through
 * getLocale. getLocale falls back to the device's first system locale when the map gives null. The
 * string overload then rewrites the Resources configuration in place. The no-argument setLanguage
 * reapplies the stored type to the current activity.
 */
package com.dalmeto.sdk.multilanguage

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.DisplayMetrics

import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.i18n.ConfigurationCompat
import com.dalmeto.sdk.util.i18n.LocaleListCompat
import com.dalmeto.sdk.util.persis.XPref

import java.util.Locale

const val LOCAL_SYSTEM = 0
private const val LOCAL_EN = 1
private const val LOCAL_CN = 2
private const val LOCAL_TW = 3
private const val LOCAL_KOREA = 4
private const val LOCAL_JAPAN = 5
const val LOCAL_VN = 6
const val LOCAL_GERMAN = 7
const val LOCAL_FR = 8
const val LOCAL_TR = 9
const val LOCAL_SPAIN = 10
const val LOCAL_PT = 11
const val LOCAL_IT = 12
const val LOCAL_ID = 13

/**
 * LOCAL_SYSTEM is a key with a null value, so containsKey accepts it while lookups still fall
 * through to the system locale.
 */
val LOCAL_MAP = mapOf(
    LOCAL_SYSTEM to null,
    LOCAL_EN to Locale.US,
    LOCAL_CN to Locale.CHINA,
    LOCAL_TW to Locale.TAIWAN,
    LOCAL_KOREA to Locale.KOREA,
    LOCAL_JAPAN to Locale.JAPAN,
    LOCAL_VN to Locale("vi", "VN"),
    LOCAL_GERMAN to Locale.GERMANY,
    LOCAL_FR to Locale.FRANCE,
    LOCAL_SPAIN to Locale("es","ES"),
    LOCAL_PT to Locale("pt","BR"),
    LOCAL_IT to Locale.ITALY,
    LOCAL_ID to Locale("id","ID"),
    LOCAL_TR to Locale("th","TH")
)

fun setLanguage() {
    setLanguage(Apps.getActivity(), XPref.getLanguageType())
}

internal fun setLanguage(context: Context?, languageNo: Int) {
    // The type is stored before it is resolved, so a type missing from LOCAL_MAP is still saved
    // and then shown with the system locale.
    XPref.setLanguageType(languageNo)
    val locale = getLocale(languageNo)
    val language = locale.language
    val country = locale.country
    setLanguage(context, language, country)
}

@Suppress("DEPRECATION")
internal fun setLanguage(context: Context?, lang: String, country: String) {
    // Falls back to the current activity when no context is given
    val ct: Context = context ?: Apps.getActivity() ?: return

    var newLang = Locale(lang)
    // An empty country, as in a system locale of plain "en", yields a language-only Locale.
    if (!TextUtils.isEmpty(country)) {
        newLang = Locale(lang, country)
    }

    val res: Resources = ct.resources
    val dm: DisplayMetrics = res.displayMetrics
    val conf: Configuration = res.configuration
    // The configuration object is changed in place; from API 24 the locale list is also set to the
    // single new locale.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        conf.setLocale(newLang)
        conf.setLocales(LocaleList(newLang))
        ct.createConfigurationContext(conf)
        res.updateConfiguration(conf, dm)
    } else {
        conf.setLocale(newLang)
        res.updateConfiguration(conf, dm)
    }

}

internal fun getLocale(type: Int): Locale {
    return LOCAL_MAP[type] ?: getSystemLocal(Apps.getContext())
}

private fun getSystemLocal(context: Context): Locale {
    val configuration = Resources.getSystem().configuration
    val locales: LocaleListCompat = ConfigurationCompat.getLocales(configuration)
    return locales.get(0)
}
