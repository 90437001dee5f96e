/*
 * Sets up the SDK's backend network client at init time. It reads init parameters from the init
 * service's router params if there are any, and from the "PSDKNetwork" config entry otherwise.
 * Next it checks and applies the language, and picks the clientId from the "region_client"
 * resource table. It then builds a signed BffClient with fixed request parameters, lazily computed
 * headers and a login-state interceptor. It hands that client to RiskCtrl and finally publishes
 * "platId". Each step uses the result of the one before, so the order matters.
 */
package com.dalmeto.sdk.adapter.bff

import android.content.Context
import android.os.Build
import com.beltador.gamelib.BuildConfig
import com.dalmeto.android.echotracker.util.SystemUtils
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.alibaba.fastjson.JSON
import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.factories.HttpClientFactoryWrapper
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.i18n.I18n
import okhttp3.OkHttpClient

@Task(name = "PSDKNetwork")
class BffInitAdapterRouter: InitServiceRouter() {

    /**
     * Fetched once when the router is built; a non-empty routerParams takes precedence over the
     * config map in onInit.
     */
    private val service: InitService = InitServiceRouter.getService()

    override fun onInit(config: Map<String, Any>) {
        // Expected config shape for the fallback: {"PSDKNetwork": {"sdk_list": [{"sdk_id":
        // "public", "extra": {...}}]}}; a missing key throws IllegalArgumentException and a wrong
        // type throws ClassCastException.
        val params =
            if(service.routerParams.isNotEmpty()) {
                val routerParams: Any = service.routerParams
                // Already-typed params are used as is; any other non-empty value is converted with
                // Gson, so the @SerializedName keys and alternates apply.
                if (routerParams is SdkInitParamsCompat) routerParams
                else Gsons.convert(routerParams, SdkInitParamsCompat::class.java) as SdkInitParamsCompat
            } else {
                val sdkConf = (config["PSDKNetwork"] ?: throw IllegalArgumentException("PSDKNetwork(object) not found")) as Map<*, *>
                val sdkList = (sdkConf["sdk_list"] ?: throw IllegalArgumentException("PSDKNetwork.sdk_list not found")) as List<*>
                // Entries that are not maps are skipped; if no entry has sdk_id "public", first
                // throws NoSuchElementException.
                val sdkItem = sdkList.first {
                    (it is Map<*, *>)
                            &&  "public" == it["sdk_id"]
                } as Map<*, *>
                // Round-trips "extra" through a fastjson string, so the @JSONField names and
                // alternateNames (for example "server_url") map onto the fields.
                JSON.parseObject(JSON.toJSONString(sdkItem["extra"]), SdkInitParamsCompat::class.java)
            }

        // An unsupported language stops init before any client is built.
        if (!I18n.isLanguageTypeSupported(params.languageType)) {
            throw RuntimeException("languageType not support")
        }
        I18n.setLocal(Apps.getApplication() as Context, I18n.getLocale(params.languageType))

        // 通过region_client表按region查找clientId和region
        val regionClientConfig: Any? = ResUtils.getStringConfig(Apps.getContext(), "region_client")
        // Three cases: no config gives null, an already-typed array is cast, and anything else is
        // converted by Gson.
        val regionClients: Array<RegionClient>? = when {
            regionClientConfig == null -> null
            regionClientConfig is Array<*> && regionClientConfig.isArrayOf<RegionClient>() -> regionClientConfig as Array<RegionClient>
            else -> Gsons.convert(regionClientConfig, Array<RegionClient>::class.java) as Array<RegionClient>?
        }
        // Matches on region equality. For example, params.region "sg" with the entry
        // {"r":"sg","c":"abc"} gives clientId "abc" and region "sg". With no match, clientId falls
        // back to params.clientId and region stays null.
        val regionClient = regionClients?.firstOrNull { it.region == params.region }
        val clientId = regionClient?.clientId ?: params.clientId
        val region = regionClient?.region
        if (clientId == null) {
            throw IllegalArgumentException("clientId not found")
        }

        val client = BffClient.Builder()
            .setClientId(clientId)
            .setAesKey(params.aesKey)
            .setAppKey(params.appKey)
            .setAppId(params.appId)
            .setBaseUrl(params.server)
            .setSignType("hmac")
            .setLang(TypeFactory<String>{ XClientCompat.backendLang })
            .addRequestParameter("sdk_platform", "android")
            .addRequestParameter("os_platform", "2")
            .addRequestParameter("sdk_channel", TypeFactory<Any>{ XClientCompat.channel })
            .addRequestParameter("region", region)
            .addRequestParameter("adplatid", XClientCompat.adPlatId)
            .addHeader(SDK_HEADERS)
            .apply {
                // 登录态失效（1012/1013）时通知游戏
                setOkHttpClientFactory(object : HttpClientFactoryWrapper(okHttpClientFactory) {
                    // Wraps the builder's current factory, so whichever OkHttpClient it makes is
                    // rebuilt with LoginStateInterceptor added.
                    override fun create(client: BffClient): OkHttpClient =
                        super.create(client).newBuilder().addInterceptor(LoginStateInterceptor()).build()
                })
            }
            .build()
        // The client is installed, with the risk interceptor and DOID, before platId is published.
        RiskCtrl.baseUrl = params.server.orEmpty()
        // baseUrl is set before init; a null server becomes "".
        RiskCtrl.init(client)

        service.putExtra("platId", XClientCompat.channel)
    }

    companion object {
        /**
         * Built on first access: the FixedValueFactory values are captured once then, and the
         * TypeFactory lambdas are evaluated on invocation.
         */
        internal val SDK_HEADERS: Map<String, TypeFactory<*>> by lazy {
            mapOf<String, TypeFactory<*>>(
                "X-SDK-VERSION" to TypeFactory<Any>{ Ktx.tryGet { BuildConfig.SDK_VERSION } },
                "X-SDK-PLATFORM" to FixedValueFactory("android"),
                "X-SDK-CHANNEL" to TypeFactory<Any>{ XClientCompat.channel },
                "X-SDK-DEVICE-ID" to TypeFactory<Any>{
                    // Falls back to TLogUtil's device id when the first tryGet gives null.
                    Ktx.tryGet { SystemUtils.Device.androidId() } ?: Ktx.tryGet { TLogUtil.Device.androidId() }
                },
                "X-SDK-OS-VERSION" to FixedValueFactory(Build.VERSION.SDK_INT),
                "X-SDK-APP-VERSION" to FixedValueFactory(Apps.getVersionName()),
                "X-SDK-DEVICE-BRAND" to FixedValueFactory(Build.BRAND),
                "X-SDK-DEVICE-MODEL" to FixedValueFactory(Build.MODEL),
            )
        }
    }
}
