/*
 * Runs a certificate step before InitSdk. MdidSdkHelper.InitCert receives what Oaid.certReader
 * reads for the context, and InitSdk is invoked with the listener proxy only after InitCert has
 * returned true.
 */
package com.dalmeto.oaid.internal

import android.content.Context

import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.Oaid
import com.dalmeto.oaid.OaidLog

internal object IntegrationV1026 : Integration {

    /**
     * Kept across calls: once it is true, later calls skip reading the certificate. A false result
     * or an exception leaves it false, so the next call tries again.
     */
    private var certInitSuccess = false

    @Suppress("PrivateApi")
    override fun onInitSdk(context: Context, debug: kotlin.Boolean, identifierListener: IdentifierListener): Int {
        val clazz: Class<*> = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        if (!certInitSuccess) {
            val initCert = clazz.getDeclaredMethod("InitCert", Context::class.java, String::class.java)
            // With no reader set, returns ERROR_CERT_READER without calling InitCert.
            val certReader = Oaid.certReader ?: return ErrorCode.ERROR_CERT_READER.code
            OaidLog.i("certReader:$certReader")
            try {
                certInitSuccess = initCert.invoke(null, context, certReader.read(context)) as kotlin.Boolean
            } catch (e: Throwable) {
                OaidLog.d(tr = e)
                return ErrorCode.ERROR_CERT_FAIL.code
            }
        }
        if (!certInitSuccess) {
            OaidLog.d("InitCert return false")
            return ErrorCode.ERROR_CERT_FAIL.code
        }
        val iIdentifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
        val initSdk = clazz.getDeclaredMethod("InitSdk", Context::class.java, Boolean::class.java, iIdentifierListenerClass)
        return initSdk.invoke(null, context, debug, identifierListener.proxyListener(iIdentifierListenerClass)) as Int
    }

}
