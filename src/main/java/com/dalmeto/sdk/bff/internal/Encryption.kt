/*
 * Implements Encrypt on top of a JCA Cipher named from algorithm, mode and padding. It turns
 * strings into encoded ciphertext and back through the IEncoder. Each call builds and initializes
 * a fresh Cipher, so no cipher state is shared between calls. The IV is applied only when it is
 * non-empty.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.IEncoder
import java.security.Provider
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class Encryption(private val algorithm: String, private val mode: String, private val padding: String, private val key: String, private val encoder: IEncoder, private val blockSize: Int, private val iv: ByteArray?) : Encrypt {

    override fun encrypt(input: String): String {
        val cipher = try {
            // When the default providers lack the transformation, the lookup retries with Bouncy
            // Castle; if PROVIDER is null that retry throws too.
            Cipher.getInstance("$algorithm/$mode/$padding")
        } catch (e: Exception) {
            Cipher.getInstance("$algorithm/$mode/$padding", PROVIDER)
        }
        // The key string's UTF-8 bytes are the raw key, so its byte length must fit the algorithm;
        // for AES, 16 ASCII characters give a 128-bit key.
        val secretKey = SecretKeySpec(key.toByteArray(), algorithm)
        if (iv != null && iv.isNotEmpty()) {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        }
        return cipher.doFinal(input.toByteArray()).let {
            encoder.encode(it)
        }
    }

    override fun decrypt(input: String): String {
        val cipher = try {
            Cipher.getInstance("$algorithm/$mode/$padding")
        } catch (e: Exception) {
            Cipher.getInstance("$algorithm/$mode/$padding", PROVIDER)
        }
        val secretKey = SecretKeySpec(key.toByteArray(), algorithm)
        if (iv != null && iv.isNotEmpty()) {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
        }
        // trim also strips leading and trailing characters at or below a space, such as zero bytes
        // left over from NoPadding.
        return cipher.doFinal(encoder.decode(input)).let { String(it).trim() }
    }

    override fun toString(): String {
        return "Encryption(algorithm='$algorithm', mode='$mode', padding='$padding', key='$key', encoder=$encoder, blockSize=$blockSize, iv=${Arrays.toString(iv)})"
    }

    companion object {

        /**
         * Loaded by reflection so Bouncy Castle is optional; it is null when the class is absent
         * or cannot be built.
         */
        private val PROVIDER: Provider? by lazy {
            try {
                val clz = Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider")
                clz.getDeclaredConstructor().newInstance() as Provider
            } catch (e: Throwable) {
                null
            }
        }
    }
}
