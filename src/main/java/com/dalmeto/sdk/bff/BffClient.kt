/*
 * Configures the BFF API and creates Retrofit service proxies for it. A BffClient keeps the fluent
 * Builder it was built from, which is the same instance and not a copy. It passes itself to the
 * builder's HTTP-client and Retrofit factories, so they read keys, identifiers, parameters and
 * headers from it. Service creation runs create, then retrofit(baseUrl), then
 * retrofitFactory.create, then Retrofit.create; the overloads without a URL take it from
 * Builder.baseUrl. Because the client shares its builder, setters called on that builder after
 * build() still affect later calls, and newBuilder gives an independent copy to change instead.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.factories.DefaultHttpClientFactory
import com.dalmeto.sdk.bff.factories.DefaultRetrofitFactory
import com.dalmeto.sdk.bff.internal.DefaultEncryptPolicy
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class BffClient(val builder: Builder) {
    /**
     * Returns a copy made by Builder.clone: the parameter and header maps are copied, while the
     * factories and other fields start out pointing at the same objects as this client's builder.
     */
    fun newBuilder() = builder.clone()

    /**
     * Nothing is cached here: each call asks the factory again and passes this client, so the
     * factory sees the current builder settings.
     */
    fun httpClient(): OkHttpClient = builder.okHttpClientFactory.create(this)
    fun retrofit(baseUrl: String): Retrofit = builder.retrofitFactory.create(baseUrl, this)

    /**
     * The reified type supplies T::class.java, so Kotlin callers can write create<Service>(url)
     * instead of passing a Class.
     */
    inline fun <reified T> create(baseUrl: String): T = retrofit(baseUrl).create(T::class.java)

    /**
     * 获取指定服务
     *
     * 需先设置 BFF BaseUrl，参考 [Builder.setBaseUrl]
     *
     * [T] 指定服务，参考 [retrofit2.http.GET]
     *
     * @return [T]
     */
    inline fun <reified T> create(): T = create(T::class.java)
    fun <T> create(baseUrl: String, clazz: Class<T>): T = retrofit(baseUrl).create(clazz)
    /**
     * Throws IllegalArgumentException when setBaseUrl was never called or was given null; the URL
     * itself is not checked here.
     */
    fun <T> create(clazz: Class<T>): T {
        val baseUrl = builder.baseUrl
            ?: throw IllegalArgumentException("${BffClient::class.simpleName}.${Builder::class.simpleName}#setBaseUrl(String) no invocation")
        return retrofit(baseUrl).create(clazz)
    }

    /**
     * Every setter returns this same Builder, so calls can be chained. The constructor is
     * internal, so code outside the module can't call it directly.
     */
    class Builder internal constructor() : Cloneable {
        var okHttpClientFactory: HttpClientFactory = DefaultHttpClientFactory()
            private set
        var retrofitFactory: RetrofitFactory = DefaultRetrofitFactory()
            private set

        var baseUrl: String? = null
            private set
        var aesKey: String? = null
            private set
        var appKey: String? = null
            private set
        var appId: String? = null
            private set
        var clientId: String? = null
            private set
        var signType: String? = null
            private set
        /**
         * doid accepts a factory of String or a subtype, while lang must be exactly a
         * TypeFactory<String>.
         */
        var doid: TypeFactory<out String>? = null
            private set
        var lang: TypeFactory<String>? = null
            private set

        var encryptPolicy: EncryptPolicy = DefaultEncryptPolicy
            private set
        var doidUsage: DoidUsage? = null
            private set
        /**
         * Extra request parameters by name. The map is private, so it changes only through the add
         * methods or clone, while _headers is internal so other module code may write it directly.
         */
        private var _params = mutableMapOf<String, TypeFactory<out Any?>>()
        internal var _headers = mutableMapOf<String, TypeFactory<out Any?>>()

        /**
         * Both views copy the map on every access, so callers get a snapshot that later adds don't
         * change and that can't be used to change the builder.
         */
        val typeFactoryMap: Map<String, TypeFactory<out Any?>> get() = _params.toMap()
        val headers get() = _headers.toMap()

        fun setOkHttpClientFactory(okHttpClientFactory: HttpClientFactory): Builder = this.apply {
            this.okHttpClientFactory = okHttpClientFactory
        }

        fun setRetrofitFactory(retrofitFactory: RetrofitFactory): Builder = this.apply {
            this.retrofitFactory = retrofitFactory
        }

        /**
         * 设置 API [BaseUrl][retrofit2.Retrofit.baseUrl]
         *
         * @return [Builder]
         */
        fun setBaseUrl(baseUrl: String?): Builder = this.apply {
            this.baseUrl = baseUrl
        }

        /**
         * 设置参数加密密钥
         *
         * @return [Builder]
         */
        fun setAesKey(aesKey: String?): Builder = this.apply {
            this.aesKey = aesKey
        }

        /**
         * 设置签名加密密钥
         *
         * @return [Builder]
         */
        fun setAppKey(appKey: String?): Builder = this.apply {
            this.appKey = appKey
        }

        /**
         * 设置 [appId][com.dalmeto.sdk.bff.api.SdkPublicParameters]
         *
         * @return [Builder]
         */
        fun setAppId(appId: String?): Builder = this.apply {
            this.appId = appId
        }

        /**
         * 设置 [clientId][com.dalmeto.sdk.bff.api.SdkPublicParameters]
         *
         * @return [Builder]
         */
        fun setClientId(clientId: String): Builder = this.apply {
            this.clientId = clientId
        }

        fun setSignType(signType: String): Builder = this.apply {
            this.signType = signType
        }

        /**
         * 终端唯一标识 [doid][com.dalmeto.sdk.bff.api.SdkPublicParameters]
         *
         * @return [Builder]
         */
        fun setDoid(doid: String): Builder = this.apply {
            this.doid = FixedValueFactory(doid)
        }

        /**
         * 终端唯一标识 [doid][com.dalmeto.sdk.bff.api.SdkPublicParameters]
         *
         * @return [Builder]
         */
        fun setDoid(doid: TypeFactory<out String>): Builder = this.apply {
            this.doid = doid
        }

        /**
         * 语言类型 [lang][com.dalmeto.sdk.bff.api.SdkPublicParameters]
         *
         * @return [Builder]
         */
        fun setLang(lang: String?): Builder = this.apply {
            // Null clears lang instead of wrapping null; a non-null string becomes a
            // FixedValueFactory, the same wrapping that setDoid(String) uses.
            this.lang = lang?.let { FixedValueFactory(it) }
        }

        /**
         * 语言类型 [lang][com.dalmeto.sdk.bff.api.SdkPublicParameters]
         *
         * @return [Builder]
         */
        fun setLang(lang: TypeFactory<String>): Builder = this.apply {
            this.lang = lang
        }

        fun setEncryptPolicy(encryptPolicy: EncryptPolicy): Builder = this.apply {
            this.encryptPolicy = encryptPolicy
        }

        fun setDoidUsage(doidUsage: DoidUsage): Builder = this.apply {
            this.doidUsage = doidUsage
        }

        @Suppress("unused")
        fun <T> addRequestParameter(name: String, factory: TypeFactory<T>): Builder = this.apply {
            // A later call with the same name replaces the earlier factory.
            _params[name] = factory
        }

        fun <T> addRequestParameter(name: String, value: T): Builder = this.apply {
            addRequestParameter(name, FixedValueFactory(value))
        }

        fun addRequestParameter(parameters: Map<String, TypeFactory<out Any?>>): Builder = this.apply {
            _params.putAll(parameters)
        }

        fun getRequestParameter(name: String): Any? {
            // Calls create() on each lookup, so a factory that doesn't return a fixed value may
            // give a different value each time; returns null for an unknown name.
            return _params[name]?.create()
        }

        @Suppress("SameParameterValue")
        fun <T> addHeader(name: String, value: T): Builder = this.apply {
            _headers[name] = value.toTypeFactory()
        }

        fun addHeader(headers: Map<String, TypeFactory<out Any?>>): Builder = this.apply {
            _headers.putAll(headers)
        }

        fun getHeader(name: String): Any? {
            return _headers[name]?.create()
        }

        /**
         * super.clone copies fields shallowly, so the two maps are copied here; without this step,
         * adds on the clone would also change the original builder.
         */
        public override fun clone(): Builder {
            val clone = super.clone() as Builder
            clone._params = _params.toMutableMap()
            clone._headers = _headers.toMutableMap()
            return clone
        }

        fun build() = BffClient(this)
    }
}
