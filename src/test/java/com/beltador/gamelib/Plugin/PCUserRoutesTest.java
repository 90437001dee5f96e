/*
 * Runs the account routes under Robolectric, each through EngineStandIn and backed by a
 * StandInServer on port 18080. Every test gets a fresh server and engine, and init must answer 0
 * before any route is sent. The long test walks through guest login, register, password login,
 * token checks, code login, phone binding, a bind query and logout. After each login, the test
 * checks that the PCUser singleton holds the nid from the answer. A second test checks that
 * Jwt.parse reads a URL-safe Base64 payload.
 */
package com.beltador.gamelib.Plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.Jwt;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The legacy account routes, sent by the engine's stand-in after game/init (apiUrl = the stand-in back end),
 * through XSdk, SdkAdaptRouter, PCRouter and PCUser; each answer is computed from the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PCUserRoutesTest {
    private StandInServer server;
    private EngineStandIn engine;

    // Each test starts its own server and engine, so a test never relies on server state left by
    // another.
    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(18080);
        engine = new EngineStandIn();
        assertEquals(0, engine.initGame().getIntValue("ret"));
    }

    // Frees port 18080 after every test, whether it passed or failed.
    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Takes the first reply from engine.send and parses it. It then reads its "content" string and
    // parses that as JSON again, because the answer arrives JSON-encoded inside JSON.
    private JSONObject route(String api, String json) throws InterruptedException {
        return JSON.parseObject(JSON.parseObject(engine.send(api, json, 10000).get(0)).getString("content"));
    }

    @Test
    public void guestRegisterLogInByPasswordAndCodeVerifyRefreshBindQueryAndLogOut() throws Exception {
        // the init-gated guest login (accountType 3) logs in a guest
        JSONObject guest = route("papersdk://api/account/login", "{\"accountType\":3}");
        assertEquals(0, guest.getIntValue("ret"));
        assertEquals(1, guest.getIntValue("isguest"));
        // Logging in also stores the nid in the PCUser singleton, which later steps check after
        // each login.
        assertEquals(guest.getString("nid"), PCUser.getInstance().getNid());

        // a code "sent" to a phone is its last 6 digits
        assertEquals(0, route("papersdk://api/account/phonecode", "{\"phone\":\"13800001234\"}").getIntValue("ret"));
        // The code is 001234, the last six digits of 13800001234.
        assertEquals(0, route("papersdk://api/account/register",
                "{\"account\":\"13800001234\",\"password\":\"pw-1\",\"verifyCode\":\"001234\",\"type\":1}").getIntValue("ret"));
        // The wrong password answers 1002 rather than 0.
        assertEquals(1002, route("papersdk://api/account/passwordlogin",
                "{\"account\":\"13800001234\",\"password\":\"pw-2\"}").getIntValue("ret"));

        JSONObject auth = route("papersdk://api/account/passwordlogin", "{\"account\":\"13800001234\",\"password\":\"pw-1\"}");
        String nid = auth.getString("nid");
        assertEquals(nid, PCUser.getInstance().getNid());
        // Verifying the token just issued answers 0.
        assertEquals(0, route("papersdk://api/account/verifytoken",
                "{\"nid\":\"" + nid + "\",\"token\":\"" + auth.getString("token") + "\"}").getIntValue("ret"));
        // A token other than the one issued to this nid answers 1011.
        assertEquals(1011, route("papersdk://api/account/verifytoken",
                "{\"nid\":\"" + nid + "\",\"token\":\"other\"}").getIntValue("ret"));
        // The refresh uses the refresh_token field from the login reply, not the token.
        assertEquals(0, route("papersdk://api/account/refreshtoken",
                "{\"refreshToken\":\"" + auth.getString("refresh_token") + "\"}").getIntValue("ret"));

        // by code: a new phone is registered and logged in, then binds a second phone
        route("papersdk://api/account/phonecode", "{\"phone\":\"13900005678\"}");
        // Code login on a new phone, with code 005678, both registers and logs in, and PCUser's
        // nid switches to the new one.
        String codeNid = route("papersdk://api/account/regloginphone",
                "{\"phone\":\"13900005678\",\"verifyCode\":\"005678\"}").getString("nid");
        assertEquals(codeNid, PCUser.getInstance().getNid());
        route("papersdk://api/account/phonecode", "{\"phone\":\"13700004321\"}");
        // Binds the second phone, with code 004321, to the account just logged in by code.
        assertEquals(0, route("papersdk://api/account/bind/guesttophone",
                "{\"phone\":\"13700004321\",\"verifyCode\":\"004321\"}").getIntValue("ret"));
        // The query asks for the password-login nid, and its phone comes back masked. Of
        // 13800001234, the first three and last four digits are kept and the middle four are shown
        // as stars.
        assertEquals("138****1234", route("papersdk://api/account/bind/info", "{\"nid\":\"" + nid + "\"}").getString("phone"));

        // Logout answers 0 and clears the stored auth to null.
        assertEquals(0, route("papersdk://api/account/logout", "{}").getIntValue("ret"));
        assertNull(PCUser.getInstance().getAuth());
    }

    @Test
    public void parsesATokenWithUrlSafeCharacters() {
        String payload = "{\"sub\":\"???\",\"exp\":1}";
        // The middle segment is encoded with the URL_SAFE, NO_PADDING and NO_WRAP flags. It may
        // therefore hold - and _ in place of + and /, and it has no trailing = or newline.
        String token = "eyJhbGciOiJIUzI1NiJ9."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)
                + ".sig";
        // Only the payload is compared; the signature segment is not checked.
        assertEquals(payload, Jwt.parse(token).getPayload());
    }
}
