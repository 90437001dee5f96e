/*
 * setUp publishes a version 5 release to a StandInServer. The test then sends the game/app/update
 * route through EngineStandIn with missing parameters, with the current version and with an older
 * one. All cases sit in one test, with the main looper idled past the debounce between sends,
 * because a repeat within the window is dropped.
 */
package com.dalmeto.update.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.dalmeto.update.dialog.ForceUpdateDialog;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.time.Duration;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class UpdateRouterTest {
    private static final String ROUTE = "papersdk://api/game/app/update";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(StandInServer.DEFAULT_PORT);
        String release = "{\"identifier\":\"com.bratetia.NikkiGameCN\",\"version_code\":5,\"update_type\":2,"
                + "\"content\":\"<p>v5</p>\",\"url\":\"http://127.0.0.1:18080/v5.apk\"}";
        // The publish response is only closed; its body is not checked.
        new OkHttpClient().newCall(new Request.Builder().url(server.url("/app/v1/publish"))
                .post(RequestBody.create(release, MediaType.get("application/json"))).build()).execute().close();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // One method: the debounce of the UI route outlives a test.
    @Test
    public void errorsAndAForceUpdateDialogWhenTheServerHasANewerVersion() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        // With type 1 and no version the single reply carries ret -4; with type 2 below it carries
        // -9.
        assertEquals(-4, ret(engine.send(ROUTE, "{\"type\":1}", 3000)));
        idleOverTheDebounce();
        assertEquals(-9, ret(engine.send(ROUTE, "{\"type\":2}", 3000)));
        idleOverTheDebounce();
        // up to date: the check answers nothing and shows nothing
        assertTrue(engine.send(ROUTE, "{\"type\":1,\"version\":5}", 1500).isEmpty());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The check reached the server as get-latest, with the identifier from setUp and the
        // version the engine sent.
        assertTrue(server.received.stream().anyMatch(r -> "/app/v1/get-latest".equals(r.getRequestUrl().encodedPath())
                && "identifier=com.bratetia.NikkiGameCN&app_version_code=5".equals(r.getRequestUrl().query())));

        idleOverTheDebounce();
        // Version 4 is below the published 5, so a ForceUpdateDialog appears; the reply list is
        // not checked.
        engine.send(ROUTE, "{\"type\":1,\"version\":4}", 1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForceUpdateDialog);
        assertTrue(dialog.isShowing());
    }

    /** game/app/update is a UI route: a repeat within 500 ms is dropped. */
    private static void idleOverTheDebounce() {
        // Advancing the looper clock by 1 s moves past the 500 ms window and runs any delayed
        // tasks on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int ret(List<String> results) {
        // Exactly one reply is expected; its content field is a JSON string that is parsed a
        // second time.
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content")).getIntValue("ret");
    }
}
