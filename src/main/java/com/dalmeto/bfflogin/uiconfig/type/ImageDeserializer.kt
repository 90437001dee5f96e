/*
 * Checks image paths from JSON before wrapping them in ImagePath. A null element returns null. An
 * empty or "null" string, a missing file, or a file whose decoded bounds are not positive raises a
 * UiConfigException with the reason from pathError.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.graphics.BitmapFactory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dalmeto.sdk.util.Throws
import java.io.File
import java.lang.reflect.Type

open class ImageDeserializer : JsonDeserializer<ImagePath?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ImagePath? {
        val source = json?.asString ?: return null
        pathError(source)?.run {
            throw UiConfigException("illegal image path '$source': $this")
        }
        return ImagePath(source)
    }

    /**
     * Returns null when the path passes every check, otherwise a short reason text.
     */
    private fun pathError(path: String): String? {
        if (path.isEmpty() || path.lowercase() == "null") {
            return "empty or null"
        }
        return try {
            if (File(path).exists().not()) {
                return "not exists"
            }
            // 只读取尺寸, 不解码像素
            BitmapFactory.Options().run {
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight. A
                // file that is not a decodable image leaves them non-positive and is reported with
                // both values.
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, this)
                if (this.outWidth <= 0 || this.outHeight <= 0) {
                    "w=${this.outWidth}, h=${this.outHeight}"
                }
                else {
                    null
                }
            }
        } catch (t: Throwable) {
            Throws.rootCause(t).message
        }
    }
}
