/*
 * Exercises the UserApi Retrofit interface against a StandInServer started on port 0. Before each
 * test RetrofitClient is pointed at the server's root, and after each test the server is shut
 * down. Every call blocks with blockingSingle, so the steps run in order. The tests cover phone
 * registration with password login, token verify and refresh; login by phone code; and a guest
 * bound to a phone and then taken over by code. A wrong password gives 1002, a code never sent
 * gives 1003 and an unissued token gives 1011.
 */
package com.beltador.gamelib.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GuestResult;
import com.beltador.gamelib.model.bean.RegisterResult;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;
import com.beltador.gamelib.model.bean.result.TakeOverCodeUseResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.server.StandInServer;

/** The legacy account API (what PCUser calls) against the stand-in back end. */
public class UserApiTest {
    private static final String PHONE = "13800001234";
    private StandInServer server;
    private UserApi api;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
        RetrofitClient.init(server.url("/"));
        api = RetrofitClient.create(UserApi.class);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void registeredPhoneLogsInByPasswordAndItsTokensVerifyAndRefresh() {
        assertTrue(api.sendPhoneCode(PHONE).blockingSingle().isSuccess());
        Map<String, String> reg = new HashMap<>();
        reg.put("phone", PHONE);
        reg.put("password", "pw-1");
        // The server accepts this code only after sendPhoneCode for the same phone, as
        // codeLoginNeedsASentCodeAndUsesItUp shows.
        reg.put("code", "001234");
        RegisterResult registered = api.registerPhoneAccount(reg).blockingSingle();
        assertTrue(registered.getMsg(), registered.isSuccess());

        AuthLoginResult auth = api.accountLogin(PHONE, "pw-1").blockingSingle();
        assertTrue(auth.getMsg(), auth.isSuccess());
        assertEquals(registered.getNid(), auth.getNid());
        assertEquals(1, auth.getAccounttype());
        assertTrue(api.verifyToken(auth.getNid(), auth.getToken()).blockingSingle().isSuccess());
        assertEquals(1011, api.verifyToken(auth.getNid(), "not-issued").blockingSingle().getRet());

        // The refresh returns a new access token, which must then verify for the same nid and pass
        // the youth check as an adult.
        RefreshTokenResult refreshed = api.refreshToken(auth.getRefresh_token()).blockingSingle();
        assertTrue(refreshed.isSuccess());
        assertTrue(api.verifyToken(auth.getNid(), refreshed.getAccess_token()).blockingSingle().isSuccess());
        YouthResult youth = RetrofitClient.create(YouthApi.class)
                .checkLogin(auth.getNid(), refreshed.getAccess_token(), "2", "device", "").blockingSingle();
        assertTrue(youth.isSuccess() && youth.isAdult());

        assertEquals(1002, api.accountLogin(PHONE, "pw-2").blockingSingle().getRet());
    }

    @Test
    public void codeLoginNeedsASentCodeAndUsesItUp() {
        // The first successful login creates the account, so isnew is 1. The same code then fails
        // because it has been used up.
        assertEquals(1003, api.phoneRegLogin(PHONE, "001234").blockingSingle().getRet());
        api.sendPhoneCode(PHONE).blockingSingle();
        AuthLoginResult first = api.phoneRegLogin(PHONE, "001234").blockingSingle();
        assertTrue(first.isSuccess());
        assertEquals(1, first.getIsnew());
        assertFalse(api.phoneRegLogin(PHONE, "001234").blockingSingle().isSuccess());
    }

    @Test
    public void guestBoundToAPhoneLogsInAsThatPhoneAndIsTakenOverByCode() {
        GuestResult guest = api.getGuestAccount("device-1").blockingSingle();
        AuthLoginResult auth = api.guestLogin(guest.getAccount(), guest.getPassword()).blockingSingle();
        assertEquals(1, auth.getIsguest());
        Map<String, String> bind = new HashMap<>();
        bind.put("nid", auth.getNid());
        bind.put("token", auth.getToken());
        bind.put("phone", PHONE);
        bind.put("code", "001234");
        // Binding also needs a sent code: the same map fails with 1003 before sendPhoneCode and
        // succeeds after it.
        assertEquals(1003, api.guestBindPhone(bind).blockingSingle().getRet());
        api.sendPhoneCode(PHONE).blockingSingle();
        assertTrue(api.guestBindPhone(bind).blockingSingle().isSuccess());
        // Once the guest is bound, the phone with the guest's password logs in as a non-guest
        // account.
        assertEquals(0, api.accountLogin(PHONE, guest.getPassword()).blockingSingle().getIsguest());

        String code = api.createTakeoverCode(auth.getNid(), auth.getToken(), "tk").blockingSingle().getCode();
        assertEquals(code, api.getTakeOverCode(auth.getNid(), auth.getToken()).blockingSingle().getCode());
        // The takeover password given at creation, tk, must match; with it, the code yields the
        // guest's nid and a token that verifies.
        assertEquals(1002, api.useTakeoverCode(code, "other").blockingSingle().getRet());
        TakeOverCodeUseResult taken = api.useTakeoverCode(code, "tk").blockingSingle();
        assertEquals(auth.getNid(), taken.getNid());
        assertTrue(api.verifyToken(taken.getNid(), taken.getToken()).blockingSingle().isSuccess());
    }
}
