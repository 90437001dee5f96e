@file:JvmName("XSpiUtil")

package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.proxy.InterfacesHandler
import com.dalmeto.sdk.core.proxy.NotNullHandler
import java.lang.reflect.Proxy

/**
 * line to class instance, an enum class yields its first constant
 *
 * @param line line to parse, blank lines and lines starting with # are skipped
 * @param type class Assignable
 * @return class instance, or null for a skipped line
 */
fun <T> parseLine(line: String?, type: Class<T>): T? {
    // Null, blank or '#' lines return null here before any class is loaded.
    val cls = parseText(line) ?: return null
    try {
        val clazz = Class.forName(cls)
        if (clazz.isEnum) {
            val constants = clazz.enumConstants
            if (constants.isEmpty()) throw SdkException("enum class $clazz at least declared member")
            if (constants.size > 1) {
                Clog.w("$clazz members: ${constants.joinToString(",")}, only ${constants[0]} applied")
            }
            // The first declared constant stands in for the instance; extra constants only log a
            // warning.
            return constants[0] as T
        }
        if (type.isAssignableFrom(clazz)) {
            val ctor = clazz.getDeclaredConstructor()
            // A no-arg constructor is required; making it accessible lets a private one be used.
            ctor.isAccessible = true
            return ctor.newInstance() as T
        }
        throw ClassCastException("$type unAssignableFrom $clazz")
    } catch (e: Throwable) {
        // Every failure, including class lookup and the ClassCastException above, surfaces as
        // SdkException with the original cause.
        throw SdkException(e.message, e)
    }
}

fun parseText(line: String?): String? {
    val text = (line ?: return null).trim()
    // Trimming first means an indented "#" line is also skipped.
    if (text.isEmpty() || text.startsWith("#")) return null
    return text
}

fun <T> asCollection(c: Collection<T>, type: Class<out T>): T {
    val instance = Proxy.newProxyInstance(
            type.classLoader, arrayOf(type), InterfacesHandler(c)
    )
    return instance as T
}

fun <T> notNullInstance(ret: T?, type: Class<out T>) = Proxy.newProxyInstance(
        type.classLoader, arrayOf(type), NotNullHandler(ret)
) as T

/**
 * Same as notNullInstance(null, type): the proxy implements only this interface.
 */
fun <T> Class<T>.notNullInstance(): T = notNullInstance(null, this)
