/*
 * Gson deserializer that turns a JSON string into an HtmlColor. A null element, a non-string
 * element or an unparseable color all surface as a UiConfigException carrying the root cause's
 * message.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.graphics.Color
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dalmeto.sdk.util.Throws
import java.lang.reflect.Type

class HtmlColorDeserializer : JsonDeserializer<HtmlColor> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): HtmlColor {
        return try {
            json!!.asString!!.let { HtmlColor(it, Color.parseColor(it)) }
        } catch (t: Throwable) {
            throw UiConfigException("illegal color string $json (eg. #FF0000), ${Throws.rootCause(t).message}")
        }
    }
}
