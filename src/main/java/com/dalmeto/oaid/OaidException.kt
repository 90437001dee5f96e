package com.dalmeto.oaid

/**
 * Wraps any failure of calling the oaid sdk.
 */
class OaidException(cause: Throwable) : Exception(cause)
