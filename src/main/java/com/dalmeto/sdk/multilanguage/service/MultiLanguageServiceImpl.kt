/*
 * Implements the multi-language service on top of the stored language type and the shared
 * setLanguage helpers. Type changes and reads go through XPref, while getTypeface turns a language
 * code into a font asset path and loads it from the current activity's assets.
 */
package com.dalmeto.sdk.multilanguage.service

import android.graphics.Typeface

import com.dalmeto.sdk.multilanguage.LOCAL_FR
import com.dalmeto.sdk.multilanguage.LOCAL_GERMAN
import com.dalmeto.sdk.multilanguage.LOCAL_ID
import com.dalmeto.sdk.multilanguage.LOCAL_IT
import com.dalmeto.sdk.multilanguage.LOCAL_PT
import com.dalmeto.sdk.multilanguage.LOCAL_SPAIN
import com.dalmeto.sdk.multilanguage.LOCAL_SYSTEM
import com.dalmeto.sdk.multilanguage.LOCAL_TR
import com.dalmeto.sdk.multilanguage.LOCAL_VN
import com.dalmeto.sdk.multilanguageapi.IMultiLanguageService
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.persis.XPref

import java.util.Locale

class MultiLanguageServiceImpl : IMultiLanguageService {
    override fun getTypeface(language: String): Typeface? {
        return try {
            val path = getPath(language)
            // Gives null when there is no current activity, and the catch gives null when loading
            // the asset throws.
            Apps.getActivity()?.assets?.let {
                Typeface.createFromAsset(it, path)
            } ?: null
        } catch (e: Exception) {
            null
        }
    }
    fun setLanguage() {
        com.dalmeto.sdk.multilanguage.setLanguage()
    }
    /**
     * Saves the type and applies it to the current activity; an unlisted type is saved but shown
     * with the system locale.
     */
    fun setLanguage(languageType: Int) {
        com.dalmeto.sdk.multilanguage.setLanguage(Apps.getActivity(), languageType)
    }
    /**
     * Only reads the stored type and does not reapply it.
     */
    fun getCurrentLanguageType() : Int {
        return XPref.getLanguageType()
    }
    fun getCurrentLanguageTypeFormat() : String {
        // Maps the stored type to a language tag. -1 and LOCAL_SYSTEM use the device default
        // language, and any other unlisted type gives "en".
        return when (XPref.getLanguageType()) {
            2 -> "zh-cn"
            1 -> "en"
            -1, LOCAL_SYSTEM -> Locale.getDefault().language
            3 -> "zh-tw"
            4 -> "ko"
            5 -> "jp"
            LOCAL_VN -> "vn"
            LOCAL_GERMAN -> "de-de"
            LOCAL_FR -> "fr-fr"
            LOCAL_TR -> "th-th"
            LOCAL_SPAIN -> "es-la"
            LOCAL_PT -> "pt-br"
            LOCAL_IT -> "it-it"
            LOCAL_ID -> "id-id"

            else -> {
                "en"
            }
        }
    }

    /**
     * Six codes get their own folder, the six minor languages share one path, and any other code
     * falls back to the zh-cn path.
     */
    private fun getPath(language: String) : String = when(language) {
        "en", "zh-cn", "zh-tw", "ko", "jp", "th" -> "$language/lan.ttf"
        "es", "fr", "de", "pt", "it", "id" -> "minor/lan.tff"
        else -> "zh-cn/lan.tff"
    }
}
