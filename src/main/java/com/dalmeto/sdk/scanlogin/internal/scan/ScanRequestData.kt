/*
 * Carries a scanned code and the account fields sent with its scan request.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

data class ScanRequestData(
    val code: String,
    val decodeFormat: String,
    val nid: String?,
    val token: String?,
    val accountType: Int,
)
