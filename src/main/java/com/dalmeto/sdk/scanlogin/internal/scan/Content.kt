package com.dalmeto.sdk.scanlogin.internal.scan

import com.google.gson.annotations.SerializedName

/** One tip row of the auth screen; highlighted rows are drawn in the highlight colour. */
data class Content(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("highlight")
    val highlight: Boolean = false,
) {
    val textColor: Int
        get() = if (highlight) ScanResponse.COLOR_HIGH_LIGHT else ScanResponse.COLOR_NORMAL
}
