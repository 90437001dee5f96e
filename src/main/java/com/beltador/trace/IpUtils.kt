/*
 * Resolves a host through InetAddress and times the lookup. It returns the resulting name, the
 * address string and the elapsed time, or a fixed placeholder result when the host cannot be
 * resolved.
 */
package com.beltador.trace

import java.net.InetAddress
import java.net.UnknownHostException

object IpUtils {
    @JvmStatic
    fun parse(host: String): IpResult {
        return try {
            val start = System.nanoTime()
            val inetAddr: InetAddress = InetAddress.getByName(host)
            val cost = System.nanoTime() - start
            val newHost = inetAddr.hostName
            val newIp = inetAddr.hostAddress
            // Nanoseconds divided by 1,000,000 give milliseconds, e.g. 2,500,000 ns becomes 2.5.
            IpResult(newHost, newIp, cost / 1000000f)
        } catch (e: UnknownHostException) {
            // A parseCost of -1 marks a failed lookup; the caller's host is kept unchanged.
            IpResult(host, "0.0.0.0", -1f)
        }
    }
}
