/*
 * Checks NetworkMonitor parsing through NetworkMonitorsAdapter, and the monitor's time window. The
 * network_monitor field may arrive as a JSON array or as that array encoded as a JSON string; both
 * must give the same one-entry array, and an empty string gives null. inTime is true with no
 * window set, false before starttime, and false with endtime set to now.
 */
package com.beltador.gamelib.model.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.model.bean.NetworkMonitor;

import org.junit.Test;

public class NetworkMonitorsAdapterTest {

    public static class Config {
        @JSONField(name = "network_monitor", deserializeUsing = NetworkMonitorsAdapter.class)
        public NetworkMonitor[] monitors;
    }

    @Test
    public void readsTheListAsJsonOrAsJsonText() {
        String list = "[{\"type\":\"Ping\",\"dest\":\"a.b\",\"rate\":250,\"timeinterval\":30}]";
        Config asJson = JSON.parseObject("{\"network_monitor\":" + list + "}", Config.class);
        // JSON.toJSONString quotes the list, so here the field's value is a string that holds the
        // array text.
        Config asText = JSON.parseObject("{\"network_monitor\":" + JSON.toJSONString(list) + "}", Config.class);
        for (Config config : new Config[]{asJson, asText}) {
            assertEquals(1, config.monitors.length);
            assertEquals("a.b", config.monitors[0].dest);
            assertEquals(30, config.monitors[0].timeinterval);
            assertSame(NetworkMonitor.MonitorType.PING, NetworkMonitor.MonitorType.of(config.monitors[0].type));
        }
        assertNull(JSON.parseObject("{\"network_monitor\":\"\"}", Config.class).monitors);
    }

    @Test
    public void inTimeHonoursTheWindowAndOpenEnds() {
        // The window bounds are whole seconds, so the current time is divided down to seconds as
        // well.
        long now = System.currentTimeMillis() / 1000;
        NetworkMonitor monitor = new NetworkMonitor();
        assertEquals(true, monitor.inTime());
        monitor.starttime = now + 60;
        assertEquals(false, monitor.inTime());
        monitor.starttime = now - 60;
        monitor.endtime = now;
        assertEquals(false, monitor.inTime());
    }
}
