/*
 * Converts between the API BaseResult and the SDK Result by copying code, data and info, and
 * mapping requestId to id and back.
 */
package com.dalmeto.bfflogin.util

import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.sdk.bff.Result

/**
 * desc: result convert
 */

fun <T> BaseResult<T>.toResult(): Result<T> {
    val result = Result<T>()
    result.code = this.code
    result.data = this.data
    result.id = this.requestId
    result.info = this.info
    return result
}

fun <T> Result<T>.toBaseResult(): BaseResult<T> {
    val result = BaseResult<T>()
    result.code = this.code
    result.data = this.data
    result.requestId = this.id
    result.info = this.info
    return result
}
