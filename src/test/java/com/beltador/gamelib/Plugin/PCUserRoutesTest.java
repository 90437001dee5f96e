package com.beltador.gamelib.Plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.adapter.SdkAdaptRouter;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

/**
 * The legacy account routes, sent as XSdk sends them to SdkAdaptRouter, through PCRouter and PCUser
 * to the stand-in back end (apiUrl); each answer is computed from the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
// runs beside the engine-driven tests (their sandbox): the core tests elsewhere need an SDK before game/init
@Config(application = Application.class, shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PCUserRoutesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(0);
        DALREMEX.getInstance().setApplication(RuntimeEnvironment.getApplication());
        RetrofitClient.init(server.url("/"));
        // the init-dependent routes pass only after a successful game/init answer
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/game/init", "{\"ret\":0,\"msg\":\"\"}");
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
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(api + " got no answer", answer.get());
        return answer.get();
    }

    @Test
    public void registerLogInVerifyRefreshQueryAndLogOut() throws Exception {
        assertEquals(0, route("papersdk://api/account/phonecode", "{\"phone\":\"13800001234\"}").ret());
        assertEquals(0, route("papersdk://api/account/register",
                "{\"account\":\"13800001234\",\"password\":\"pw-1\",\"verifyCode\":\"001234\",\"type\":1}").ret());
        assertEquals(1002, route("papersdk://api/account/passwordlogin",
                "{\"account\":\"13800001234\",\"password\":\"pw-2\"}").ret());

        Map<String, Object> auth = route("papersdk://api/account/passwordlogin",
                "{\"account\":\"13800001234\",\"password\":\"pw-1\"}").getDataMap();
        String nid = String.valueOf(auth.get("nid"));
        assertEquals(nid, PCUser.getInstance().getNid());
        assertEquals(0, route("papersdk://api/account/verifytoken",
                "{\"nid\":\"" + nid + "\",\"token\":\"" + auth.get("token") + "\"}").ret());
        assertEquals(1011, route("papersdk://api/account/verifytoken",
                "{\"nid\":\"" + nid + "\",\"token\":\"other\"}").ret());
        assertEquals(0, route("papersdk://api/account/refreshtoken",
                "{\"refreshToken\":\"" + auth.get("refresh_token") + "\"}").ret());
        assertEquals("138****1234", route("papersdk://api/account/bind/info", "{\"nid\":\"" + nid + "\"}").getDataMap().get("phone"));

        assertEquals(0, route("papersdk://api/account/logout", "{}").ret());
        assertEquals(null, PCUser.getInstance().getAuth());
    }
}
