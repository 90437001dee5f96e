package com.dalmeto.sdk.core.internal

/**
 * A content line with its source, index and the annotations just above it.
 */
internal data class LineTextInfo(
    val source: String, val annotations: List<LineAnnotation>, val line: Int, val text: String
)
