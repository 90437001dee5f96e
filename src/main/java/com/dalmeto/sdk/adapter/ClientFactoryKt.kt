@file:JvmName("ClientFactoryKt")

package com.dalmeto.sdk.adapter

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.Gsons

// Returns the receiver as-is when it already is a non-generic T, otherwise converts it through Gson.
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T> Any.convert(): T? {
    val token = object : TypeToken<T>() {}
    // Because of erasure, `is T` passes for any instance of a parameterized type, so those still
    // go through Gson.
    if (this is T && token.rawType == token.type) {
        return this
    }
    return Gsons.convert(this, token.type) as T?
}
