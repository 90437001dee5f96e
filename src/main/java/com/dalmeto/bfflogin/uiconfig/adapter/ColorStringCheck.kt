/*
 * Validates a JSON field as an Android color string and returns the parsed value unchanged. It
 * throws JsonCheckException with the field name and value when Color.parseColor rejects it.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import android.graphics.Color
import com.alibaba.fastjson.parser.DefaultJSONParser
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
import java.lang.reflect.Type

/**
 * @describe : 颜色字符串检测器
 */
class ColorStringCheck : ObjectDeserializer {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> deserialze(parser: DefaultJSONParser, type: Type, fieldName: Any): T {
        val value = parser.parse(fieldName)
        try {
            // A null value becomes the text "null" here, which parseColor rejects.
            Color.parseColor(value.toString())
        } catch (e: Exception) {
            throw JsonCheckException("illegal color string %s:%s (eg. #FF0000)", fieldName, value)
        }
        return value as T
    }

    override fun getFastMatchToken(): Int {
        return 0
    }
}
