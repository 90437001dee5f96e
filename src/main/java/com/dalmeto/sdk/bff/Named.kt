package com.dalmeto.sdk.bff

/**
 * Something known by a name (an encoder, a cipher part...).
 */
interface Named {
    val name: String
}
