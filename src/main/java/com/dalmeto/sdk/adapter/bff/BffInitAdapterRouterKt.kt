/*
 * Debug logging helper that tags messages with an ADAPT_BFF suffix.
 */
@file:JvmName("BffInitAdapterRouterKt")

package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.log.Log

fun d(msg: String) {
    Log.d("${Log.TAG}-ADAPT_BFF", msg)
}
