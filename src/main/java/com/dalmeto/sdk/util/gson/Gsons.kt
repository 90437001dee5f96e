package com.dalmeto.sdk.util.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.SdkUtil
import java.lang.reflect.Type

/**
 * 自定义LazilyParsedNumber转换。
 *
 * @see [ToNumberPolicy.LAZILY_PARSED_NUMBER]
 */
private val defaultGsonBuilder: GsonBuilder = GsonBuilder()
    .setObjectToNumberStrategy {
        val numberString = it.nextString()

        // Narrowest type wins: "123" gives Int, "3000000000" gives Long, "1.5" gives Double; a
        // string none of them accept yields null.
        null
            ?: numberString.toIntOrNull()
            ?: numberString.toLongOrNull()
            ?: numberString.toBigIntegerOrNull()
            ?: numberString.toDoubleOrNull()
            ?: numberString.toBigDecimalOrNull()
    }

private val gson: Gson = defaultGsonBuilder
    .create()

fun getNewBuilder(): GsonBuilder {
    return gson.newBuilder()
}

fun Any?.getJson(): String {
    return gson.toJson(this)
}

/**
 * 在未配置[TypeAdapter]时，默认获取的 Gson 会使用 [Double] 及 [LinkedTreeMap] 等类型来表示 Json 数据。
 * 大部分情况下可以满足业务，但少部分情况下则无法满足了，例如对精度的要求极高。<br></br>
 * 此时通过[convert]重新反序列化获取的对象，就能使用数值精度高的类型了。
 *
 * @param type 目标类型
 * @return 返回非空[T]值表示解析成功，返回空值表示解析失败。
 */
fun <T> Any?.convert(type: Type): T? {
    // A String receiver is taken as JSON text already; any other value is serialized first so it
    // can be re-read as the target type.
    val json = if (this is String) this
    else gson.toJson(this)

    // A String target returns that JSON text itself instead of parsing it.
    return if (type == String::class.java) json as T?
    else try {
        gson.fromJson(json, type)
    } catch (e: Throwable) {
        SdkUtil.w(e)
        null
    }
}

/**
 * 在未配置[TypeAdapter]时，默认获取的 Gson 会使用 [Double] 及 [LinkedTreeMap] 等类型来表示 Json 数据。
 * 大部分情况下可以满足业务，但少部分情况下则无法满足了，例如对精度的要求极高。<br></br>
 * 此时通过[convert]重新反序列化获取的对象，就能使用数值精度高的类型了。
 *
 * @param type 目标类型
 * @return 返回非空值表示解析成功，返回空表示解析失败。
 */
fun <T> Any?.convert(type: Class<T>): T? {
    val json = if (this is String) this
    else gson.toJson(this)

    return if (type === String::class.java) json as T?
    else try {
        gson.fromJson(json, type)
    } catch (e: Throwable) {
        SdkUtil.w(e)
        null
    }
}

/**
 * 按[T]的完整泛型类型重新反序列化。
 */
inline fun <reified T> Any?.convert(): T? {
    // The anonymous subclass keeps T's generic arguments, such as List<Long>, which a Class cannot
    // carry.
    return convert<T>(object : TypeToken<T>() {}.type)
}

/**
 * The functions above for callers that name them through Gsons, in Kotlin and Java alike.
 */
object Gsons {
    @JvmStatic fun getNewBuilder(): GsonBuilder = com.dalmeto.sdk.util.gson.getNewBuilder()
    @JvmStatic fun getJson(any: Any?): String = any.getJson()
    @JvmStatic fun <T> convert(any: Any?, type: Type): T? = any.convert<T>(type)
    @JvmStatic fun <T> convert(any: Any?, type: Class<T>): T? = any.convert(type)
}
