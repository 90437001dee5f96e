/*
 * Maps a BFF result's code to a risk handler and runs it. Factories registered with
 * addRcHandleFactory are asked first, newest first, then the built-in handler for the RiskCode.
 * Before handling, a handler that holds a dispatcher gets a fresh RiskEventDispatcher carrying the
 * code and the result's nonce.
 */
package com.dalmeto.sdk.risk.util

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCode
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.handler.DenyHandler
import com.dalmeto.sdk.risk.handler.FaceVeryHandler
import com.dalmeto.sdk.risk.handler.GraphicsHandler
import com.dalmeto.sdk.risk.handler.MessageHandler
import okhttp3.Response

/**
 * 按 BFF 回包的 code 找风控处理器并处理
 */
object RcHandleUtil {
    private val factories = mutableListOf<RcHandler.Factory>()

    /** 后加的工厂先于先加的和内置的处理器 */
    @Synchronized
    fun addRcHandleFactory(factory: RcHandler.Factory) {
        // Inserting at index 0 gives later registrations priority: after adding A then B, B.create
        // is asked before A.
        factories.add(0, factory)
    }

    /**
     * Email and unknown codes have no built-in handler, so without a factory match handleResponse
     * returns null.
     */
    private fun defaultHandler(code: Int): RcHandler? = when (RiskCode.of(code)) {
        RiskCode.Deny -> DenyHandler()
        RiskCode.Message -> MessageHandler()
        RiskCode.Figure -> GraphicsHandler()
        RiskCode.Face -> FaceVeryHandler()
        else -> null
    }

    /** 不是风控 code 时原样返回 */
    @Suppress("UNCHECKED_CAST")
    suspend fun handleResponse(result: Result<Map<String, Any?>>): Result<Map<String, Any?>> =
        (handleResponse(result as Result<Map<String, Any>>, null) ?: result) as Result<Map<String, Any?>>

    /**
     * @return 处理结果, 不是风控 code 时为 null
     */
    suspend fun handleResponse(result: Result<Map<String, Any>>, response: Response?): Result<Map<String, Any>>? {
        val code = result.code
        // Searched under the same lock as addRcHandleFactory; handle itself runs outside it.
        val handler = synchronized(this) { factories.firstNotNullOfOrNull { it.create(code) } }
            ?: defaultHandler(code) ?: return null
        // Reads data.risk.nonce; a missing or non-map risk, or a non-string nonce, gives null.
        val nonce = (result.data?.get("risk") as? Map<*, *>)?.get("nonce") as? String
        if (handler is RiskEventDispatcherHolder) {
            handler.dispatcher = RiskEventDispatcher(code, nonce)
        }
        RcLog.d("risk $code on ${response?.request?.url?.encodedPath}: ${handler.javaClass.simpleName}")
        return handler.handle(result)
    }
}
