/*
 * Color parsed from an HTML-style string such as "#FF0000". Gson reads it through
 * HtmlColorDeserializer.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.graphics.Color
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(HtmlColorDeserializer::class)
open class HtmlColor(val html: String, open val value: Int = Color.parseColor(html))
