package com.dalmeto.sdk.bff

/**
 * Client of the message back end: signed like the BFF, its data part is never encrypted.
 */
object Pigeon {
    @JvmStatic
    fun newClientBuilder(): BffClient.Builder = BffClient.Builder()
        .setSignType("hmac")
        .setEncryptPolicy { false }
}
