package com.dalmeto.sdk.risk

/**
 * 风控处理结果码, 用作 [com.dalmeto.sdk.bff.Result.code]
 */
enum class ErrorCode(val value: Int) {
    /** 用户取消校验 */
    CHECK_CANCEL(-10001)
}
