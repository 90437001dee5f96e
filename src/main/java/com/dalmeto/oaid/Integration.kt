package com.dalmeto.oaid

import android.content.Context

import java.lang.reflect.InvocationTargetException

import kotlin.Throws

/**
 * Oaid.init passes onInitSdk's result through ErrorCode.of, so anything but the two INIT_OK codes
 * is treated as failure.
 */
interface Integration {

    /**
     * 初始化集成的对接sdk
     * @param context context
     * @param identifierListener 获取结果的回调
     * @return sdk返回的错误码, 见 [ErrorCode]
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun onInitSdk(context: Context, debug: Boolean, identifierListener: IdentifierListener): Int

    @Deprecated(message = "请认真校对oaid接入文档, 确定需要调用该方法")
    fun onApplicationCreate(context: Context) {
        // NOOP BY DEFAULT
    }

    interface Factory {
        /**
         * Receives Oaid.version, which is resolved once. create runs again on every init and
         * onCreate call.
         */
        fun create(version: String): Integration
    }
}
