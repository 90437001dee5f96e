@file:JvmName("I18nKt")

package com.dalmeto.sdk.util.i18n

import android.content.Context
import java.util.Locale

/**
 * Wrap context to special locale
 */
@JvmOverloads
fun Context.localize(locale: Locale = I18n.appLocale): Context = I18n.createLocaleContext(this, locale)

/**
 * Get or set the context locale.
 */
var Context.locale: Locale
    get() = this.resources.configuration.let{ configeruation -> ConfigurationCompat.getLocale(configeruation) }
    set(value) = I18n.setContextLocale(this, value)
