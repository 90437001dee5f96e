package com.dalmeto.sdk.bff

/**
 * Makes a value each time it is asked, so a request reads it when it is built.
 */
fun interface TypeFactory<T> {
    fun create(): T?
}

/**
 * A factory that always gives the same value.
 */
class FixedValueFactory<T>(private val value: T) : TypeFactory<T> {
    override fun create(): T = value
}

internal fun <T> T.toTypeFactory(): TypeFactory<T> = FixedValueFactory(this)
