/*
 * Hashing helpers on String that work on the string's UTF-8 bytes. md5 and hmacMd5 return
 * lowercase hex through okio's ByteString.hex, while hmac returns the raw ByteString for any Mac
 * algorithm name; hmacMd5 is hmac with "HmacMD5".
 */
package com.dalmeto.sdk.bff

import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal object Digest {
    @JvmStatic
    fun String.md5() = this.toByteArray().toByteString().md5().hex()

    @Throws(NoSuchAlgorithmException::class)
    @JvmStatic
    fun String.hmacMd5(key: String): String {
        val algorithm = "HmacMD5"
        return this.hmac(algorithm, key).hex()
    }

    @Throws(NoSuchAlgorithmException::class)
    @JvmStatic
    fun String.hmac(algorithm: String, key: String): ByteString {
        try {
            val mac = Mac.getInstance(algorithm)
            mac.init(SecretKeySpec(key.toByteArray(), algorithm))
            return mac.doFinal(this.toByteArray()).toByteString()
        } catch (e: InvalidKeyException) {
            // Turns a rejected key into an unchecked IllegalArgumentException, while
            // NoSuchAlgorithmException for an unknown algorithm name still propagates.
            throw IllegalArgumentException(e)
        }
    }
}
