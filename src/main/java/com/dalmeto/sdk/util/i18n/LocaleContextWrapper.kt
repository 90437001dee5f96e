/*
 * Wraps a context so that getResources returns resources built from a copy of the base
 * configuration with the given locale set, leaving the base context's configuration untouched; the
 * resources are built on first request.
 */
package com.dalmeto.sdk.util.i18n

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * A wrapper to handle locale.
 */
private class LocaleContextWrapper(context: Context, locale: Locale): ContextWrapper(context) {
    val mResources: Resources by lazy {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        context.createConfigurationContext(configuration).resources
    }
    override fun getResources(): Resources = this.mResources
}
