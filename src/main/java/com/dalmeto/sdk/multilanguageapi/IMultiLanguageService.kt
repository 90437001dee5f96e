package com.dalmeto.sdk.multilanguageapi

import android.graphics.Typeface

import com.dalmeto.sdk.core.service.XService

/**
 * The SDK's language service: the font of a language (a tag such as "zh-cn", "en", "th").
 */
interface IMultiLanguageService : XService {
    fun getTypeface(language: String): Typeface?
}
