package com.beltador.trace

/** One traceroute run: exit code, text output, the addresses answering at each ttl, and the header. */
data class TraceRouteResult(
    val code: Int,
    val result: String,
    val ttlMap: LinkedHashMap<Int, ArrayList<String>>,
    val ttl: Int,
    val host: String?,
    val hostIp: String?,
    val hops: Int,
    val bytes: Int
)
