/*
 * Checks a nine-patch image path. The suffix test runs first, so a wrong name fails without
 * touching the file system; the inherited path checks run after it.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import com.alibaba.fastjson.parser.DefaultJSONParser
import java.lang.reflect.Type
import java.util.Locale

class NinePatchImagePathCheck : ImagePathCheck() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type?, fieldName: Any?): T {
        val imagePath = parser.parseObject(String::class.java, fieldName) as String
        //后缀不区分大小写
        if (!imagePath.lowercase(Locale.getDefault()).endsWith(".9.png")) {
            throw JsonCheckException(".9 image must endsWith \".9.png\" [%s: %s", fieldName, imagePath)
        }
        // Both messages here are then prefixed with the field name by BaseDeserializer.
        checkPath(imagePath)?.also {
            throw JsonCheckException("illegal image path [%s: %s]", fieldName, it)
        }
        return imagePath as T
    }
}
