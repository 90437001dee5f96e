/*
 * Reads a JSON field as a string path and accepts it only if it names an existing file that
 * decodes to a Drawable. checkPath returns the rejection reason, or null on success, and
 * subclasses reuse it.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import android.graphics.drawable.Drawable
import com.alibaba.fastjson.parser.DefaultJSONParser
import java.io.File
import java.lang.reflect.Type
import java.util.Locale

@Suppress("UNCHECKED_CAST")
open class ImagePathCheck : BaseDeserializer() {
    override fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type?, fieldName: Any?): T {
        val imagePath = parser.parseObject(String::class.java, fieldName) as String
        checkPath(imagePath)?.also {
            //图片文件无法使用
            throw JsonCheckException("illegal image path [%s: %s]", fieldName, it)
        }
        return imagePath as T
    }

    fun checkPath(imagePath: String): String? {
        // The comparison ignores case, so "NULL" is rejected too.
        if (imagePath.isEmpty() || "null" == imagePath.lowercase(Locale.getDefault())) {
            return "empty or null"
        }
        try {
            val file = File(imagePath)
            if (!file.exists()) return "file path not exists"
            // Decoding the file is the final check; a null Drawable yields "restricted access".
            return if (Drawable.createFromPath(imagePath) != null) null else "restricted access"
        } catch (e: Exception) {
            return e.message
        }
    }
}
