package com.dalmeto.sdk.core

import com.dalmeto.sdk.util.Apps

/**
 * The file names under [XSpi.SPI_SERVICE], sorted for binarySearch.
 */
internal fun serviceNamesInit(): List<String> =
    Apps.getApplication().assets.list(XSpi.SPI_SERVICE)?.sorted() ?: emptyList()
