/*
 * Holds global settings and runs oaid sdk initialization through a pluggable Integration, which
 * integrationFactory picks for the lazily cached version. init wraps the caller's listener in
 * PermissionCompatIdentifierListener and calls onInitSdk. On any non-success code it sends the
 * default unsupported supplier to the original listener. Set versionMatchStrategy before version
 * or needCert is first read.
 */
package com.dalmeto.oaid

import android.content.Context

import com.dalmeto.oaid.impl.DefaultIntegrationFactory
import com.dalmeto.oaid.impl.DefaultVersionStrategy
import com.dalmeto.oaid.internal.PermissionCompatIdentifierListener

import kotlin.Throws
import kotlin.jvm.JvmStatic

object Oaid {

    const val TYPE_ALL = 0b0000
    const val TYPE_OAID = 0b0001
    const val TYPE_VAID = 0b0010
    const val TYPE_AAID = 0b0100

    @JvmStatic
    var type = TYPE_OAID

    @JvmStatic
    var certReader: CertReader? = null

    @JvmStatic
    var debuggable = false

    @JvmStatic
    var versionMatchStrategy: VersionStrategy = DefaultVersionStrategy()

    @JvmStatic
    var integrationFactory: Integration.Factory = DefaultIntegrationFactory()

    @JvmStatic
    var logger: ILogger = OaidLog

    /**
     * Resolved once on first access, so later changes to versionMatchStrategy do not affect it.
     */
    @JvmStatic
    val version: String by lazy { versionMatchStrategy.version }

    @JvmStatic
    val needCert: Boolean by lazy { versionMatchStrategy.needCert }

    @JvmStatic
    @Throws(OaidException::class, Throwable::class)
    fun init(context: Context, listener: IdentifierListener): Int {
        try {
            val integration = integrationFactory.create(version)
            OaidLog.i("oaid version: $version, integration=$integration")
            val callSdkCode = integration.onInitSdk(context, debuggable, PermissionCompatIdentifierListener(context, listener))
            val errorCode = ErrorCode.of(callSdkCode)
            // Any code other than the two INIT_OK values, including unmapped ones, takes this
            // path.
            if (errorCode != ErrorCode.INIT_OK_SYNC && errorCode != ErrorCode.INIT_OK_ASYNC) {
                // 初始化未成功时sdk可能不会回调, 这里转发设备不支持的回调
                listener.onSupport(IdSupplier.Default.isSupported, IdSupplier.Default)
            }
            OaidLog.i("init return: $errorCode")
            // Returns the raw sdk code, not the mapped enum, so unknown codes still reach the
            // caller.
            return callSdkCode
        } catch (e: Throwable) {
            // Every failure is rethrown wrapped in OaidException, including reflection errors from
            // onInitSdk and exceptions thrown by the listener.
            throw OaidException(e)
        }
    }

    @JvmStatic
    @Throws(OaidException::class, Throwable::class)
    fun initMsa(context: Context, listener: IdentifierListener): Int {
        return init(context, listener)
    }

    @JvmStatic
    @Throws(OaidException::class)
    fun initDevice(context: Context, listener: IdentifierListener): Int {
        return 0
    }

    @JvmStatic
    @Throws(Throwable::class)
    @Deprecated(message = "请认真校对oaid接入文档, 确定需要调用该方法")
    fun onCreate(context: Context) {
        try {
            val integration = integrationFactory.create(version)
            integration.onApplicationCreate(context)
        } catch (e: Throwable) {
            throw OaidException(e)
        }
    }
}
