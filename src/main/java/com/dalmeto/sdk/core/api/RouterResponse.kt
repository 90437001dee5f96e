/*
 * Holds the outcome of a router call: its request, result code, message, payload, optional
 * exception and a timestamp in seconds. Builder.build turns the payload into a mutable map with
 * toMap, using Gsons when gson() was the last payload setter and fastjson otherwise, and then
 * takes the code and message out of that map. The stored data is that remaining map, which dataMap
 * converts again on every read. newBuilder feeds every field back into a Builder and picks gson or
 * data by useGson, so a rebuild uses the same parser.
 */
package com.dalmeto.sdk.core.api

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.core.ecxeption.SdkIllegalParameterException
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.Throws
import com.dalmeto.sdk.util.gson.Gsons

open class RouterResponse(
    private val request: RouterRequest,
    private val ret: Int,
    private val msg: String?,
    private val data: Any?,
    private val exception: Throwable?,
    private val timestamp: Long,
    /**
     * 决定 [dataMap] 的解析器
     */
    private val useGson: Boolean
) {
    fun request(): RouterRequest = request

    fun ret(): Int = ret

    fun msg(): String? = msg

    fun data(): Any? = data

    fun exception(): Throwable? = exception

    fun timestamp(): Long = timestamp

    fun useGson(): Boolean = useGson

    /**
     * The stored data no longer has ret, code, msg or info keys, so a rebuild takes its code from
     * the ret copied here, which is always set.
     */
    open fun newBuilder(): Builder {
        return Builder().request(request)
            .ret(ret)
            .msg(msg)
            .let {
                if (useGson)
                    it.gson(data)
                else
                    it.data(data)
            }
            .exception(exception)
            .timestamp(timestamp)
    }

    /**
     * Recomputed on each access; on the fastjson path the map is serialized and parsed again, so
     * each read returns a fresh map.
     */
    val dataMap: MutableMap<String, Any>
        get() = toMap(data, useGson)

    override fun toString(): String {
        // With an exception only its root cause is printed, and the payload is left out.
        return if (exception == null)
            "RouterResponse(request=$request, ret=$ret, msg=$msg, timestamp=$timestamp, data=${dataMap})"
        else {
            "RouterResponse(request=$request, ret=$ret, msg=$msg, timestamp=$timestamp, exception=${Throws.rootCause(exception)})"
        }
    }

    companion object {
        /**
         * A null payload gives an empty map, as does a null Gsons result. On the fastjson path a
         * String is parsed as JSON object text, and any other value is first serialized to JSON.
         */
        private fun toMap(data: Any?, gson: Boolean = false): MutableMap<String, Any> {
            data ?: return linkedMapOf()
            return if (gson)
                Gsons.convert<MutableMap<String, Any>>(data, object : TypeToken<MutableMap<String, Any>>() {}.type)
                    ?: linkedMapOf()
            else
                if (data is String)
                    JSON.parseObject(data)
                else JSON.parseObject(JSON.toJSONString(data))
        }

        /**
         * Neither data nor gson sets ret, so the payload must carry ret or code, or build throws.
         */
        @JvmStatic
        fun data(request: RouterRequest, data: Any?) = Builder().request(request).data(data).build()

        @JvmStatic
        fun gson(request: RouterRequest, data: Any?) = Builder().request(request).gson(data).build()

        @JvmStatic
        @JvmOverloads
        fun create(request: RouterRequest, ret: Int, msg: String? = null) = Builder().request(request).ret(ret).msg(msg).build()
    }

    /**
     * Every field is nullable so that build can tell an unset value from a given one.
     */
    open class Builder {
        internal var request: RouterRequest? = null
        internal var ret: Int? = null
        internal var msg: String? = null
        internal var data: Any? = null
        internal var exception: Throwable? = null
        internal var timestamp: Long? = null

        /**
         * true: gson, false: [fastjson]
         * @see useGson
         */
        internal var useGson = false

        open fun request(request: RouterRequest): Builder {
            this.request = request
            return this
        }

        open fun ret(ret: Int): Builder {
            this.ret = ret
            return this
        }

        open fun msg(msg: String?): Builder {
            this.msg = msg
            return this
        }

        /**
         * Same as fastjson; the last of data, fastjson or gson to be called decides the parser.
         */
        open fun data(data: Any?): Builder {
            return fastjson(data)
        }

        open fun fastjson(data: Any?): Builder {
            this.data = data
            useGson = false
            return this
        }

        open fun gson(data: Any?): Builder {
            this.data = data
            useGson = true
            return this
        }

        open fun exception(exception: Throwable?): Builder {
            this.exception = exception
            return this
        }

        open fun timestamp(timestamp: Long): Builder {
            // Only negative values are rejected, so zero is accepted.
            if (timestamp < 0) throw SdkIllegalParameterException("timestamp >= 0 is required")
            this.timestamp = timestamp
            return this
        }

        open fun build(): RouterResponse {
            // Candidates for the code are tried in order: explicit ret, then the ret key, then the
            // code key. Each is turned to text and parsed as an Int, and the first one that
            // Ktx.tryGet yields non-null wins. For example, with ret unset and data
            // {"code":"200","msg":"ok"}, the code becomes 200, the message becomes ok and the
            // stored data becomes {}.
            val dataMap = toMap(data, useGson)
            // "ret"/"code" and "msg"/"info" are always taken out of the data map
            val code: Int? = arrayOf(ret, dataMap.remove("ret"), dataMap.remove("code"))
                .firstNotNullOfOrNull { data ->
                    Ktx.tryGet { "$data".toInt() }
                }
            // The explicit msg comes first, then the msg key, then the info key; any non-null
            // value is used through its toString.
            val message: String? = arrayOf(msg, dataMap.remove("msg"), dataMap.remove("info"))
                .firstNotNullOfOrNull { it?.toString() }

            // Request and code are required and throw IllegalStateException when absent; an unset
            // timestamp becomes the current epoch time in whole seconds.
            return RouterResponse(
                request = request ?: throw IllegalStateException("request == null"),
                ret = code ?: throw IllegalStateException("ret/data.ret/data.code is null"),
                msg = message,
                data = dataMap,
                exception = exception,
                timestamp = this.timestamp ?: System.currentTimeMillis() / 1000,
                useGson = useGson
            )
        }
    }
}
