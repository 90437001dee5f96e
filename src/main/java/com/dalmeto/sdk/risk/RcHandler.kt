/*
 * Extension helpers read the risk, nonce and interaction entries from a result map, and build
 * error Results from an ErrorCode. RcHandler handles one risk code, and its Factory picks the
 * handler for each code.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result

/**
 * A missing key gives null, while a value of another type throws ClassCastException.
 */
inline fun <reified T> Map<String, Any?>.risk(): T? = this[ "risk" ] as T?
fun Map<String, Any?>.nonce(): String? = this["nonce"] as String?
fun Map<String, Any?>.interaction(): String? = this["interaction"] as String?

@Suppress("INACCESSIBLE_TYPE")
internal fun <T> Result.Companion.error(code: ErrorCode, info: String? = null, data: T? = null): Result<T> =
    result(code.value, info, data)

/**
 * 风控处理器, 处理 BFF 回包中的一种风控 code
 */
interface RcHandler {
    suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>>

    /** 按风控 code 给出处理器, 不处理时返回 null */
    fun interface Factory {
        fun create(code: Int): RcHandler?
    }
}
