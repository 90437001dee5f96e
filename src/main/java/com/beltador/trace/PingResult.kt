/*
 * Summarizes one ping run from its sent count and received replies. Every statistic is computed on
 * each read from icmps, and recvCount is simply that array's size.
 */
package com.beltador.trace

data class PingResult(
    var host: String = "",
    var ip: String = "",
    var sendCount: Int = 0
) {

    var icmps: Array<Icmp> = arrayOf()

    /**
     * Delegates to time, so it is -1 when nothing was received.
     */
    val avg: Double
        get() {
            return time
        }

    val min: Double
        get() {
            // -1 signals no replies; this also guards icmps[0].
            if (recvCount == 0) {
                return -1.0
            }
            var ret = icmps[0].time
            for (i in 1 until recvCount) {
                ret = Math.min(ret, icmps[i].time)
            }
            return ret
        }

    val max: Double
        get() {
            if (recvCount == 0) {
                return -1.0
            }
            var ret = icmps[0].time
            for (i in 1 until recvCount) {
                ret = Math.max(ret, icmps[i].time)
            }
            return ret
        }

    /**
     * Integer percentage with truncation, e.g. 4 sent and 3 received gives 3*100/4=75, so 25 lost;
     * needs a nonzero sendCount.
     */
    val lost: Int get() = 100 - recvCount * 100 / sendCount

    val recvCount: Int get() = icmps.size

    val time: Double
        get() {
            if (recvCount <= 0) {
                return -1.0
            }
            val times = icmps.map { it.time }
            return times.sum() / recvCount
        }
}
