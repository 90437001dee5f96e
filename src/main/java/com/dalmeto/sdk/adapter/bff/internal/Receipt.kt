package com.dalmeto.sdk.adapter.bff.internal

import com.google.gson.annotations.SerializedName

/**
 * Receipt of the long connection (LongConnectionNetworkApi.acquire): the token to subscribe with and the
 * channels it may subscribe.
 */
internal class Receipt {
    @SerializedName("channels")
    var channels: List<String>? = null

    @SerializedName("recepit")
    var recepit: String? = null
}
