package com.beltador.gamelib.utils.tlog.log.qos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class QosTest {
    @Test
    public void tlogSendAndJoinAnswerTheGame() throws Exception {
        StandInServer server = new StandInServer().start(18080);
        try {
            EngineStandIn engine = new EngineStandIn();
            // the legacy init (through game/init's UserCommon task) points the tlog client at apiUrl
            assertEquals(0, engine.initGame().getIntValue("ret"));
            assertEquals(0, ret(engine.send("papersdk://api/tlog/send", "{\"parameters\":\"QOSLogin|1|2\"}", 10000).get(0)));
            // QOSLogin checks its fields strictly: those after eventValue5 are required
            assertEquals(0, ret(engine.send("papersdk://api/tlog/join", "{\"name\":\"QOSLogin\",\"parameters\":{\"eventValue6\":1,\"eventValue7\":2,\"eventValue8\":3,\"eventValue9\":4,\"eventValue10\":5}}", 10000).get(0)));
            // join/v2 (Qos.joinJson), type 1: the event goes through the tracker's provider; an instant one is sent once
            // the tracker is initialised (ActiveEvent, after the id checks). A device grants the manifest's network-state permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            assertEquals(0, ret(engine.send("papersdk://api/tlog/join/v2",
                    "{\"name\":\"QOSPay\",\"type\":1,\"isInstant\":1,\"parameters\":{\"amount\":5}}", 10000).get(0)));
            for (int i = 0; i < 1000 && received(server, "QOSPay") == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(5, received(server, "QOSPay").getIntValue("amount"));
        } finally {
            server.shutdown();
        }
    }

    /** The event's log in the plain tracker batches (JSON format) the server received, or null. */
    private static JSONObject received(StandInServer server, String event) {
        for (RecordedRequest r : server.received) {
            if (!"json".equals(r.getRequestUrl().queryParameter("format")) || r.getHeader("X-Encrypt-Alg") != null) continue;
            String tlog = HttpUrl.parse("http://x/?" + r.getBody().clone().readUtf8()).queryParameter("tlog");
            for (String line : tlog.split("\n")) {
                JSONObject log = JSON.parseObject(line);
                if (event.equals(log.getString("part_event"))) return log;
            }
        }
        return null;
    }

    private static int ret(String result) {
        return JSON.parseObject(JSON.parseObject(result).getString("content")).getIntValue("ret");
    }
}
