/*
 * Runs the base image checks, then requires the path to end in ".9.png" and rewraps it as a
 * NinePatchImagePath. A null result from the base passes through as null.
 */
package com.dalmeto.bfflogin.uiconfig.type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NinePatchDeserializer : ImageDeserializer() {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ImagePath? {
        val origin = super.deserialize(json, typeOfT, context) ?: return null
        if (!origin.path.endsWith(".9.png")) {
            throw UiConfigException("${origin.path} not ends with '.9.png'")
        }
        return NinePatchImagePath(origin.path)
    }
}
