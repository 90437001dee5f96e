package com.dalmeto.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.PCPrefer;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.standin.EngineStandIn;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import standin.server.StandInServer;

/**
 * Legacy routes that need no server, sent by the engine's stand-in after game/init: each goes XSdk -> SdkAdaptRouter -> PCRouter,
 * the interceptors and RouterGen to its handler, and its answer comes back through DALREMEX and
 * SdkAdaptRouter.onResult to the engine. The missing-key case is handed to SdkAdaptRouter as XSdk does (from the
 * engine, the XSDK share router takes share first).
 */
@RunWith(RobolectricTestRunner.class)
// runs beside the engine-driven tests (their sandbox): the core tests elsewhere need an SDK before game/init
@Config(application = Application.class, shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class SdkAdaptRouterTest {

    private Activity activity;
    private EngineStandIn engine;

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(18080);
        engine = new EngineStandIn();
        activity = engine.activity();
        // the init-dependent routes (exit, share) pass only after game/init
        assertEquals(0, engine.initGame().getIntValue("ret"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static RouterResponse route(String api, String json) throws InterruptedException {
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        new SdkAdaptRouter().accept(new RouterRequest.Builder().api(api).json(json).build(), new Callback() {
            @Override
            public void onResponse(RouterResponse response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Throwable e) {
                throw new AssertionError(e);
            }
        });
        // the first call waits for key_config to load on a thread, then is routed again on this looper
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(api + " got no answer", answer.get());
        return answer.get();
    }

    /** Sends a route from the engine's stand-in and gives the content of its answer. */
    private JSONObject send(String api, String json) throws InterruptedException {
        List<String> results = engine.send(api, json, 5000);
        assertEquals(api, 1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    @Test
    public void sdkInfo() throws Exception {
        JSONObject response = send("papersdk://api/sdkInfo", "{}");
        assertEquals(0, response.getIntValue("ret"));
        assertEquals(DALREMEX.version(), response.get("sdkVersion"));
    }

    @Test
    public void gameUpdateSetsRegion() throws Exception {
        assertEquals(0, send("papersdk://api/game/update", "{\"region\":\"cn_1\"}").getIntValue("ret"));
        assertEquals("cn_1", DALREMEX.getInstance().getRegion());
    }

    @Test
    public void exitWithoutUserPluginSupport() throws Exception {
        assertEquals(-9, send("papersdk://api/game/exit", "{}").getIntValue("ret"));
    }

    @Test
    public void copyString() throws Exception {
        assertEquals(0, send("papersdk://api/game/copystring", "{\"string\":\"abc\"}").getIntValue("ret"));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pushSwitchAndNightArea() throws Exception {
        assertEquals(0, send("papersdk://api/push/switch", "{\"master\":true,\"night\":false}").getIntValue("ret"));
        assertEquals(0, send("papersdk://api/push/nightarea", "{\"start\":\"22:00\",\"end\":\"08:00\"}").getIntValue("ret"));
        assertTrue(PCPrefer.getBoolean(PCPrefer.PUSH_MASTER_SWITCH, false));
        assertEquals("22:00", PCPrefer.getString(PCPrefer.PUSH_NIGHT_TIME, null));
    }

    @Test
    public void notificationEnabledAndSetting() throws Exception {
        JSONObject response = send("papersdk://api/notification/isenabled", "{}");
        assertEquals(0, response.getIntValue("ret"));
        assertNotNull(response.get("result"));
        assertEquals(0, send("papersdk://api/notification/setting", "{}").getIntValue("ret"));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logSwitch() throws Exception {
        assertEquals(0, send("papersdk://api/test/logswitch", "{\"logSwitch\":true}").getIntValue("ret"));
    }

    @Test
    public void isEmulator() throws Exception {
        JSONObject response = send("papersdk://api/device/isEmulator", "{}");
        assertEquals(0, response.getIntValue("ret"));
        assertNotNull(response.get("isEmulator"));
    }

    @Test
    public void unknownUrlAnswersMinus9() throws Exception {
        assertEquals(-9, send("papersdk://api/no/such/route", "{}").getIntValue("ret"));
    }

    @Test
    public void missingKeyStopsRoute() throws Exception {
        // key_config/00-share.json: a WeChat share (type 0) needs WXShare_APP_ID; it is taken out
        // of the loaded client config here
        Field config = ResUtils.class.getDeclaredField("config");
        config.setAccessible(true);
        ResUtils.fetchConfig(RuntimeEnvironment.getApplication());
        Properties properties = (Properties) config.get(null);
        Object appId = properties.remove("WXShare_APP_ID");
        try {
            RouterResponse response = route("papersdk://api/share", "{\"type\":0}");
            assertEquals(-15, response.ret());
            assertTrue(response.msg().contains("WXShare_APP_ID"));
        } finally {
            properties.put("WXShare_APP_ID", appId);
        }
    }
}
