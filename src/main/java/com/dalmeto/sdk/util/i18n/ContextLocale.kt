package com.dalmeto.sdk.util.i18n

import android.content.Context
import java.util.Locale

/** Function form of [locale]: the first locale of this context's configuration. */
fun Context.getLocale(): Locale = locale
