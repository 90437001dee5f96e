/*
 * Holds one face-authentication tracking record; model defaults to "faceAuth" and stay to zero.
 */
package com.dalmeto.sdk.risk.handler.face

data class FaceAuthEvent(
    val model: String? = "faceAuth",
    val page: String? = null,
    val action: String? = null,
    val element: String? = null,
    val stay: Long = 0,
    val result: String? = null,
    val extra: String? = null
)
