/*
 * Wraps Gson's as* conversions so that a wrong element type or an unparseable value yields a
 * default (empty string, null, 0, 0L or false) instead of throwing.
 */
package com.dalmeto.webcontainer.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun JsonElement.safeAsString(): String {
    return try {
        asString
    } catch (e: Exception) {
        ""
    }
}

internal fun JsonElement.safeAsJsonObject(): JsonObject? {
    return try {
        asJsonObject
    } catch (e: Exception) {
        null
    }
}

internal fun JsonElement.safeAsJsonArray(): JsonArray? {
    return try {
        asJsonArray
    } catch (e: Exception) {
        null
    }
}

internal fun JsonElement.safeAsInt(): Int {
    return try {
        // A primitive "1" or 1 gives 1 and 1.9 gives 1; "abc" throws NumberFormatException and a
        // JsonObject throws too, and both are caught to 0.
        asInt
    } catch (e: Exception) {
        0
    }
}

internal fun JsonElement.safeAsLong(): Long {
    return try {
        asLong
    } catch (e: Exception) {
        0L
    }
}

internal fun JsonElement.safeAsBoolean(): Boolean {
    return try {
        asBoolean
    } catch (e: Exception) {
        false
    }
}
