/*
 * Builds the list of protocol entries (name and url) for the login UI. getProtocols takes its list
 * from getProtocolsInternal, which tries four sources in turn: the entity's protocolMap, then the
 * entity's protocols paired with three fixed titles, then a JSON list read from the app's assets
 * "protocol" folder, and finally three placeholder entries. When context.needBrace is set, every
 * non-null name is wrapped in 《》 exactly once.
 */
package com.dalmeto.bfflogin.uiconfig.protocol.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolFactory
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.gson.Gsons
import java.io.InputStreamReader
import kotlin.text.Charsets

class CnProtocolFactory : ProtocolFactory {

    override fun getProtocols(context: ProtocolContext): List<ProtocolInfo> {

        // 是否带书名号由外部参数决定
        return getProtocolsInternal(context, context.entity).map {
            if (context.needBrace)
                it.name?.run {
                    // The optional 《 and 》 around a lazy group strip braces already present, so
                    // they are not doubled: "《隐私政策》" and "隐私政策" both become "《隐私政策》".
                    val inner = Regex("^《?(.*?)》?$").find(this)?.groupValues?.get(1) ?: this
                    it.copy(name = "《$inner》")
                } ?: it
            else
                it
        }
    }

    private fun getProtocolsInternal(context: ProtocolContext, entity: UiConfigEntity?): List<ProtocolInfo> {
        entity?.protocolMap?.takeIf { it.isNotEmpty() }?.run {
            return this
        }
        entity?.protocols?.takeIf { it.isNotEmpty() }?.run {
            if (size < 3) {
                throw IllegalArgumentException("国服protocols给定协议需要3个, 当前$size")
            }
            val requires = arrayOf("用户协议", "隐私政策", "儿童隐私协议")
            // At least three entries are required. zip stops at the shorter side, so a fourth or
            // later entry is dropped and the first three get these titles in order.
            return requires.zip(this).map { ProtocolInfo(it.first, it.second) }
        }
        return configUserProtocols(context.localize, context.appId)
    }

    private fun configUserProtocols(context: Context, appId: String?): List<ProtocolInfo> {
        val tag = "${Log.TAG}-CONFIG"
        // Files are tried in the order assets.list returns them, not in this array's order. A null
        // appId gives "null.json".
        val searchFiles = arrayOf("$appId.json", "protocol.json", "default.json")
        try {
            context.assets.list("protocol").orEmpty()
                .filter { it in searchFiles }
                .map { "protocol/$it" }
                .forEach {
                    try {
                        val json = InputStreamReader(context.assets.open(it), Charsets.UTF_8).use { reader -> reader.readText() }
                        // The return inside the lambda leaves configUserProtocols with the first
                        // file that parses to a non-null list. A file that throws is logged and
                        // the next file is tried.
                        Gsons.convert<List<ProtocolInfo>?>(json, object : TypeToken<List<ProtocolInfo>>() {}.type)
                            ?.toList()
                            ?.let { protocols -> return protocols }
                    } catch (e: Exception) {
                        Log.e(tag, "read $it error", e)
                    }
                }
        } catch (e: Exception) {
            Log.e(tag, e.message, e)
        }
        val msg = "默认协议(${searchFiles.joinToString(separator = "/", prefix = "protocol/")})没有配置"
        Log.e(tag, msg)
        // Three placeholder entries with empty urls are returned when no file yields a list.
        return List(3) {
            ProtocolInfo("待配置", "")
        }
    }
}
