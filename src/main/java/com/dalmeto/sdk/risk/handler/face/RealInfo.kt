/*
 * Gson model for a user's verified name, ID number and auth status, each of them nullable.
 */
package com.dalmeto.sdk.risk.handler.face

import com.google.gson.annotations.SerializedName

data class RealInfo(
    /**真实姓名*/
    @SerializedName("realname")
    val name: String? = null,

    /**真实身份证*/
    @SerializedName("realid")
    val id: String? = null,

    @SerializedName("authstatus")
    val status: Int? = null
)
