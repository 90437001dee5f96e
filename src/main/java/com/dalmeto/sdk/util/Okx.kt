/*
 * OkHttp helpers that copy a request or response body into an okio Buffer or UTF-8 string, plus a
 * status check.
 */
package com.dalmeto.sdk.util

import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

internal fun RequestBody.buffer(): Buffer = Buffer().also { writeTo(it) }

internal inline fun RequestBody.readUtf8(): String = buffer().readUtf8()

/**
 * Buffers the whole source and returns a clone, so the body can still be read afterwards.
 */
internal fun ResponseBody.buffer(): Buffer = source().apply { request(Long.MAX_VALUE) }.buffer.clone()

internal inline fun ResponseBody.readUtf8(): String = buffer().readUtf8()

/**
 * Codes from 200 to 399 count as ok, so redirects pass too.
 */
inline fun Response.ok(): Boolean = code in 200..399
