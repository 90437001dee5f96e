/*
 * Tests the cross/http/request/send route through EngineStandIn. A GET with host, path and params
 * goes to a StandInServer, and the server's reply comes back in the answer's content; a request
 * with no path is refused with -4. Each test gets its own server, started before it and shut down
 * after it.
 */
package com.dalmeto.cross.imp.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class CrossRouterTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and server.url then gives the actual address.
        server = new StandInServer().start(0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void httpRequestSendAnswersTheServersReply() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        // params is JSON text nested inside the JSON, hence the doubled escapes; the route turns
        // it into the query string checked at the end.
        String params = "{\"host\":\"" + server.url("/") + "\",\"path\":\"/v1/certificate/oaid/get\",\"method\":\"GET\","
                + "\"params\":\"{\\\"clientid\\\":1001,\\\"package\\\":\\\"com.bratetia.NikkiGameCN\\\"}\"}";
        List<String> results = engine.send("papersdk://cross/http/request/send", params, 5000);
        // Exactly one answer is expected within the 5000 wait.
        assertEquals(1, results.size());
        JSONObject content = JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
        assertEquals(0, content.getIntValue("ret"));
        assertTrue(content.getString("certificate").startsWith("-----BEGIN CERTIFICATE-----"));
        // The keys keep the order they were given in params.
        assertEquals("clientid=1001&package=com.bratetia.NikkiGameCN", server.received.get(0).getRequestUrl().query());
    }

    @Test
    public void httpRequestSendWithoutPathAnswersMinus4() throws Exception {
        List<String> results = new EngineStandIn().send("papersdk://cross/http/request/send", "{\"host\":\"http://127.0.0.1\"}", 5000);
        assertEquals(-4, JSON.parseObject(JSON.parseObject(results.get(0)).getString("content")).getIntValue("ret"));
    }
}
