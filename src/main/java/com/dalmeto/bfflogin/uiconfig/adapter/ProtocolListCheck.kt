/*
 * Parses the protocols list and accepts it only with one to three entries, each having a non-empty
 * name and url, and names totalling at most 30 characters. The message of the first rule that
 * fails is thrown.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import com.alibaba.fastjson.parser.DefaultJSONParser
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import java.lang.reflect.Type

internal class ProtocolListCheck : BaseDeserializer() {

    @Suppress("UNCHECKED_CAST")
    public override fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type?, fieldName: Any?): T {
        val protocols = parser.parseObject(type, fieldName) as List<ProtocolInfo>?
        getErrorMessage(protocols)?.also {
            throw JsonCheckException(it, *emptyArray<Any?>())
        }
        return protocols as T
    }

    private fun getErrorMessage(protocols: List<ProtocolInfo?>?): String? {
        var name = ""
        if (protocols.isNullOrEmpty()) {
            return "协议不可缺省"
        }
        if (protocols.size > 3) {
            return "协议不能超过3个"
        }
        for ((index, info) in protocols.withIndex()) {
            // A null entry throws here from !!, and BaseDeserializer wraps that too.
            if (info!!.name.isNullOrEmpty()) return "protocols[$index].name is empty"
            if (info!!.url.isNullOrEmpty()) return "protocols[$index].url is empty"
            name += info.name
        }
        // For example, three names of 11 characters each total 33 and are rejected; book-title
        // marks count toward the length.
        if (name.length > 30) {
            return "协议名称总长度不能超过30(含书名号), 当前" + name.length
        }
        return null
    }
}
