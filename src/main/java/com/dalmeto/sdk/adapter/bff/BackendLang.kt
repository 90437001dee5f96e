/*
 * Maps the SDK's numeric language types to the codes the backend expects. tag is a lowercase
 * locale key, and backend defaults to tag. tagFromType treats the number as an enum ordinal, so
 * declaration order is part of the contract. Otherwise it falls back to the device locale.
 */
package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.util.Strings
import java.util.Locale

enum class BackendLang(
    val tag: String,
    val backend: String = tag
) {
    system(""),
    en("en-us", "en"),
    zh_cn("zh-cn"),
    zh_tw("zh-tw"),
    ko_kr("ko-kr", "ko"),
    ja_jp("ja-jp", "jp"),
    vi_vn("vi-vn", "vn"),
    de_de("de-de"),
    fr_fr("fr-fr"),
    th_th("th-th"),
    es_la("es-la"),
    pt_br("pt-br"),
    it_it("it-it"),
    id_id("id-id");

    companion object {

        fun find(condition: (BackendLang) -> Boolean): BackendLang? {
            return values().firstOrNull(condition)
        }

        fun tagFromType(type: Int): String {

            // For example, type 5 gives ja_jp and returns "jp". Type 0 (system) or an out-of-range
            // type falls through to the locale lookup.
            find { it.ordinal == type && it != system }
                ?.let { return it.backend }

            val defaultLocale = Locale.getDefault()
            val locale = Locale(defaultLocale.language, defaultLocale.country)
            // For example, Locale KOREA becomes "ko-kr", which matches ko_kr and returns "ko".
            val localTag = Strings.lowercase(locale.toLanguageTag())

            // A prefix match takes the first declared match, so "zh-hk" resolves to zh_cn.
            val backendLang = find { it.tag == localTag }
                ?: find { it.tag.startsWith(locale.language) }
                ?: en

            return backendLang.backend
        }
    }
}
