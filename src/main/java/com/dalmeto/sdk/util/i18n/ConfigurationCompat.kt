/*
 * Reads the locales from a Configuration, using the locale list on Android N and later and the
 * single locale field before that.
 */
package com.dalmeto.sdk.util.i18n

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object ConfigurationCompat {
    @JvmStatic
    fun getLocales(configuration: Configuration): LocaleListCompat {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleListCompat.wrap(configuration.locales)
        } else {
            LocaleListCompat.create(configuration.locale)
        }
    }

    @JvmStatic
    fun getLocale(configuration: Configuration): Locale {
        val locales = getLocales(configuration)
        // Falls back to the default locale when the list is empty.
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }
}
