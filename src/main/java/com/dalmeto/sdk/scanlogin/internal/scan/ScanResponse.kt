/*
 * Models a scan reply parsed by Gson; every field is nullable with a null default, so absent JSON
 * keys stay null.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import com.google.gson.annotations.SerializedName

data class ScanResponse(
        @SerializedName("client_icon")
        val clientIcon: String? = null,
        @SerializedName("client_name")
        val clientName: String? = null,
        @SerializedName("login_os")
        val loginOs: String? = null,
        @SerializedName("contents")
        val contents: List<Content>? = null,
) {
    companion object {
        /**
         * These hex literals exceed Int.MAX_VALUE and so are Long; toInt() keeps their low 32
         * bits.
         */
        const val COLOR_HIGH_LIGHT = 0xFFF36464.toInt()
        const val COLOR_NORMAL = 0xFF999999.toInt()
    }
}
