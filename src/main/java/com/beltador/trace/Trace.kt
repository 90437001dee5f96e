/*
 * Runs a native ping and gathers its replies. ping resets the shared fields, then calls
 * native_ping, which reports the resolved host through onParseHost and each reply through
 * onReceived. When the native call returns, the collected replies are copied into a PingResult.
 * @Synchronized on ping serializes runs, since they all share this state.
 */
package com.beltador.trace

import java.util.Collections

object Trace {

    init {
        // Loads the native library on first use of the object, before any external call.
        System.loadLibrary("trace")
    }

    @Volatile
    private var avg: Double = 0.0

    @Volatile
    private var loss: Int = 0

    @Volatile
    private var host: String = ""

    @Volatile
    private var ip: String = ""

    @Volatile
    private var onRecvIcmp: OnRecvIcmp? = null

    private val list = Collections.synchronizedList(mutableListOf<Icmp>())

    @JvmOverloads
    @JvmStatic
    @Synchronized
    fun ping(
        domain: String,
        onReceiveIcmp: OnRecvIcmp? = null,
        count: Int = 4,
        timeout: Int = 1000
    ): PingResult {
        // Must run before native_ping, or replies from the previous run would leak into this
        // result.
        init()
        onRecvIcmp = onReceiveIcmp
        native_ping(domain, count, timeout)
        val result = PingResult(host, ip, count)
        // Snapshots the replies so the returned result does not change when a later run clears the
        // list.
        result.icmps = list.toTypedArray()
        return result
    }

    private fun init() {
        list.clear()
        avg = 0.0
        host = ""
        ip = ""
    }

    @JvmStatic
    @Synchronized
    external fun native_ping(domain: String, count: Int, timeout: Int)

    interface OnRecvIcmp {
        fun onReceived(len: Int, from: String, seq: Int, ttl: Int, time: Double)
    }

    // Called from native code once the domain has been resolved.
    @JvmStatic
    private fun onParseHost(host: String, ip: String) {
        this.host = host
        this.ip = ip
    }

    // Called from native code for every received ICMP reply.
    @JvmStatic
    private fun onReceived(len: Int, from: String, seq: Int, ttl: Int, time: Double) {
        // The listener is notified before the reply is stored.
        onRecvIcmp?.onReceived(len, from, seq, ttl, time)
        list.add(Icmp(len, from, seq, ttl, time))
    }
}
