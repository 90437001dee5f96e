/*
 * Builds one shared Gson that reads untyped JSON numbers as the first type that parses them: Int,
 * Long, BigInteger, Double or BigDecimal.
 */
package com.dalmeto.sdk.bff.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtil {
    @JvmStatic
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy {
        it.nextString().run { toIntOrNull() ?: toLongOrNull() ?: toBigIntegerOrNull() ?: toDoubleOrNull() ?: toBigDecimalOrNull() }
    }.create()
}
