/*
 * Resolved host name and address, plus lookup time in milliseconds.
 */
package com.beltador.trace

data class IpResult(
    val host: String,
    val ip: String,
    val parseCost: Float
)
