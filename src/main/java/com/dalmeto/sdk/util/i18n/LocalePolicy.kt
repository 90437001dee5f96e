/*
 * Names the locale a context should take: undefined, the system's, the app's, or a given one.
 * SYSTEM and APP print the locale that I18n reports when toString is called.
 */
package com.dalmeto.sdk.util.i18n

import java.util.Locale

/**
 * Use this policy to transform an arbitrary locale on context.
 */
sealed interface LocalePolicy {
    object UNDEFINED: LocalePolicy{
        override fun toString(): String {
            return "UNDEFINED"
        }
    }
    object SYSTEM: LocalePolicy{
        override fun toString(): String {
            return "SYSTEM(${I18n.systemLocal})"
        }
    }
    object APP: LocalePolicy{
        override fun toString(): String {
            return "APP(${I18n.appLocale})"
        }
    }
    data class Custom(val locale: Locale): LocalePolicy
}
