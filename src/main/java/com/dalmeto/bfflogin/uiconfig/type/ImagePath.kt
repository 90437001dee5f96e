/*
 * Wraps a file path to an image. getDrawable decodes the file and throws NullPointerException when
 * decoding returns null.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(ImageDeserializer::class)
open class ImagePath(val path: String) {
    open fun getDrawable(context: Context): Drawable = Drawable.createFromPath(path)!!
}
