/*
 * Uses the same two steps as IntegrationV1009, JLibrary.InitEntry then MdidSdkHelper.InitSdk, but
 * takes the listener interface from com.bun.supplier. That Class must be the one InitSdk declares,
 * because getDeclaredMethod matches parameter types exactly and otherwise throws
 * NoSuchMethodException; the proxy is built for that same Class. No failure is caught here.
 */
package com.dalmeto.oaid.internal

import android.content.Context

import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.OaidLog

internal object IntegrationV1013 : Integration {
    override fun onInitSdk(context: Context, debug: kotlin.Boolean, identifierListener: IdentifierListener): Int {
        var clazz = Class.forName("com.bun.miitmdid.core.JLibrary")
        val initEntry = clazz.getDeclaredMethod("InitEntry", Context::class.java)
        val status = initEntry.invoke(null, context) as Enum<*>
        OaidLog.d("com.bun.miitmdid.core.JLibrary#InitEntry = $status")
        clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        val iIdentifierListenerClass = Class.forName("com.bun.supplier.IIdentifierListener")
        val initSdk = clazz.getDeclaredMethod("InitSdk", Context::class.java, Boolean::class.java, iIdentifierListenerClass)
        if (!initSdk.isAccessible) initSdk.isAccessible = true
        return initSdk.invoke(null, context, debug, identifierListener.proxyListener(iIdentifierListenerClass)) as Int
    }
}
