/*
 * Builds the SDK's two network clients from a loosely typed init map, first converting the map
 * into SdkInitParamsCompat. newBffClient checks the language and saves it as the app locale, then
 * picks a client id from the region_client resource before it builds a signed BffClient. Saving
 * the locale is a side effect that happens before any client exists. newPigeonClient only copies
 * the server, app id and app key into a Pigeon builder.
 */
package com.dalmeto.sdk.adapter

import com.dalmeto.sdk.adapter.bff.BffInitAdapterRouter
import com.dalmeto.sdk.adapter.bff.RegionClient
import com.dalmeto.sdk.adapter.bff.SdkInitParamsCompat
import com.dalmeto.sdk.adapter.bff.XClientCompat
import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.Pigeon
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.i18n.I18n
import kotlin.jvm.JvmStatic

object ClientFactory {

    @JvmStatic
    fun newBffClient(_params: Map<String, Any?>): BffClient {

        // The !! throws if the map cannot be converted into SdkInitParamsCompat.
        val params = _params.convert<SdkInitParamsCompat>()!!

        // An unsupported language stops here, before any locale is saved.
        if (!I18n.isLanguageTypeSupported(params.languageType)) {
            throw RuntimeException("languageType not support")
        }

        I18n.setAndSaveLocal(Apps.getApplication(), I18n.getLocale(params.languageType))

        val regionClients = ResUtils.getStringConfig(Apps.getContext(), "region_client")
            ?.convert<Array<RegionClient>>()

        // If the resource is absent or no entry matches, the result is null and the caller's
        // values are used.
        val regionClient = regionClients?.find {
            it.region == params.region
        }

        // A matching region entry overrides params.clientId. Region stays null when nothing
        // matches.
        val clientId = regionClient?.clientId ?: params.clientId
        val region = regionClient?.region

        // Throws IllegalArgumentException when neither source gives a client id.
        requireNotNull(clientId) {
            "clientId not found"
        }

        return BffClient.Builder()
            .setClientId(clientId)
            .setAesKey(params.aesKey)
            .setAppKey(params.appKey)
            .setAppId(params.appId)
            .setBaseUrl(params.server)
            .setSignType("hmac")
            .setLang(object : TypeFactory<String> {
                // The language is passed as a factory, so the builder reads
                // XClientCompat.backendLang whenever it calls create. adPlatId, by contrast, is
                // read once while building.
                override fun create(): String? {
                    return XClientCompat.backendLang
                }
            })
            .addRequestParameter("sdk_platform", "android")
            .addRequestParameter("os_platform", "2")
            .addRequestParameter("sdk_channel", object : TypeFactory<String> {
                override fun create(): String? {
                    return XClientCompat.channel
                }
            })
            .addRequestParameter("region", region)
            .addRequestParameter("adplatid", XClientCompat.adPlatId)
            .addHeader(BffInitAdapterRouter.SDK_HEADERS)
            .build()
    }

    @JvmStatic
    fun newPigeonClient(_params: Map<String, Any?>): BffClient {
        val params = _params.convert<SdkInitParamsCompat>()!!
        return Pigeon.newClientBuilder()
            .setBaseUrl(params.server)
            .setAppId(params.appId)
            .setAppKey(params.appKey)
            .build()
    }
}
