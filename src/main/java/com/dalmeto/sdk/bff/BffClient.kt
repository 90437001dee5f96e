package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.factories.DefaultHttpClientFactory
import com.dalmeto.sdk.bff.factories.DefaultRetrofitFactory
import com.dalmeto.sdk.bff.internal.DefaultEncryptPolicy
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class BffClient(private val builder: Builder) {
    fun getBuilder() = builder
    fun newBuilder() = builder.clone()

    fun httpClient(): OkHttpClient = builder.getOkHttpClientFactory().create(this)
    fun retrofit(baseUrl: String): Retrofit = builder.getRetrofitFactory().create(baseUrl, this)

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
    fun <T> create(clazz: Class<T>): T {
        val baseUrl = builder.getBaseUrl()
            ?: throw IllegalArgumentException("${BffClient::class.simpleName}.${Builder::class.simpleName}#setBaseUrl(String) no invocation")
        return retrofit(baseUrl).create(clazz)
    }

    class Builder internal constructor() : Cloneable {
        private var okHttpClientFactory: HttpClientFactory = DefaultHttpClientFactory()
        private var retrofitFactory: RetrofitFactory = DefaultRetrofitFactory()

        private var baseUrl: String? = null
        private var aesKey: String? = null
        private var appKey: String? = null
        private var appId: String? = null
        private var clientId: String? = null
        private var signType: String? = null
        private var doid: TypeFactory<out String>? = null
        private var lang: TypeFactory<String>? = null

        private var encryptPolicy: EncryptPolicy = DefaultEncryptPolicy
        private var doidUsage: DoidUsage? = null
        private var _params = mutableMapOf<String, TypeFactory<out Any>>()
        internal var _headers = mutableMapOf<String, TypeFactory<out Any>>()

        fun getOkHttpClientFactory() = okHttpClientFactory
        fun getRetrofitFactory() = retrofitFactory

        fun getAesKey() = aesKey
        fun getAppKey() = appKey
        fun getAppId() = appId
        fun getClientId() = clientId
        fun getSignType() = signType
        fun getDoid() = doid
        fun getLang() = lang
        fun getBaseUrl() = baseUrl

        fun getEncryptPolicy() = encryptPolicy
        fun getDoidUsage() = doidUsage
        fun getTypeFactoryMap(): Map<String, TypeFactory<out Any>> = _params.toMap()
        fun getHeaders() = _headers.toMap()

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
        fun setBaseUrl(baseUrl: String): Builder = this.apply {
            this.baseUrl = baseUrl
        }

        /**
         * 设置参数加密密钥
         *
         * @return [Builder]
         */
        fun setAesKey(aesKey: String): Builder = this.apply {
            this.aesKey = aesKey
        }

        /**
         * 设置签名加密密钥
         *
         * @return [Builder]
         */
        fun setAppKey(appKey: String): Builder = this.apply {
            this.appKey = appKey
        }

        /**
         * 设置 [appId][com.dalmeto.sdk.bff.api.SdkPublicParameters]
         *
         * @return [Builder]
         */
        fun setAppId(appId: String): Builder = this.apply {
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
        fun <T : Any> addRequestParameter(name: String, factory: TypeFactory<T>): Builder = this.apply {
            _params[name] = factory
        }

        fun <T : Any> addRequestParameter(name: String, value: T): Builder = this.apply {
            addRequestParameter(name, FixedValueFactory(value))
        }

        fun addRequestParameter(parameters: Map<String, TypeFactory<out Any>>): Builder = this.apply {
            _params.putAll(parameters)
        }

        fun getRequestParameter(name: String): Any? {
            return _params[name]?.create()
        }

        @Suppress("SameParameterValue")
        fun <T : Any> addHeader(name: String, value: T): Builder = this.apply {
            _headers[name] = value.toTypeFactory()
        }

        fun addHeader(headers: Map<String, TypeFactory<out Any>>): Builder = this.apply {
            _headers.putAll(headers)
        }

        fun getHeader(name: String): Any? {
            return _headers[name]?.create()
        }

        public override fun clone(): Builder {
            val clone = super.clone() as Builder
            clone._params = _params.toMutableMap()
            clone._headers = _headers.toMutableMap()
            return clone
        }

        fun build() = BffClient(this)
    }
}
