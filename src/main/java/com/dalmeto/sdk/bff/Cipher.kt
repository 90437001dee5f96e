package com.dalmeto.sdk.bff

import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString

/** Cipher algorithm, with its key and block sizes in bytes. */
class Algorithm private constructor(override val name: String, val keySize: Int, val blockSize: Int) : Named {
    override fun toString() = name

    companion object {
        @JvmField val DES = Algorithm("DES", 8, 8)
        @JvmField val AES = Algorithm("AES", 16, 16)
    }
}

/** Block mode; CBC needs an iv. */
class Mode private constructor(override val name: String, val needIv: Boolean) : Named {
    override fun toString() = name

    companion object {
        @JvmField val ECB = Mode("ECB", false)
        @JvmField val CBC = Mode("CBC", true)
    }
}

/** Padding, named as javax.crypto.Cipher knows it. */
class Padding private constructor(override val name: String) : Named {
    override fun toString() = name

    companion object {
        @JvmField val PKCS5 = Padding("PKCS5Padding")
        @JvmField val PKCS7 = Padding("PKCS7Padding")
    }
}

/** Text form of the cipher bytes. */
enum class Encoder : IEncoder {
    HEX {
        override fun decode(str: String) = str.decodeHex().toByteArray()
        override fun encode(bytes: ByteArray) = bytes.toByteString().hex()
    },
    BASE64 {
        override fun decode(str: String) = requireNotNull(str.decodeBase64()) { "not base64" }.toByteArray()
        override fun encode(bytes: ByteArray) = bytes.toByteString().base64()
    };
}

/** The cipher parts chosen for one request (see [Bff.encryptParams]). */
data class EncryptParams(val algorithm: Algorithm, val mode: Mode, val padding: Padding, val encoder: Encoder)
