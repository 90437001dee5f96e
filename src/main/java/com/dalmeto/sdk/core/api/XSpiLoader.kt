package com.dalmeto.sdk.core.api

import android.content.Context

/**
 * Loads the implementations of [type] listed under [path].
 */
interface XSpiLoader<T> {
    val path: String

    val type: Class<*>

    /**
     * The instances read by the last [load].
     */
    val impls: List<T>

    /**
     * @return one instance of [type] standing for all loaded implementations, or null
     */
    fun load(context: Context): T?
}
