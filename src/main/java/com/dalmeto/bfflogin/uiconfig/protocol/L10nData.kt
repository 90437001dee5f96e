package com.dalmeto.bfflogin.uiconfig.protocol

import java.util.Locale

/**
 * Holds data only; equality compares all four fields, including the Locale.
 */
data class L10nData(
    val region: String,
    val isoCode: String,
    val frontLang: String,
    val appLang: Locale
) {
}
