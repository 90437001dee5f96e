/*
 * One row of the "region_client" table, mapping key "r" to region and key "c" to client id.
 */
package com.dalmeto.sdk.adapter.bff

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName

class RegionClient {
    @SerializedName(value = "r")
    @JSONField(name = "r")
    var region: String? = null

    @SerializedName(value = "c")
    @JSONField(name = "c")
    var clientId: String? = null
}
