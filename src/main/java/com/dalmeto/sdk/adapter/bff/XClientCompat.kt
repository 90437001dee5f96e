/*
 * Gathers client identifiers for backend requests, recomputing each one on every read from the app
 * context, resources or saved settings. The channel id prefers ChannelIdProvider and falls back to
 * the CHANNEL_ID resource. The backend language depends on whether the build is oversea.
 */
package com.dalmeto.sdk.adapter.bff

import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider
import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref

object XClientCompat {

    /**
     * 渠道ID
     */
    val adPlatId: String
        get() = Ktx.tryGet { ChannelIdProvider.getId() }
            ?: ResUtils.getStringConfig(Apps.context, "CHANNEL_ID", "_default_")

    /**
     * 本地化语言
     */
    val lang: String
        get() = I18n.getLocale(Apps.context).language

    /**
     * 后端语种
     */
    val backendLang: String
        get() = if (!XConfig.oversea) {
            // Non-oversea builds ignore the saved language choice and always send zh_cn.
            BackendLang.zh_cn.tag
        } else {
            // Oversea builds map the saved language type to its backend tag.
            BackendLang.tagFromType(XPref.languageType)
        }

    val channel: String get() = ResUtils.getStringConfig(Apps.context, "U8_Channel", "2")

    val region: String?
        get() = Ktx.tryGet {
            I18n.getLocale(Apps.context).country
        }

    fun backendTag(type: Int): String = BackendLang.tagFromType(type)
}
