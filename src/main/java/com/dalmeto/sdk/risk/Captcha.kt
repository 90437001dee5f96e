/*
 * Holds the risk-init payload that Gson fills in: a raw captcha JSON object, two flags and an
 * optional message. Setting captcha_id writes into that JSON object and makes this instance
 * RiskCtrl.initParams.
 */
package com.dalmeto.sdk.risk

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Captcha(
    @SerializedName("captcha")
    val captcha: JsonObject = JsonObject(),

    @SerializedName("oae")
    val proxyShumei: Boolean = false,

    @SerializedName("ccr")
    val clearText: Boolean = false,

    @SerializedName("interactive_msg")
    val interactiveMsg: String? = null
) {
    companion object {
        val DEFAULT = Captcha()
    }

    /**
     * The getter reads the JSON object, not the backing field, and gives null when the entry is
     * missing or JSON null.
     */
    var captcha_id: String? = null
        get() = captcha[ "captcha_id" ]?.takeUnless { it.isJsonNull }?.asString
        set(value) {
            field = value
            captcha.addProperty("captcha_id", value)
            RiskCtrl.initParams = this
        }

    val closeMsg: String? get() = interactiveMsg
}
