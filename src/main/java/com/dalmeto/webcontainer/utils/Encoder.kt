package com.dalmeto.webcontainer.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URLEncoder

/** Url-encodes (utf-8) a text for a single-quoted JS argument. */
fun encode(text: String): String = URLEncoder.encode(text, "utf-8")

/** The image as a JPEG (quality 80) in base64, for the page. */
fun base64Compress(inputStream: InputStream): String {
    val bitmap = BitmapFactory.decodeStream(inputStream) ?: return ""
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}
