/*
 * RiskCtrl sets up the shared Bff client for risk-control traffic, holds the device identifier
 * factories, stores init parameters from the server, and parses risk responses. init wraps the
 * given client so each OkHttp client it builds runs RiskCtrlInterceptor first. It then fetches
 * init parameters from baseUrl in the background and saves them to preferences. create builds
 * Retrofit services from baseUrl on a client with ClientEncryptPolicy applied. baseUrl is
 * lateinit, so it must be set before init or create reads it.
 */
package com.dalmeto.sdk.risk

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.factories.HttpClientFactoryWrapper
import com.dalmeto.sdk.risk.interceptor.RiskCtrlInterceptor
import com.dalmeto.sdk.risk.internal.DoidFactoryImpl
import com.dalmeto.sdk.risk.internal.getAndroidIdFactory
import com.dalmeto.sdk.risk.internal.getDeviceIdFactory
import com.dalmeto.sdk.risk.internal.getDoidFactory
import com.dalmeto.sdk.risk.internal.getOaidFactory
import com.dalmeto.sdk.risk.util.RcHandleUtil
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * <pre>
 *     desc   : 风控管理类
 * </pre>
 */
object RiskCtrl {
  @JvmStatic
  lateinit var baseUrl: String

  /**风控帐号的工厂，由外部传入 */
  @Deprecated("No more synthetic ids are used")
  var deviceIdFactory: TypeFactory<String> = getDeviceIdFactory()
  var androidIdFactory: TypeFactory<String?> = getAndroidIdFactory()

  /** oaid */
  var oaidFactory: TypeFactory<String> = getOaidFactory()

  /** gaid */
  var gaidFactory: TypeFactory<String?> = FixedValueFactory(null)

  var afidFactory: TypeFactory<String?> = FixedValueFactory(null)
  var firebaseIdFactory: TypeFactory<String?> = FixedValueFactory(null)

  // grasp oversea device
  var isOversea: TypeFactory<Boolean> = FixedValueFactory(false)
  /**
   * Listeners are kept in insertion order, and adding an equal listener twice has no effect.
   */
  internal val riskEventListener = mutableSetOf<RiskEventListener>()
  /**
   * If nothing is stored, gson.toJson(null) yields "null", which parses to null. Bad JSON is
   * logged and also gives null, so both cases fall back to Captcha.DEFAULT.
   */
  var initParams: Captcha = Captcha.DEFAULT
    // Read back from the persisted preferences rather than the cached field
    get() {
      val str = XPref.getString("RISK_PARAMS", null) ?: gson.toJson(null)
      val v = try {
        gson.fromJson<Captcha>(str, object : TypeToken<Captcha>() {}.type)
      } catch (e: Exception) {
        RcLog.w(tr = e)
        null
      }
      return v ?: Captcha.DEFAULT
    }

    /**
     * The setter writes the JSON to XPref so the getter, which reads only the preference, sees the
     * new value.
     */
    internal set(value) {
      RcLog.d("set initParams $value")
      field = value
      val str = gson.toJson(value)
      XPref.putString("RISK_PARAMS", str)
    }

  @JvmStatic
  fun initParams(): Captcha = initParams

  @JvmStatic
  fun init(aesKey: String, appKey: String, appId: String, clientId: String, lang: String) {
    // Passing "hmac" explicitly gives Java callers the default sign type without needing default
    // arguments.
    init(aesKey, appKey, appId, clientId, lang, "hmac")
  }

  @JvmStatic
  fun init(aesKey: String, appKey: String, appId: String, clientId: String, lang: String, signType: String = "hmac") {
    init(BffClient.Builder()
      .setAesKey(aesKey)
      .setAppKey(appKey)
      .setAppId(appId)
      .setClientId(clientId)
      .setSignType(signType)
      .setLang(lang)
      .build())
  }

  @JvmStatic
  fun init(client: BffClient) {
    Bff.init(client.newBuilder().setDoid(getDoidFactory()).apply {
      val factory = okHttpClientFactory
      setOkHttpClientFactory(object : HttpClientFactoryWrapper(factory) {
        override fun create(client: BffClient): OkHttpClient {
          return super.create(client).newBuilder().apply {
            // Inserting at index 0 puts RiskCtrlInterceptor ahead of any interceptors the wrapped
            // factory already added.
            interceptors().add(0, RiskCtrlInterceptor())
          }.build()
        }
      })
    }.build())

    DoidFactoryImpl.init()
    // The fetch runs asynchronously, so initParams may still hold an older or default value right
    // after init returns.
    riskScope.launch {
      // This request uses a client whose doid factory returns null. A null data field returns
      // early and keeps the stored parameters.
      initParams = Bff.client.newBuilder().setDoid(TypeFactory<String> { null }).build()
        .retrofit(baseUrl).create(RcServer::class.java).init().data ?: return@launch
    }
  }


  private fun getClient(): BffClient {
    return Bff.client.newBuilder().apply {
      setEncryptPolicy(ClientEncryptPolicy(encryptPolicy))
    }.build()
  }

  @JvmStatic
  inline fun <reified T> create(): T = create(T::class.java)

  @JvmStatic
  fun <T> create(clazz: Class<T>): T {
    return getClient().retrofit(baseUrl).create(clazz)
  }

  @JvmStatic
  fun addHandleFactory(factory: RcHandler.Factory) {
    RcHandleUtil.addRcHandleFactory(factory)
  }

  @JvmStatic
  suspend fun handleRisk(response: String): Result<Map<String, Any?>> {
    val rr: Result<Map<String, Any?>> = try {
      gson.fromJson(response, object : TypeToken<Result<Map<String, Any?>>>() {}.type)
    } catch (e: Exception) {
      RcLog.w(tr = e)
      null
    } ?: throw IllegalArgumentException("response must be struct of RiskResult, see for detail")
    return RcHandleUtil.handleResponse(rr)
  }

  fun addRiskEventListener(listener: RiskEventListener): RiskCtrl {
    riskEventListener.add(listener)
    // Returning the object lets callers chain several additions.
    return this
  }
}
