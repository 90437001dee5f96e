package com.dalmeto.pay.common.imp.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.PayArea;
import standin.server.StandInServer;

/**
 * The pay-common routes from the engine to the stand-in pay server, after game/init and a login through the
 * program's login service (its IUserInfoService reads that login).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PayCommonRouterTest {
    // Started in setUp and shut down in tearDown, so the fixed port is free again for the next
    // test.
    private StandInServer server;
    private EngineStandIn engine;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(18080);
        engine = new EngineStandIn();
        assertEquals(0, engine.initGame().getIntValue("ret"));
        // Each test begins with no login; the first tradeStatus call relies on that to answer -1.
        engine.send("papersdk://api/account/logout", "{}", 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Expects exactly one answer within five seconds; its "content" field is itself a JSON string,
    // so it is parsed twice.
    private JSONObject route(String api, String params) throws Exception {
        List<String> results = engine.send(api, params, 5000);
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    @Test
    public void anOrderIsUnpaidUntilPaid() throws Exception {
        assertEquals(-1, route("papersdk://api/pay/tradeStatus", "{\"orderId\":\"PO1\"}").getIntValue("ret"));

        LoginResult login = EngineStandIn.login("buyer");
        PayParams params = new PayParams();
        params.setNid(login.getNid());
        params.setToken(login.getToken());
        params.setProductId("gems-60");
        params.setMoney("6.00");
        params.setChargeType("3");
        // createOrder answers through a callback, so the result is held here for the polling loop
        // below.
        AtomicReference<BaseResult<CreateOrderResult>> created = new AtomicReference<>();
        BffPayManager.getBffPayService().createOrder(params, created::set);
        // Polls up to 300 rounds of about 10 ms, idling the main looper so a callback posted there
        // can run; with no result, created.get() stays null and the next line fails.
        for (int i = 0; i < 300 && created.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String orderId = created.get().getData().getOrderInfo().getOrderId();

        JSONObject status = route("papersdk://api/pay/tradeStatus", "{\"orderId\":\"" + orderId + "\"}");
        assertEquals(0, status.getIntValue("ret"));
        assertEquals(0, status.getIntValue("status"));
        // Marking the order paid on the server flips the status the same route reports from 0 to
        // 1.
        PayArea.markPaid(orderId);
        assertEquals(1, route("papersdk://api/pay/tradeStatus", "{\"orderId\":\"" + orderId + "\"}").getIntValue("status"));
    }

    @Test
    public void aMinorOverTheMonthLimitIsStopped() throws Exception {
        EngineStandIn.login("teen");
        String charge = "{\"zoneId\":\"1\",\"roleId\":\"r1\",\"specifiedAge\":1,\"age\":15,\"preMoney\":\"%s\"}";
        // With the same age and zone, a check for 150 passes (limit 0), reporting 150 records it,
        // and a later check for 60 gives limit 1, so the reported amount counts against the month.
        assertEquals(0, route("papersdk://api/youth/checkcharge", String.format(charge, "150")).getIntValue("limit"));
        assertEquals(0, route("papersdk://api/youth/reportcharge",
                "{\"zoneId\":\"1\",\"roleId\":\"r1\",\"specifiedAge\":1,\"age\":15,\"money\":150}").getIntValue("ret"));
        assertEquals(1, route("papersdk://api/youth/checkcharge", String.format(charge, "60")).getIntValue("limit"));
    }

    @Test
    public void currencyDetailOfAKnownAndAnUnknownCode() throws Exception {
        JSONObject cny = route("papersdk://api/pay/currency/detail", "{\"code\":\"CNY\"}").getJSONObject("data");
        assertEquals("CNY", cny.getString("code"));
        assertEquals(0, cny.getIntValue("align"));
        assertEquals(-1, route("papersdk://api/pay/currency/detail", "{\"code\":\"QQQ\"}").getIntValue("ret"));
    }
}
