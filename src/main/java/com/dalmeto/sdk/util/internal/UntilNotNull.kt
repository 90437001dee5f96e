package com.dalmeto.sdk.util.internal

import kotlin.reflect.KProperty

class UntilNotNull<T : Any>(private val source: () -> T?) {
    @Volatile
    private var value: T? = null

    /**
     * Null while [source] still gives null: a reader that comes first gets no value, as a missing id.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(): T = (value ?: source()?.also { value = it }) as T
}

operator fun <T : Any> UntilNotNull<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get()
