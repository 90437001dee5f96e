/*
 * Runs a real ping and traceroute against the loopback host: two pings give two ICMP entries, and
 * the route ends at hop 1 with code 0.
 */
package com.beltador.trace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TraceTest {

    @Test
    public void pingsLoopbackAndCollectsReplies() {
        PingResult result = Trace.ping("127.0.0.1", null, 2, 1000);
        assertEquals(2, result.getIcmps().length);
    }

    @Test
    public void traceRouteToLoopbackEndsAtFirstHop() {
        TraceRouteResult result = TraceRoute.traceRoute("127.0.0.1");
        assertEquals(0, result.getCode());
        assertEquals("127.0.0.1", result.getTtlMap().get(1).get(0));
        assertEquals(1, result.getTtlMap().size());
    }
}
