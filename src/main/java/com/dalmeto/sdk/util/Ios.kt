/*
 * Closes a possibly null Closeable and ignores any Exception; Java callers reach it through Ios.
 */
@file:JvmName("Ios")

package com.dalmeto.sdk.util

import java.io.Closeable

inline fun Closeable?.closeQuiet() = this?.let {
    try {
        it.close()
    } catch (e: Exception) {
    }
}
