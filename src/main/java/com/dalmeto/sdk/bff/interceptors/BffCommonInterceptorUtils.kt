/*
 * Helpers for reading annotations from the Retrofit service method behind a request and for
 * producing the device id.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.BffClient
import retrofit2.Invocation
import okhttp3.Request
import java.lang.reflect.Method

/**
 * 优先以Method对象获取注解
 */
internal inline fun <reified T : Annotation> Method.annotation(): T? {
    return try {
        // A method-level annotation wins over the class-level one; exceptions from the lookup
        // yield null.
        getAnnotation(T::class.java) ?: declaringClass?.getAnnotation(T::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * 优先以Method对象获取注解
 */
internal inline fun <reified T : Annotation> Request.annotation(): T? {
    return invokeMethod()?.annotation<T>()
}

internal inline fun Request.invokeMethod(): Method? {
    return tag(Invocation::class.java)?.method()
}

internal fun BffClient.getDoid(): String? {
    // Returns null when no doid provider is set.
    return builder.doid?.create()
}
