/*
 * Holds the login screen's look-and-feel settings (texts, colors, icon and background paths,
 * account order, protocol entries) as they arrive in a JSON document. Fastjson fills the fields by
 * name. Each field tagged with deserializeUsing goes through that check class instead of the
 * default conversion, and untagged fields take plain conversion. fromJson is the single entry
 * point and relies on the companion object doubling as the TypeReference that supplies the target
 * type.
 */
package com.dalmeto.bfflogin.uiconfig

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.fastjson.annotation.JSONField
import com.dalmeto.bfflogin.uiconfig.adapter.ColorStringCheck
import com.dalmeto.bfflogin.uiconfig.adapter.ImagePathCheck
import com.dalmeto.bfflogin.uiconfig.adapter.NinePatchImagePathCheck
import com.dalmeto.bfflogin.uiconfig.adapter.ProtocolListCheck
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo

class UiConfigEntity {

    /**
     * No adapter on these arrays or on extendText, so fastjson converts the JSON arrays and
     * strings directly without any check.
     */
    var explanation1Text: Array<String?>? = null
    var explanation1Color: Array<String?>? = null
    var explanation4Text: Array<String?>? = null
    var explanation4Color: Array<String?>? = null
    var extendText: String? = null

    @JSONField(deserializeUsing = ColorStringCheck::class)
    var extendColor: String? = null

    @JSONField(deserializeUsing = ColorStringCheck::class)
    var splitColor: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var verifyCodeBackground: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var buttonBackground: String? = null

    @JSONField(deserializeUsing = ColorStringCheck::class)
    var buttonColor: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var unclickableButtonBackground: String? = null
    /**
     * Parsed straight from a JSON number array with no check.
     */
    var accountOrder: IntArray? = null

    @JSONField(deserializeUsing = ColorStringCheck::class)
    var loginButtonColor: String? = null

    /**
     * Fastjson only sets keys present in the JSON, so this default stays when protocolCommonColor
     * is absent; a JSON null goes through ColorStringCheck.
     */
    @JSONField(deserializeUsing = ColorStringCheck::class)
    var protocolCommonColor:String? = "#999999"
    /**
     * Eight hex digits, so this default includes an alpha channel, unlike the six-digit value
     * above.
     */
    @JSONField(deserializeUsing = ColorStringCheck::class)
    var protocolColor:String? = "#ff333333"


    /**
     * Built by ProtocolListCheck rather than fastjson's default list conversion.
     */
    @JSONField(deserializeUsing = ProtocolListCheck::class)
    var protocolMap: List<ProtocolInfo>? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var dialogBackground: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var recentBackgroundIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var appleIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var customerServiceIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var disagreeIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var accountDeleteIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var agreeIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var largeLogoIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var facebookIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var guestIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var googleIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var twitterIcon: String? = null

    @JSONField(deserializeUsing = ColorStringCheck::class)
    var recentTextColor: String? = null

    /**
     * The only field using the nine-patch check; the other images use ImagePathCheck.
     */
    @JSONField(deserializeUsing = NinePatchImagePathCheck::class)
    var loginTipBackground: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var phoneIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var refreshIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var emailIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var exitIcon: String? = null

    @JSONField(deserializeUsing = ImagePathCheck::class)
    var paperIcon: String? = null

    // 返回icon
    @JSONField(deserializeUsing = ImagePathCheck::class)
    var backIcon: String? = null

    /**
     * Kept as given; no adapter is applied.
     */
    var customerServiceUrl: String? = null

    // 协议数组
    var protocols: Array<String?>? = null

    /**
     * Extending TypeReference here makes type below resolve to the captured UiConfigEntity type.
     */
    companion object : TypeReference<UiConfigEntity>() {
        /**
         * Exposes fromJson as a static method to Java callers.
         */
        @JvmStatic
        fun fromJson(json: String): UiConfigEntity {
            // Malformed JSON throws here; UiConfigListener catches that and keeps the old config.
            return JSON.parseObject(json, type)
        }
    }
}
