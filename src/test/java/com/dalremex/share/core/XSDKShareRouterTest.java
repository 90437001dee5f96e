/*
 * Sends the share routes through EngineStandIn to XSDKShareRouter under Robolectric. install and
 * wakeup read the shadow package manager, share and follow start Intents on the application, and
 * panel and scene-based follow fetch resource data from a StandInServer. The @Before method
 * initializes EchoTracker, moves the system clock past any debounce time recorded by earlier
 * tests, and finishes the activity the SDK still holds from the test before. Replies are read from
 * the list that send returns, where each entry's content field is a nested JSON string.
 */
package com.dalremex.share.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.dalremex.share.core.data.ShareDataSource;
import com.dalremex.share.core.ui.SharePanelDialog;
import com.dalremex.share.core.util.ToolUtil;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import standin.server.StandInServer;

/** The share routes from the engine through XSDKShareRouter (asset router/20-share). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class XSDKShareRouterTest {
    // Counts tests in this JVM. Each @Before advances the clock by one more minute, so the third
    // test starts at 3 minutes while the second test's last share was near 2, later than any time
    // an earlier test recorded.
    private static int tests;

    @Before
    public void tracker() {
        // as the app's start does (ETInitializer): the share and panel logs go to EchoTracker
        EchoTracker.preInit(RuntimeEnvironment.getApplication());
        EchoTracker.init("key", new com.dalmeto.android.echotracker.config.Config("http://127.0.0.1:18080"));
        // share and share/panel are debounced ui routes (asset uirouter): XSdk keeps the time of the last one,
        // while the clock restarts with each test
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++tests));
        // the SDK keeps its activity while it lives: end the one of the test before
        if (DALREMEX.getInstance().getActivity() != null) {
            DALREMEX.getInstance().getActivity().finish();
        }
    }

    private static JSONObject content(List<String> results) {
        // Exactly one reply per send is expected; its content is a JSON string that is parsed a
        // second time.
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    @Test
    public void installAnswersFromThePackageManager() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package has only a name. For it, install type 0 answers response 1, type 1 answers
        // 0, and the unknown type 42 answers ret -4.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        EngineStandIn engine = new EngineStandIn();
        assertEquals(1, content(engine.send("papersdk://api/share/install", "{\"type\":0}", 5000)).getIntValue("response"));
        assertEquals(0, content(engine.send("papersdk://api/share/install", "{\"type\":1}", 5000)).getIntValue("response"));
        assertEquals(-4, content(engine.send("papersdk://api/share/install", "{\"type\":42}", 5000)).getIntValue("ret"));
    }

    @Test
    public void shareOfATypeWithoutPluginAnswersNotSupport() throws Exception {
        // Type 99 has no plugin, yet the reply still carries shareId 5 from the request.
        JSONObject answer = content(new EngineStandIn().send("papersdk://api/share", "{\"type\":99,\"shareId\":5}", 5000));
        assertEquals(-9, answer.getIntValue("ret"));
        assertEquals(5, answer.getIntValue("shareId"));
    }

    @Test
    public void wechatShareSendsTheGamesTextToWechat() throws Exception {
        // a device with WeChat: the package signed with the certificate the WeChat SDK checks
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The reply is not read; the share is seen as the Intent started on the application.
        new EngineStandIn().send("papersdk://api/share", "{\"type\":0,\"text\":\"hi\"}", 2000);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("hi", sent.getStringExtra("_wxtextobject_text"));
    }

    @Test
    public void followOpensTheBilibiliSpaceInTheBrowserWithoutTheApp() throws Exception {
        // No app for this service is installed, so the follow opens a web address built from
        // bilibiliId 42.
        new EngineStandIn().send("papersdk://api/share/follow", "{\"type\":2,\"bilibiliId\":\"42\"}", 500);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://space.bilibili.com/42", opened.getDataString());
    }

    @Test
    public void wakeupOfWechatWithoutWechatAnswersNotInstalled() throws Exception {
        // With no package installed, the wakeup answers ret -3.
        assertEquals(-3, content(new EngineStandIn().send("papersdk://api/share/wakeup", "{\"type\":1}", 5000)).getIntValue("ret"));
    }

    @Test
    public void panelOpensWithTheResourcesOfTheStandIn() throws Exception {
        // The server is shut down in finally so that a failing assertion does not keep the fixed
        // port bound for later tests.
        StandInServer server = new StandInServer().start(StandInServer.DEFAULT_PORT);
        try {
            EngineStandIn engine = new EngineStandIn();
            engine.send("papersdk://api/share/panel", "{\"sceneCode\":\"Share_Scene_Main\"}", 3000);
            assertTrue(ShadowDialog.getLatestDialog() instanceof SharePanelDialog);
            // the resources are fetched after the panel is shown
            for (int i = 0; i < 50 && ShareDataSource.INSTANCE.getMediaControlData("Share_Scene_Main") == null; i++) {
                Thread.sleep(100);
            }
            assertNotNull(ShareDataSource.INSTANCE.getMediaControlData("Share_Scene_Main"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aCodeKeepsTheEncodedParametersOfTheWebUrl() {
        // Only a_code is replaced, old becoming AC1, while the percent-encoded next and t values
        // are kept as they are rather than decoded.
        assertEquals("https://a.example/p?next=https%3A%2F%2Fb.example%2Fq%3Fx%3D1%26y%3D2&t=a%26b&a_code=AC1",
                ToolUtil.appendWebUrl("https://a.example/p?next=https%3A%2F%2Fb.example%2Fq%3Fx%3D1%26y%3D2&t=a%26b&a_code=old", "AC1"));
    }

    @Test
    public void sceneFollowWithAnEmptyLinkAnswersOnTheFollowRoute() throws Exception {
        // One Follow entry for Bilibili_Follow whose active_deep_link is empty.
        String strategy = "{\"social_media_content\":[{\"media_channel\":\"Bilibili_Follow\",\"interaction_type\":\"Follow\","
                + "\"interaction_param_type\":\"Page\",\"interaction_params\":{\"active_url\":{\"active_deep_link\":\"\"}}}]}";
        JsonObject entry = new JsonObject();
        entry.addProperty("sceneCode", "Follow_Scene_Empty");
        entry.addProperty("entry_code", "SDK_Share_Panel");
        entry.addProperty("entry_strategy_id", 1);
        entry.addProperty("aCode", "");
        // strategy_content holds the strategy as a JSON string, not as a nested object.
        entry.addProperty("strategy_content", strategy);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        StandInServer server = new StandInServer().start(StandInServer.DEFAULT_PORT);
        // The v2 path answers with the list wrapped in ret, msg and data, while the v1 path below
        // answers with the bare data.
        server.on("/v2/operations/resource_entry", req -> new MockResponse()
                .setHeader("Content-Type", "application/json").setBody(answer.toString()));
        server.on("/v1/operations/resource_entry", req -> new MockResponse()
                .setHeader("Content-Type", "application/json").setBody(data.toString()));
        try {
            JSONObject follow = content(new EngineStandIn().send("papersdk://api/share/follow",
                    "{\"type\":2,\"mediaChannel\":\"Bilibili_Follow\",\"sceneCode\":\"Follow_Scene_Empty\"}", 5000));
            // With the empty link, the single reply on the follow route carries ret -4.
            assertEquals(-4, follow.getIntValue("ret"));
        } finally {
            server.shutdown();
        }
    }
}
