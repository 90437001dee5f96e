/*
 * Builds the overseas protocol links. If entity.protocols is present it must hold at least two
 * entries; each entry that is used gets data.frontLang appended to it. Without those entries,
 * default contract URLs carrying a lang query are used. For "zh-CHT" a single combined entry is
 * returned, and for any other language two entries.
 */
package com.dalmeto.bfflogin.uiconfig.protocol.impl

import com.dalmeto.bfflogin.uiconfig.R
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolFactory
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo

class OcProtocolFactory : ProtocolFactory {

    override fun getProtocols(context: ProtocolContext): List<ProtocolInfo> {

        val entity = context.entity
        // A null entity or null protocols skips the size check, and the default URLs apply.
        val gotConfigs = entity?.protocols?.also {
            if (it.size < 2) {
                throw IllegalArgumentException("海外protocols给定协议需要2个, 当前${it.size}")
            }
        }

        val data = context.data
        val config = context.localize

        val userContract = "https://account.vendor.example/contract?key=userContract&lang=${data.frontLang}"
        val privacyContract = "https://account.vendor.example/contract?key=privacyContract&lang=${data.frontLang}"
        return if (data.frontLang == "zh-CHT") {
            val protocolTitleShort = config.getString(R.string.pc_uiconfig_user_and_privacy_protocol)
            // The configured base is concatenated directly with the language: a base ending in
            // "lang=" with frontLang "en" becomes "…lang=en".
            listOf(ProtocolInfo(name = protocolTitleShort, url = gotConfigs?.getOrNull(0)?.plus(data.frontLang) ?: userContract))
        } else {
            val userProtocolTitle = config.getString(R.string.pc_uiconfig_user_protocol)
            val privacyTitle = config.getString(R.string.pc_uiconfig_privacy_protocol)
            listOf(
                ProtocolInfo(name = userProtocolTitle, url = gotConfigs?.getOrNull(0)?.plus(data.frontLang) ?: userContract),
                ProtocolInfo(name = privacyTitle, url = gotConfigs?.getOrNull(1)?.plus(data.frontLang) ?: privacyContract)
            )
        }
    }
}
