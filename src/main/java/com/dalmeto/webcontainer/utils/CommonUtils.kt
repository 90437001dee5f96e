/*
 * Exact flag matches on nullable strings, so null or any other text, such as "TRUE", is neither
 * true nor false.
 */
package com.dalmeto.webcontainer.utils

internal fun String?.isFalse(): Boolean {
    return this == "0" || this == "false"
}

internal fun String?.isTrue(): Boolean {
    return this == "1" || this == "true"
}
