/*
 * Unchecked base exception of the SDK, with an optional cause.
 */
package com.dalmeto.sdk.core.ecxeption

open class SdkException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
