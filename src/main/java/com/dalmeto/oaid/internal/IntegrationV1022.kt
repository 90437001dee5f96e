/*
 * Starts the SDK through MdidSdkHelper.InitSdk with the caller's listener proxied to
 * com.bun.miitmdid.interfaces.IIdentifierListener, and onInitSdk delegates to HelperInitSdk. The
 * result is InitSdk's Int. The one exception is a null-to-int unboxing failure inside the SDK,
 * which becomes ERROR_UNBOXING so the caller receives a code instead of an exception; every other
 * exception is rethrown.
 */
package com.dalmeto.oaid.internal

import android.content.Context

import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.Oaid
import com.dalmeto.oaid.OaidLog

import java.lang.reflect.Method

internal object IntegrationV1022 : Integration {

    override fun onInitSdk(context: Context, debug: kotlin.Boolean, identifierListener: IdentifierListener): Int =
        HelperInitSdk(context, debug, identifierListener)

    /**
     * 通过 com.netease.nis.sdkwrapper.Utils#rL 初始化
     */
    @Suppress("UNCHECKED_CAST", "PrivateApi")
    private fun UtilsInitSdk(context: Context, debug: kotlin.Boolean, identifierListener: IdentifierListener): Int {
        val fingerprints = mapOf("1.0.25" to 1606976968500L, "1.0.22" to 1594371206304L, "1.0.23" to 1598952044250L)

        val clazz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
        val params = arrayOfNulls<Any>(6)
        params[1] = context
        params[2] = debug
        params[3] = identifierListener.proxyListener(clazz)
        params[4] = 28 // Build.VERSION_CODES.P
        params[5] = fingerprints[Oaid.version]

        val utils = Class.forName("com.netease.nis.sdkwrapper.Utils")
        val rL = utils.getDeclaredMethod("rL", Array<Any>::class.java)
        if (!rL.isAccessible) rL.isAccessible = true
        // params is passed as the single Object[] argument of rL
        return rL.invoke(null, params) as? Int ?: 0
    }

    /**
     * 直接初始化
     */
    @Suppress("UNCHECKED_CAST")
    private fun HelperInitSdk(context: Context, debug: kotlin.Boolean, identifierListener: IdentifierListener): Int {
        // The class and method lookups sit outside the try, so a ClassNotFoundException or
        // NoSuchMethodException reaches the caller untouched.
        val clazz: Class<*> = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        val clazz2: Class<*> = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
        val initSdk: Method = clazz.getDeclaredMethod("InitSdk", Context::class.java, Boolean::class.java, clazz2)
        if (!initSdk.isAccessible) {
            initSdk.isAccessible = true
        }
        try {
            return initSdk.invoke(
                null,
                context,
                debug,
                identifierListener.proxyListener(clazz2),
            ) as Int
        } catch (e: Exception) {
            // invoke wraps the SDK's exception, so the message is read from e.source() rather
            // than from e.
            if (e.source().message?.contains("int java.lang.Integer.intValue()") == true) {
                // The unwrapped cause is logged rather than the reflection wrapper.
                OaidLog.w(tr = e.source())
                // 防止因为拿到null -> int错误而无法切换到下一个
                return ErrorCode.ERROR_UNBOXING.code
            }
            // Reached for every other Exception, including one whose unwrapped message is null,
            // since ?.contains then yields null rather than true.
            throw e
        }
    }
}
