package com.dalmeto.sdk.core.internal

/**
 * One parsed annotation line: its name and its JSON parameters as a map.
 */
internal data class LineAnnotation(val name: String, val params: Map<String, Any>)
