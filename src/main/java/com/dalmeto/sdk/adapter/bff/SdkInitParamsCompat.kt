/*
 * Holds the network init parameters from either source. The annotations let Gson and fastjson both
 * accept camelCase names and their snake_case alternates, so router params and config "extra" maps
 * parse the same way. Every string field stays null when its key is absent.
 */
package com.dalmeto.sdk.adapter.bff

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName

class SdkInitParamsCompat {
    @SerializedName(value = "bffEncryptionKey", alternate = ["aes_key"])
    @JSONField(name = "bffEncryptionKey", alternateNames = ["aes_key"])
    var aesKey: String? = null

    @SerializedName(value = "appKey", alternate = ["app_key"])
    @JSONField(name = "appKey", alternateNames = ["app_key"])
    var appKey: String? = null

    @SerializedName(value = "appId", alternate = ["app_id"])
    @JSONField(name = "appId", alternateNames = ["app_id"])
    var appId: String? = null

    @SerializedName(value = "apiServer", alternate = ["server_url"])
    @JSONField(name = "apiServer", alternateNames = ["server_url"])
    var server: String? = null

    @SerializedName(value = "clientId", alternate = ["client_id"])
    @JSONField(name = "clientId", alternateNames = ["client_id"])
    var clientId: String? = null

    @SerializedName(value = "region")
    @JSONField(name = "region")
    var region: String? = null

    /**
     * Defaults to 0 when absent; onInit rejects it unless I18n.isLanguageTypeSupported accepts it.
     */
    @SerializedName(value = "languageType")
    @JSONField(name = "languageType")
    var languageType = 0
}
