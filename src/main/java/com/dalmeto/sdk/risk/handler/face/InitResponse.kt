/*
 * Gson model of a vendor init reply that carries a free-form service map.
 */
package com.dalmeto.sdk.risk.handler.face

import com.google.gson.annotations.SerializedName

/** { "vendor": "...", "service": { "certify_id": "xxxxxxxxxx" }, "code": "10000" } */
data class InitResponse(
    @SerializedName("vendor")
    val vendor: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("service")
    val service: Map<String, Any>
) {
    /**
     * A missing certify_id gives the string "null", because toString() runs on the nullable
     * lookup.
     */
    val certifyId: String
        get() = service["certify_id"].toString()
}
