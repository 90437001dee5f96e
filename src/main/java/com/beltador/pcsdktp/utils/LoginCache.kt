/*
 * Keeps login strings and booleans in one process-wide Bundle that lives only in memory and lasts
 * until clear() is called or the process ends.
 */
package com.beltador.pcsdktp.utils

import android.os.Bundle
import kotlin.jvm.JvmStatic

object LoginCache {
    /**
     * The Bundle is shared by every caller, and it is also reachable directly as well as through
     * the helpers.
     */
    @JvmStatic
    val cache = Bundle()

    @JvmStatic
    fun getString(key: String): String? {
        return cache.getString(key)
    }

    @JvmStatic
    fun getString(key: String, def: String): String {
        return cache.getString(key, def)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        cache.putString(key, value)
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        // A missing key reads as false here, and as null in the single-argument getString.
        return cache.getBoolean(key)
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean {
        return cache.getBoolean(key, def)
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        cache.putBoolean(key, value)
    }

    @JvmStatic
    fun clear() {
        cache.clear()
    }
}
