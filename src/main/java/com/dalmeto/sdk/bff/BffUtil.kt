/*
 * Derives encryption settings from an EncryptParams. joinKeyString joins aesKey, algorithm, mode,
 * padding, encoder, appId and timestamp with "#", and null values appear as the text "null".
 * newEncrypt takes each argument it is not given from the params, then builds an Encryption.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.internal.Encryption

internal fun EncryptParams.joinKeyString(
    aesKey: String?, appId: String?, timestamp: Long,
) = arrayOf(
    aesKey, algorithm, mode, padding, encoder, appId, timestamp
).joinToString("#")

@JvmOverloads
internal fun EncryptParams.newEncrypt(
    key: String,
    alg: String? = null,
    mode: String? = null,
    pad: String? = null,
    code: String? = null,
    iv: ByteArray? = null,
): Encrypt {
    val _alg = alg ?: this.algorithm.name
    val _mode = mode ?: this.mode.name
    val _pad = pad ?: this.padding.name
    // Keeps the first keySize characters, counted in chars and not bytes; a key shorter than
    // keySize makes substring throw StringIndexOutOfBoundsException.
    val _key = key.substring(0, this.algorithm.keySize)
    @Suppress("NAME_SHADOWING")
    val code = Encoder.valueOf(code ?: this.encoder.name)
    val blockSize = this.algorithm.blockSize
    // A non-empty iv argument is used as given. Otherwise, when the mode needs an IV, the UTF-8
    // bytes of the first blockSize characters of the full key are used, and if it doesn't, iv
    // stays null.
    @Suppress("NAME_SHADOWING") val iv = iv.takeIf { it != null && it.isNotEmpty() }
        ?: if (this.mode.needIv) key.substring(0, this.algorithm.blockSize).toByteArray() else null
    return Encryption(
        algorithm = _alg,
        mode = _mode,
        padding = _pad,
        key = _key,
        encoder = code,
        blockSize = blockSize,
        iv = iv
    )
}
