/*
 * Measures one HTTP request to a CDN URL and reports it on the TLog path that the network
 * diagnoses share. sendLog fills the Ping row with device data, resolves the host while timing the
 * lookup, times the request, then passes the row to NetworkDiagnosis.genLog and sends the result.
 * Any failure during measurement is stored in the row instead of being thrown, so a row is sent
 * even when the request fails.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** A request to a CDN address, timed (DNS and whole request) into one PingTraceUp row. */
public class Cdn extends Diagnosis {

    private final String url;
    private final String method;
    private final Map<String, String> params;
    private final Ping row;

    public Cdn(String url, String method, Map<String, String> params) {
        this.url = url;
        // Upper-cased so that "get" and "post" match the comparisons below; a null method throws
        // here.
        this.method = method.toUpperCase();
        // A null map becomes an empty one, so urlParamsFormat never receives null.
        this.params = params == null ? new HashMap<>() : params;
        this.row = new Ping(url);
    }

    /** key=value pairs joined by '&', each value URL-encoded with the given charset. */
    public static String urlParamsFormat(Map<String, String> params, String enc) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // For example, {a=1, b=x y} gives a=1&b=x+y; the pairs follow the map's iteration
            // order.
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc));
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalArgumentException(ex);
            }
        }
        return sb.toString();
    }

    @Override
    public void initDeviceData() {
        row.initDeviceData();
        row.monitor = 3;
    }

    @Override
    public void initDiagnosisData() {
        row.url = url;
        row.method = method;
        try {
            String query = urlParamsFormat(params, "UTF-8");
            // For GET, the query is appended after ? or, when the URL already has one, after &.
            // For POST, the URL stays bare and the query is sent as the body.
            URL u = new URL("GET".equals(method) && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url);
            row.host = u.getHost();
            long t = System.nanoTime();
            row.hostIp = InetAddress.getByName(u.getHost()).getHostAddress();
            // The nanosecond difference divided by 1e6 gives float milliseconds, so 2,500,000 ns
            // becomes 2.5.
            row.dnsTime = (System.nanoTime() - t) / 1e6f;
            t = System.nanoTime();
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            try {
                c.setRequestMethod(method);
                if ("POST".equals(method)) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(query.getBytes("UTF-8"));
                    c.getOutputStream().close();
                }
                row.statusCode = c.getResponseCode();
            } finally {
                c.disconnect();
            }
            // Measured from opening the connection to reading the status, so it does not include
            // the DNS time above.
            row.duration = (System.nanoTime() - t) / 1e6f;
        } catch (Exception e) {
            // A failure at any step keeps the fields already set and records the exception text.
            row.e1 = e.toString();
        }
    }

    @Override
    public void sendLog() {
        initDeviceData();
        initDiagnosisData();
        Diagnosis.sendToRemoteTlog(NetworkDiagnosis.genLog(row));
    }

    @Override
    public String toString() {
        return "Cdn{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                '}';
    }
}
