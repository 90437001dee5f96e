package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * One network probe of the server config: a ping, mtr, cdn (http) or telnet check of dest, run
 * every timeinterval seconds between starttime and endtime (seconds since the epoch, 0 = open
 * ended) on a rate out of 1000 of the devices.
 */
public class NetworkMonitor {
    public String type;
    public String dest;
    public int port;
    public String method;
    public Map<String, String> params;
    public int rate;
    public long timeinterval;
    public long starttime;
    public long endtime;

    /**
     * Drawn on this device from rate; never read from or written to JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean enable;

    public boolean inTime() {
        long now = System.currentTimeMillis() / 1000;
        return (starttime == 0 || now >= starttime) && (endtime == 0 || now < endtime);
    }

    public enum MonitorType {
        PING, MTR, CDN, TELNET;

        /**
         * Case-insensitive; null for an unknown type.
         */
        public static MonitorType of(String type) {
            for (MonitorType t : values()) {
                if (t.name().equalsIgnoreCase(type)) {
                    return t;
                }
            }
            return null;
        }
    }

    public enum CdnMethod {
        GET, POST;

        /**
         * Case-insensitive; null for an unknown method.
         */
        public static CdnMethod of(String method) {
            for (CdnMethod m : values()) {
                if (m.name().equalsIgnoreCase(method)) {
                    return m;
                }
            }
            return null;
        }
    }
}
