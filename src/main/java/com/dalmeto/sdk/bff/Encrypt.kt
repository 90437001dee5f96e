/*
 * Contract for a cipher that maps strings to strings. Only decrypt lists the JCA exceptions in
 * @Throws, so Java callers must catch them there; encrypt declares none, although an
 * implementation may still throw unchecked ones.
 */
package com.dalmeto.sdk.bff

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface Encrypt {
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    fun decrypt(input: String): String

    fun encrypt(input: String): String
}
