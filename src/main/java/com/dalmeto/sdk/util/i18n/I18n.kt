/*
 * Maps locales to integer language types from a fixed table, saves the chosen type in XPref and
 * applies it to a context's resources. appLocale runs the replaceable globalLocaleStrategy, which
 * reads the saved type. If that type is unsupported, the strategy falls back to the system locale
 * and saves it. createLocaleContext wraps a context in a locale through ResTransformer, after
 * creating one WebView on the main thread the first time.
 */
package com.dalmeto.sdk.util.i18n

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.webkit.WebView
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.persis.XPref
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.localize
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * A tool to handle language and locale logic.
 * @see [appLocale]
 * @see [setAndSaveLocal]
 */
object I18n {
    /**
     * Matches on language and country only, first by exact tag and then by language alone, and
     * gives -1 when nothing matches; for example pt-PT has no exact entry, so it matches PT_BR by
     * language and yields 11.
     */
    @JvmStatic
    val Locale.type; get() = Locale(this.language, this.country).toLanguageTag().let { tag ->
        Localization.values().firstOrNull { it.locale.toLanguageTag() == tag } ?:
        Localization.values().firstOrNull { it.locale.language == this.language }
    }?.type ?: -1

    /**
     * A null type is unsupported, while 0 counts as supported because DEFAULT carries it.
     */
    fun isLanguageTypeSupported(type: Int?) =
        Localization.values().firstOrNull {type != null && it.type == type} != null


    @Deprecated("getAppLocale instead")
    @JvmStatic
    fun getLocale(context: Context) = appLocale

    /**
     * Unknown types fall back to the system locale; type 0 gives the JVM default locale.
     */
    @JvmStatic
    fun getLocale(type:Int) = Localization.values()
        .firstOrNull{it.type == type}?.locale
        ?: systemLocal


    @Deprecated("setAndSaveLocal instead")
    @JvmStatic
    fun setLocal(context: Context, locale: Locale) = setAndSaveLocal(context, locale)

    @JvmStatic
    fun setAndSaveLocal(context: Context, locale: Locale) {
        // The type is saved before the context changes, so a locale outside the table is stored as
        // -1.
        XPref.languageType = locale.type
        setContextLocale(context, locale)
    }

    @JvmStatic
    fun setAndSaveLocal(context: Context, type:Int) =
        setAndSaveLocal(context, getLocale(type))

    @JvmStatic
    val systemLocal: Locale
        get() {
            // Reads the device-wide configuration rather than a context's; an empty locale list
            // falls back to the JVM default.
            val config = Resources.getSystem().configuration
            return ConfigurationCompat.getLocales(config).let{
                if(!it.isEmpty) it[0] else Locale.getDefault()
            }
        }

    @JvmStatic
    val appLocale: Locale get() = globalLocaleStrategy()

    /**
     * When the stored type is unsupported, this saves the system locale's type and applies it to
     * the application context. If the system locale is also outside the table, -1 is saved, the
     * second check fails again, and getLocale(-1) returns the system locale.
     */
    var globalLocaleStrategy: () -> Locale = {
        if(!isLanguageTypeSupported(XPref.languageType)){
            setAndSaveLocal(Apps.getApplication(), systemLocal.type)
        }

        getLocale(if(isLanguageTypeSupported(XPref.languageType)) XPref.languageType
                    else systemLocal.type)
    }

    enum class Localization(val type: Int, private val _local: Locale? = null){
        EN(1, Locale.US),
        CN(2, Locale.CHINA),
        TW(3, Locale.TAIWAN),
        KOREA(4, Locale.KOREA),
        JAPAN(5, Locale.JAPAN),
        VN(6, Locale.forLanguageTag("vi-vn")),
        GERMANY(7, Locale.GERMANY),
        FRENCH(8, Locale.forLanguageTag("fr-fr")),
        ThAI(9, Locale.forLanguageTag("th-th")),
        ES_LA(10, Locale.forLanguageTag("es-la")),
        PT_BR(11, Locale.forLanguageTag("pt-br")),
        IT_IT(12, Locale.forLanguageTag("it-it")),
        ID_ID(13, Locale.forLanguageTag("id-id")),
        DEFAULT(0)
        ;

        /**
         * DEFAULT, the only entry without a fixed locale, follows the JVM default each time it is
         * read.
         */
        val locale get() = _local ?: Locale.getDefault()
    }

    @JvmStatic
    fun setContextLocale(context: Context, locale: Locale) {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val configuration = resources.configuration
        // Edits the resources' own configuration object in place and pushes it back with
        // updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale))
            context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, displayMetrics)
        } else {
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, displayMetrics)
        }
    }

    @JvmStatic
    fun getContextLocale(context: Context): Locale = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
            context.resources.configuration.locales.get(0)
        else -> context.resources.configuration.locale
    }

    @JvmStatic
    fun setLocal(context: Context, lang: String, country: String?) {
        // A null or empty country yields a language-only locale.
        val locale = if (country.isNullOrEmpty()) Locale(lang) else Locale(lang, country)
        setAndSaveLocal(context, locale)
    }

    @JvmStatic
    @JvmOverloads
    fun createLocaleContext(context: Context, locale: Locale = appLocale): Context {
        // Reading the property runs its lazy initializer on the first call only.
        this.fixWebViewLocaleBug
        return ResTransformer.Default.localize(LocalePolicy.Custom(locale)).createAdaptContext(context)
    }

    // Creating a WebView once resets the locale; done on the main thread.
    private val fixWebViewLocaleBug: Unit by lazy {
        MainScope().launch { WebView(Apps.getApplication()).destroy() }
        Unit
    }
}
