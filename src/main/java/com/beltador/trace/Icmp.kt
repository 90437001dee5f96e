/*
 * Immutable record of one ICMP reply as reported by the native ping.
 */
package com.beltador.trace

class Icmp(
    val len: Int,
    val from: String,
    val seq: Int,
    val ttl: Int,
    val time: Double
)
