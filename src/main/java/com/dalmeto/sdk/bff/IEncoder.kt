/*
 * Text codec for bytes: implementers supply decode and encode(bytes), decodeToString reads the
 * bytes as UTF-8, and encode(String) defaults to UTF-8.
 */
package com.dalmeto.sdk.bff

import java.nio.charset.Charset

interface IEncoder : Named {
    fun decode(str: String): ByteArray

    fun decodeToString(str: String): String = decode(str).decodeToString()

    fun encode(str: String, charset: Charset = Charsets.UTF_8): String = encode(str.toByteArray(charset))

    fun encode(bytes: ByteArray): String
}
