/*
 * Acts as both factory and integration: create() ignores its argument and returns this same
 * instance, and onInitSdk always returns ERROR_UNKNOWN_SDK without calling any SDK.
 */
package com.dalmeto.oaid.impl

import android.content.Context

import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration

class UnknownIntegrationFactory(private val version: String) : Integration.Factory, Integration {
    override fun create(version: String): UnknownIntegrationFactory = this

    override fun onInitSdk(context: Context, debug: kotlin.Boolean, identifierListener: IdentifierListener): Int =
        ErrorCode.ERROR_UNKNOWN_SDK.code

    override fun toString(): String = "${javaClass.simpleName}(version=$version)"
}
