/*
 * Maps an oversea region code, a country code or the system language to an L10nData record,
 * falling back to US English; domestic contexts always get simplified Chinese.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import com.dalmeto.bfflogin.uiconfig.Protocols
import com.dalmeto.sdk.util.Strings
import java.util.Locale

object ProtocolL10n {

    private val db: List<L10nData> by lazy {
        listOf(
            L10nData("69", "CN", "zh-CHT", Locale.TRADITIONAL_CHINESE),
            L10nData("75", "CN", "zh-CHT", Locale.TRADITIONAL_CHINESE),
            L10nData("81", "CN", "zh-CHT", Locale.TRADITIONAL_CHINESE),

            L10nData("68", "KR", "ko", Locale.KOREA),
            L10nData("74", "KR", "ko", Locale.KOREA),
            L10nData("80", "KR", "ko", Locale.KOREA),

            L10nData("67", "JP", "jp", Locale.JAPAN),
            L10nData("73", "JP", "jp", Locale.JAPAN),
            L10nData("79", "JP", "jp", Locale.JAPAN)
        )
    }

    private val EN = L10nData("", "US", "en", Locale.US)
    private val CN = L10nData("", "CN", "zh", Locale.SIMPLIFIED_CHINESE)

    /**
     * find language data
     * @param region 行政区号
     * @param countryIsoCode 国家代码
     */
    fun findData(isOversea: Boolean, region: String? = null, countryIsoCode: String? = null): L10nData {
        // Domestic callers get CN whatever region or country code is passed.
        if (!isOversea) return CN
        // 优先按行政区号匹配，其次按国家代码，最后按系统语言
        val data = if (region != null) {
            // Only one key is tried: a non-null region that matches no entry, such as "99", gives
            // EN without consulting countryIsoCode.
            db.firstOrNull { it.region == region }
        } else if (countryIsoCode != null) {
            // The country code is upper-cased first, so "kr" matches the KR entries.
            db.firstOrNull { it.isoCode == Strings.uppercase(countryIsoCode) }
        } else {
            // Compares language only, so a ja_JP system locale matches the JP rows through
            // Locale.JAPAN.
            db.firstOrNull { it.appLang.language == Protocols.systemLocale.language }
        }
        return data ?: EN
    }

    /**
     * All supported region code
     */
    fun supportedRegions() = db.map(L10nData::region).distinct()

    /**
     * All supported country iso code
     */
    fun supportedCountryIsoCodes() = (db.map(L10nData::isoCode) + EN.isoCode + CN.isoCode).distinct()
}
