package com.dalmeto.sdk.base.utils

import com.dalmeto.sdk.util.i18n.I18n
import java.util.Locale

/** The app's language (see [I18n.appLocale]). */
fun getLocale(): Locale = I18n.appLocale
