/*
 * Runs an ICMP traceroute to a host and sends one Ping row for each hop that answered. Each row
 * carries the route as seen up to that hop. Hops with only timeouts add * to the route but send no
 * row.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import com.beltador.trace.TraceRoute;
import com.beltador.trace.TraceRouteResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * Traceroute to the destination, then one PingTraceUp row a hop: the hop's address pinged, with its
 * place on the route.
 */
public class Mtr extends Diagnosis {

    private final String host;
    private TraceRouteResult result;

    public Mtr(String host) {
        this.host = host;
    }

    @Override
    public void initDeviceData() {
    }

    @Override
    public void initDiagnosisData() {
        // Uses ICMP probes (-I) with at most 64 hops, one probe per hop and a one-second wait.
        result = TraceRoute.traceRoute(String.format("traceroute -I -m %d -q %d -w %d %s", 64, 1, 1, host).split(" "), null);
    }

    @Override
    public void sendLog() {
        initDiagnosisData();
        if (result.getCode() != 0) {
            Diagnosis.log("mtr failed: " + result.getResult());
            return;
        }
        Map<Integer, ArrayList<String>> hops = result.getTtlMap();
        StringBuilder route = new StringBuilder();
        int n = 0;
        for (Map.Entry<Integer, ArrayList<String>> hop : hops.entrySet()) {
            String dest = null;
            for (String address : hop.getValue()) {
                // The last address on the hop that is not just * becomes the hop's address.
                if (!address.matches("\\s*\\*\\s*")) dest = address;
            }
            // Hops A, a hop with only timeouts, then B give the route A,*,B, and B's row carries
            // that whole string.
            route.append(route.length() == 0 ? "" : ",").append(dest == null ? "*" : dest);
            n++;
            if (dest == null) continue;
            Ping row = new Ping(dest);
            row.totalHops = hops.size();
            row.currentHop = hop.getKey();
            // n counts every hop, silent ones included, so isEnd is 1 only when the last hop in
            // the map's order answered.
            row.isEnd = n == hops.size() ? 1 : 0;
            row.route = route.toString();
            row.sendLog();
        }
    }

    @Override
    public String toString() {
        return "Mtr{" +
                "host='" + host + '\'' +
                '}';
    }
}
