package com.dalmeto.operations.api

import com.dalmeto.sdk.core.service.XService

/**
 * Operations (resource entry) service: the strategies configured for a scene or entry code.
 */
interface IOperationsService : XService {
    fun resourceEntryV2(params: Map<String, Any>, callback: ResultCallback)

    fun interface ResultCallback {
        fun onResult(result: Result)
    }

    /** The server's answer; [data] is its untyped `data` member. */
    class Result(val ret: Int, val msg: String?, val data: Any?)
}
