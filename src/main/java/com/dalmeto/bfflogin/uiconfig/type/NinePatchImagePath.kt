/*
 * ImagePath for nine-patch files. It is read from JSON through NinePatchDeserializer's suffix
 * check.
 */
package com.dalmeto.bfflogin.uiconfig.type

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(NinePatchDeserializer::class)
open class NinePatchImagePath(path: String) : ImagePath(path)
