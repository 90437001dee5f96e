/*
 * Retrofit call adapter that wraps each Call whose body type is Result in a ResultCall. Every call
 * goes to the delegate, and each answer, success or failure, passes through one fallback. The
 * fallback swaps a failed call, a non-2xx status or a missing body for a code -1 Result inside a
 * successful Response, so enqueue callers only ever get onResponse.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * For apis answering Call<Result<T>> (suspend functions too): a failed call, an error status or a
 * body that does not convert gives an error Result (code -1) instead of an exception.
 */
internal class BffResponseAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next factory, here for any return type other than a
        // parameterized Call.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, returnType)
        if (getRawType(bodyType) != Result::class.java) return null
        return object : CallAdapter<Result<Any>, Call<Result<Any>>> {
            override fun responseType() = bodyType
            override fun adapt(call: Call<Result<Any>>): Call<Result<Any>> = ResultCall(call)
        }
    }

    private class ResultCall(private val delegate: Call<Result<Any>>) : Call<Result<Any>> {

        /**
         * A successful response with a body passes unchanged. Otherwise the info comes from the
         * exception, else from the status text, e.g. a 500 with message Internal Server Error
         * becomes code -1 with that info. The raw response is rebuilt with code 200 because
         * Response.success rejects an unsuccessful one.
         */
        private fun fallback(response: Response<Result<Any>>?, t: Throwable?): Response<Result<Any>> {
            val body = response?.body()
            if (response != null && response.isSuccessful && body != null) return response
            BffLog.w(response?.toString(), t)
            val error = Result.error<Any>(-1, t?.message ?: response?.message())
            return if (response != null) Response.success(error, response.raw().newBuilder().code(200).build())
            else Response.success(error)
        }

        override fun execute(): Response<Result<Any>> = try {
            fallback(delegate.execute(), null)
        } catch (e: Exception) {
            fallback(null, e)
        }

        override fun enqueue(callback: Callback<Result<Any>>) {
            delegate.enqueue(object : Callback<Result<Any>> {
                override fun onResponse(call: Call<Result<Any>>, response: Response<Result<Any>>) {
                    callback.onResponse(this@ResultCall, fallback(response, null))
                }

                override fun onFailure(call: Call<Result<Any>>, t: Throwable) {
                    callback.onResponse(this@ResultCall, fallback(null, t))
                }
            })
        }

        /**
         * The clone is wrapped again, or the copy would lose the fallback.
         */
        override fun clone(): Call<Result<Any>> = ResultCall(delegate.clone())
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        @JvmStatic
        fun create() = BffResponseAdapterFactory()
    }
}
