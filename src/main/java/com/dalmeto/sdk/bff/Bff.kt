/*
 * Holds the BffClient set by init and exposes its builder settings, OkHttp client, Retrofit
 * instances and service proxies, plus a helper that picks cipher parameters from a key, an app id
 * and a time. init must run before any member that reads client, or the lateinit access throws.
 * Each getter reads client.builder on every call, so a later init takes effect at once.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.internal.BffCoroutineExceptionHandler
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.internal.getValue
import com.dalmeto.sdk.util.persis.XPref
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object Bff {
    /**
     * Two-entry tables that encryptParams indexes with a single bit; only the last PADS entry is
     * ever read.
     */
    private val ALGS = arrayOf(Algorithm.DES, Algorithm.AES)
    private val MODES = arrayOf(Mode.ECB, Mode.CBC)
    private val PADS = arrayOf(Padding.PKCS5, Padding.PKCS7)
    private val CODES = arrayOf(Encoder.HEX, Encoder.BASE64)

    internal val builder get() = client.builder

    @JvmStatic
    val aesKey: String? get() = Ktx.tryGet { builder.aesKey }

    @JvmStatic
    val appKey: String? get() = Ktx.tryGet { builder.appKey }

    @JvmStatic
    val appId: String? get() = Ktx.tryGet { builder.appId }

    @JvmStatic
    val clientId: String? get() = Ktx.tryGet { builder.clientId }

    @JvmStatic
    val signType: String? get() = Ktx.tryGet { builder.signType }

    @JvmStatic
    val lang: String? get() = Ktx.tryGet { builder.lang?.create() }

    @JvmStatic
    val doid: String by Ktx.untilNotNull(XPref::doid)

    /**
     * Volatile, so a client set by init on one thread is seen by readers on other threads.
     */
    @Volatile
    @JvmStatic
    lateinit var client: BffClient
        private set

    /**
     * Builds a BffClient from the separate strings and passes it to init(BffClient).
     */
    @Deprecated("", ReplaceWith("Bff.init(BffClient)"))
    @JvmStatic
    fun init(
        aesKey: String,
        appKey: String,
        appId: String,
        clientId: String,
        signType: String,
        doid: String,
        lang: String
    ) = init(
        BffClient.Builder()
            .setAesKey(aesKey)
            .setAppKey(appKey)
            .setAppId(appId)
            .setClientId(clientId)
            .setSignType(signType)
            .setDoid(doid)
            .setLang(lang)
            .build()
    )

    /**
     * 程序初始化
     */
    @JvmStatic
    fun init(client: BffClient) {
        this.client = client
    }

    /**
     * 便用于直接调用加密参数
     */
    @JvmStatic
    fun encryptParams(aesKey: String, appId: String, seconds: Long): EncryptParams {
        // Low bit of the key's first char code, e.g. 'a' = 97 gives 1 and picks AES; the last char
        // of appId, e.g. 'b' = 98, gives 0 and picks ECB. aesKey and appId must be non-empty.
        val alg = ALGS[aesKey[0].toInt() and 1]
        val mode = MODES[appId.last().toInt() and 1]
        val cal = Calendar.getInstance()
        cal.time = Date(1000 * seconds)
        // Padding is always PKCS7, whatever the inputs.
        val pad = PADS[PADS.lastIndex]
        // Parity of the last decimal digit: 1234 gives 4, index 0, HEX; 1235 gives 5, index 1,
        // BASE64.
        val code = CODES[(seconds % 10).toInt() and 1]
        return EncryptParams(alg, mode, pad, code)
    }

    /**
     * 创建已经初始化的httpClient
     */
    @JvmStatic
    fun httpClient(): OkHttpClient = client.httpClient()

    /**
     * BFF 统一请求
     */
    @JvmStatic
    fun retrofit(baseUrl: String): Retrofit = client.retrofit(baseUrl)

    @JvmStatic
    inline fun <reified T> create(baseUrl: String): T =
        retrofit(baseUrl).create(T::class.java)

    /**
     * Uses the builder's base URL and throws IllegalArgumentException when setBaseUrl was never
     * called.
     */
    @JvmStatic
    inline fun <reified T> create(): T =
        retrofit(client.builder.baseUrl
            ?: throw IllegalArgumentException("BffClient.Builder#setBaseUrl(String) no invocation")
        ).create(T::class.java)

    @JvmStatic
    fun <T> create(baseUrl: String, clazz: Class<T>): T =
        retrofit(baseUrl).create(clazz)

    @JvmStatic
    fun <T> create(clazz: Class<T>): T =
        retrofit(builder.baseUrl
            ?: throw IllegalArgumentException("BffClient.Builder#setBaseUrl(String) no invocation")
        ).create(clazz)

    /**
     * Builds a new scope on every access, so cancelling one does not cancel others. Uncaught
     * exceptions go to BffCoroutineExceptionHandler.
     */
    val bffScope get() = CoroutineScope(Dispatchers.Default + BffCoroutineExceptionHandler)
}
