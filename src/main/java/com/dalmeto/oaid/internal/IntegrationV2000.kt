/*
 * Initializes an identifier SDK entirely through reflection, starting from the MdidSdkHelper
 * class. First it runs InitCert with text from Oaid.certReader, unless an earlier call already
 * succeeded. Then it wraps the caller's listener in a dynamic proxy of the SDK's
 * IIdentifierListener interface and invokes InitSdk. The result is an error code: the cert paths
 * map to ErrorCode values, and otherwise the Int that InitSdk returns is passed through unchanged.
 */
package com.dalmeto.oaid.internal

import android.content.Context
import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.Oaid
import com.dalmeto.oaid.OaidLog

@Suppress("DEPRECATION")
internal object IntegrationV2000 : Integration {

    /**
     * Shared by every call on this singleton: once InitCert returns true, later onInitSdk calls
     * skip the cert step, while a false result or a throw leaves it false so the next call
     * retries.
     */
    private var certInitSuccess = false

    @Deprecated("请认真校对oaid接入文档, 确定需要调用该方法")
    override fun onApplicationCreate(context: Context) {
        super.onApplicationCreate(context)
    }

    override fun onInitSdk(
        context: Context,
        debug: Boolean,
        identifierListener: IdentifierListener
    ): Int {
        // ClassNotFoundException is not caught here, so a missing SDK class reaches the caller as
        // an exception rather than as an error code.
        val mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        if (!certInitSuccess) {
            val initCert = mdidSdkHelper.getDeclaredMethod(
                "InitCert",
                Context::class.java,
                String::class.java
            )
            // A null certReader returns ERROR_CERT_READER before any cert work, and a throw from
            // read or InitCert returns ERROR_CERT_FAIL.
            Oaid.certReader?.let { reader ->
                OaidLog.i("certReader:$reader")
                try {
                    val cert = reader.read(context)
                    certInitSuccess = initCert.invoke(null, context, cert) as Boolean
                } catch (tr: Throwable) {
                    OaidLog.d(tr = tr)
                    return ErrorCode.ERROR_CERT_FAIL.code
                }
            } ?: return ErrorCode.ERROR_CERT_READER.code
        }
        // Reached when InitCert returned false, so no proxy is built and InitSdk is never called.
        if (!certInitSuccess) {
            OaidLog.d("InitCert return false")
            return ErrorCode.ERROR_CERT_FAIL.code
        }
        @Suppress("LocalVariableName")
        val IIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
        val listenerInvocationHandler = identifierListener.proxyListener(
            IIdentifierListener
        )
        return try {
            val initSdk = mdidSdkHelper.getDeclaredMethod(
                "InitSdk",
                Context::class.java, //context上下文
                java.lang.Boolean.TYPE, //是否开启debug
                java.lang.Boolean.TYPE, //是否获取OAID
                java.lang.Boolean.TYPE, //是否获取VAID
                java.lang.Boolean.TYPE, //是否获取AAID
                IIdentifierListener
            )
            // type bits: 1 = OAID, 2 = VAID, 4 = AAID
            val oaid = Oaid.type and 1 != 0
            // For example, Oaid.type 5 (binary 101) gives OAID true, VAID false and AAID true.
            val vaid = Oaid.type and 2 != 0
            val aaid = Oaid.type and 4 != 0
            OaidLog.i("OAID=$oaid, VAID=$vaid, AAID=$aaid")
            initSdk.invoke(
                null,
                context,
                debug,
                oaid,
                vaid,
                aaid,
                listenerInvocationHandler
            ) as Int
        } catch (e: NoSuchMethodException) {
            // Only a missing six-argument InitSdk lands here, and this overload receives no type
            // bits; exceptions thrown inside invoke propagate to the caller.
            OaidLog.d(e.message)
            val initSdk = mdidSdkHelper.getDeclaredMethod(
                "InitSdk", Context::class.java,
                //context上下文
                java.lang.Boolean.TYPE,
                //是否开启debug
                IIdentifierListener
            )
            initSdk.invoke(null, context, debug, listenerInvocationHandler) as Int
        }
    }
}
