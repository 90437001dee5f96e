/*
 * Carries one router call as an api name plus its body, held both as a JSON string and as a
 * parameter map, and built through Builder, which fills whichever of the two is missing from the
 * other. The parametersOf methods decode the stored json into a caller's type with fastjson, and
 * the parametersOfGson methods do it through Gsons. The Class overloads fall back to an instance
 * made without running a constructor when decoding yields null.
 */
package com.dalmeto.sdk.core.api

import com.alibaba.fastjson.JSON
import com.google.gson.internal.UnsafeAllocator
import com.dalmeto.sdk.util.gson.Gsons
import java.lang.reflect.Type

class RouterRequest(
    val api: String,
    val json: String,
    val params: Map<String, Any>
) {
    /**
     * Only api and params are copied, not json, so build on the copy serializes json again from
     * params.
     */
    fun newBuilder() = Builder().api(api).params(params.toMap())
    override fun toString(): String {
        return "RouterRequest(api='$api', params=$params)"
    }

    fun <T> parametersOf(type: Type): T? {
        return JSON.parseObject<T>(json, type)
    }

    /**
     * Never returns null: a null parse result is replaced by a constructor-less instance whose
     * fields keep their default values.
     */
    fun <T : Any> parametersOf(clazz: Class<T>): T {
        return JSON.parseObject(json, clazz) ?: newInstance(clazz)
    }

    fun <T> parametersOfGson(type: Type): T? {
        return Gsons.convert(json, type)
    }

    fun <T : Any> parametersOfGson(clazz: Class<T>): T {
        return Gsons.convert(json, clazz) ?: newInstance(clazz)
    }

    companion object {
        @JvmStatic
        private val unsafeAllocator: UnsafeAllocator = UnsafeAllocator.create()

        // creates an instance without calling a constructor
        @JvmStatic
        private fun <T> newInstance(type: Class<T>): T = unsafeAllocator.newInstance(type)

        /**
         * @param api
         * @return RouterRequest
         */
        @JvmStatic
        fun api(api: String) = Builder().api(api).build()

        @JvmStatic
        fun create(api: String, params: Map<String, Any>) = Builder().api(api).params(params).build()

        /**
         * @param api
         * @param json req body json format, params are parsed from it
         * @return RouterRequest
         */
        @JvmStatic
        fun create(api: String, json: String) = Builder().api(api).json(json).build()
    }

    /**
     * Setters return this for chaining; fields stay null until set, so build can tell what is
     * missing.
     */
    open class Builder {
        internal var api: String? = null
        internal var json: String? = null
        internal var params: MutableMap<String, Any> = LinkedHashMap()

        open fun api(api: String): Builder {
            this.api = api
            return this
        }

        open fun json(json: String): Builder {
            this.json = json
            return this
        }

        /**
         * Merges into the existing map, so a repeated key takes the latest value.
         */
        open fun params(params: Map<String, Any>): Builder {
            this.params.putAll(params)
            return this
        }

        open fun params(key: String, value: Any): Builder {
            this.params.put(key, value)
            return this
        }

        open fun build(): RouterRequest {
            // Without explicit json, the body is serialized from params; for example, params {a=1}
            // gives json {"a":1}.
            json = json ?: JSON.toJSONString(params)
            // Non-empty params are kept as given; otherwise they are parsed from json, and a parse
            // failure leaves an empty map. When both json and params were set, neither is checked
            // against the other.
            val ret: MutableMap<String, Any> = params.takeUnless { it.isEmpty() } ?: try {
                JSON.parseObject(json)
            } catch (e: Exception) {
                linkedMapOf()
            }
            params = ret
            // A missing api throws here, while json is already non-null from the step above.
            return RouterRequest(
                api = api ?: throw IllegalStateException("api == null"),
                json = checkNotNull(json),
                params = params
            )
        }
    }
}
