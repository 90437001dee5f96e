package com.dalmeto.sdk.util.internal

import kotlin.reflect.KProperty

class UntilNotNull<T : Any>(private val source: () -> T?) {
    @Volatile
    private var value: T? = null

    /**
     * Throws while [source] still gives null.
     */
    fun get(name: String): T = value ?: source()?.also { value = it }
        ?: throw IllegalStateException("$name is not available yet")
}

operator fun <T : Any> UntilNotNull<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get(property.name)
