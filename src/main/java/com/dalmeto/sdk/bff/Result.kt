/*
 * Gson-mapped reply envelope whose companion builders also make Results locally, so a failed call
 * and a failed api reach callers the same way, through success and error.
 */
package com.dalmeto.sdk.bff

import com.google.gson.annotations.SerializedName

/**
 * The reply of a BFF api: code 0 is success, info the text, data the payload, id the request id.
 */
open class Result<T> {
    @SerializedName("code")
    open var code: Int = 0

    @SerializedName("info")
    open var info: String? = null

    @SerializedName("data")
    var data: T? = null

    @SerializedName("request_id")
    var id: String? = null

    val success: Boolean get() = code == 0

    val error: Boolean get() = !success

    override fun toString() = "Result(code=$code, info=$info, data=$data, id=$id)"

    companion object {
        /**
         * Code defaults to -1 and the request id is kept, e.g. error<Int>() gives code -1 with
         * info, data and id all null.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> error(code: Int = -1, message: String? = null, id: String? = null): Result<T> =
            result<T>(code, message).also { it.id = id }

        @JvmStatic
        @JvmOverloads
        fun <T> result(code: Int, info: String? = null, data: T? = null): Result<T> =
            Result<T>().also {
                it.code = code
                it.info = info
                it.data = data
            }
    }
}
