package com.dalmeto.pay.cn.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.pay.cn.paperpay.PayChooseDialog;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/**
 * PayRouter (assets com/dalmeto/router/20-pay): products and a buy from the engine to the stand-in pay server, after
 * game/init and a login through the program's login service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PayRouterTest {
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static JSONObject content(List<String> results) {
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    /** pay/buy is a UI route (assets com/dalmeto/uirouter: a repeat within 1 s is dropped): a player's buys are apart. */
    private static List<String> buy(EngineStandIn engine, String params, long timeoutMillis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return engine.send("papersdk://api/pay/buy", params, timeoutMillis);
    }

    @Test
    public void afterLoginAProductIsBoughtAndStaysUnpaid() throws Exception {
        server = new StandInServer().start(18080);
        EngineStandIn engine = new EngineStandIn();
        assertEquals(0, engine.initGame().getIntValue("ret"));
        engine.send("papersdk://api/account/logout", "{}", 5000);
        String buy = "{\"roleId\":\"r1\",\"zoneId\":\"z1\",\"serverId\":\"s1\",\"shelfId\":\"shelf\",\"productId\":\"shelf-1\","
                + "\"productName\":\"60 gems\",\"money\":\"%s\",\"age\":%d,\"payMethod\":%d,\"useUI\":%b}";

        assertEquals(-1, content(buy(engine, String.format(buy, "6.00", 0, 7, false), 5000)).getIntValue("ret"));
        assertEquals(-4, content(engine.send("papersdk://api/pay/ordercomplete", "{}", 5000)).getIntValue("ret"));

        EngineStandIn.login("payer");

        JSONObject products = content(engine.send("papersdk://api/pay/productinfo",
                "{\"type\":1,\"shelfId\":\"shelf\",\"zoneId\":\"z1\",\"roleId\":\"r1\"}", 5000));
        assertEquals(0, products.getIntValue("ret"));
        assertEquals(3, products.getJSONObject("data").getJSONArray("products").size());

        // the cashier opens (no answer to the engine until the player picks a way)
        buy(engine, String.format(buy, "6.00", 0, 1, true), 2000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayChooseDialog);
        ShadowDialog.getLatestDialog().dismiss(); // the cashier is free again for the next buy

        // a QR-code order is created at the server and is unpaid
        JSONObject order = content(buy(engine, String.format(buy, "6.00", 0, 7, false), 5000));
        assertEquals(0, order.getIntValue("ret"));
        JSONObject status = content(engine.send("papersdk://api/pay/tradeStatus",
                "{\"orderId\":\"" + order.getString("orderId") + "\"}", 5000));
        assertEquals(0, status.getIntValue("status"));

        // a minor over the month's limit
        assertEquals(-10, content(buy(engine, String.format(buy, "300.00", 15, 1, true), 5000)).getIntValue("ret"));
    }
}
