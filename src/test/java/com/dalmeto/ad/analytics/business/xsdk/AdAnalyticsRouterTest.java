/*
 * Sends track requests through EngineStandIn and reads the ret code from each answer. A single
 * eventType gives 0, and a request with neither eventType nor eventTypes, or with a non-numeric
 * entry in eventTypes, gives -4. The appsflyer deep link route answers -1.
 */
package com.dalmeto.ad.analytics.business.xsdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class AdAnalyticsRouterTest {

    @Test
    public void trackAnswersByItsEventTypeParameters() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        // A single numeric eventType is enough for the request to succeed.
        assertEquals(0, ret(engine, "{\"eventName\":\"level_up\",\"eventType\":100}"));
        // neither eventType nor eventTypes: nothing tracked
        assertEquals(-4, ret(engine, "{\"eventName\":\"level_up\"}"));
        // an entry of eventTypes that is no number stops the list
        assertEquals(-4, ret(engine, "{\"eventName\":\"level_up\",\"eventTypes\":\"0, x\"}"));
    }

    /** No attribution SDK in this build: the deep link is empty. */
    @Test
    public void appsflyerDeeplinkIsEmptyWithoutAttribution() throws Exception {
        assertEquals(-1, ret(new EngineStandIn(), "papersdk://api/track/appsflyer/deeplink", "{}"));
    }

    private static int ret(EngineStandIn engine, String params) throws InterruptedException {
        return ret(engine, "papersdk://api/track", params);
    }

    // Waits up to 5000 for the engine's answers and uses the first one; its content field is
    // itself JSON text, so it is parsed twice before ret is read.
    private static int ret(EngineStandIn engine, String route, String params) throws InterruptedException {
        String result = engine.send(route, params, 5000).get(0);
        return JSON.parseObject(JSON.parseObject(result).getString("content")).getIntValue("ret");
    }
}
