/*
 * Logs a player in through UserNetworkApi against BffStandIn's server, then registers a real name
 * whose birth date makes the player 14. It then fixes the server clock through BffArea.now and
 * calls checkLogin twice. On a weekend evening the player may log in with 1800 remaining today,
 * and on a weekday morning login is banned and the limit flag is set. tearDown clears the clock
 * override and shuts the server down.
 */
package com.dalmeto.bfflogin.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffStandIn;

import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.BffArea;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionServiceTest {
    private BffStandIn standIn;

    @After
    public void tearDown() throws Exception {
        // Clearing the override keeps the fixed time from leaking into later tests.
        BffArea.now = null;
        standIn.server.shutdown();
    }

    @Test
    public void aMinorMayPlayOnlyFridayToSundayEvenings() throws Exception {
        standIn = new BffStandIn();
        // Bff is initialised from BffStandIn's builder before NetworkModule creates the API, so
        // the API's requests reach that server.
        Bff.init(standIn.builder.build());
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        LoginResult login = api.passwordLogin("kid", "pw", null, "cn", CommonParamsCreator.create()).execute().body().getData();

        // real name of someone born 2012-05-01
        AtomicReference<BaseResult<YouthMsgResult>> added = new AtomicReference<>();
        // The result comes back through a callback, so the loop drains the main looper every 10 ms
        // until it is set, for at most 300 rounds.
        new AntiAddictionService().addRealNameInfo(login.getNid(), login.getToken(), "110101201205011234", "张三", "cn", added::set);
        for (int i = 0; i < 300 && added.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, added.get().getCode());

        // Setting now makes the server judge the youth rules at this fixed time rather than at the
        // real clock.
        BffArea.now = LocalDateTime.of(2026, 12, 19, 20, 30); // a Saturday evening
        YouthMsg saturday = api.checkLogin(login.getNid(), login.getToken(), "cn").execute().body().getData().getYouthMsg();
        assertEquals(14, saturday.getAge());
        assertEquals(0, saturday.getLoginBan());
        assertEquals(1800, saturday.getRemainToday());

        BffArea.now = LocalDateTime.of(2026, 12, 21, 10, 0); // a Monday morning
        YouthMsg monday = api.checkLogin(login.getNid(), login.getToken(), "cn").execute().body().getData().getYouthMsg();
        assertEquals(1, monday.getLoginBan());
        assertTrue(monday.getLimit() == 1 && !monday.isAdult());
    }
}
