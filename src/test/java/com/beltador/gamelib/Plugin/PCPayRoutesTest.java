/*
 * Drives the pay routes end to end under Robolectric. Each call reaches SdkAdaptRouter with a
 * callback, and the test pumps the main looper until an answer lands. A StandInServer on port
 * 18080 backs the calls for the one test, and it is shut down in finally. The test buys before
 * login, logs in, buys, and reads the order's status. It then opens the chooser dialog and checks
 * a buy at price 300 with age 15.
 */
package com.beltador.gamelib.Plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeto.pay.cn.paperpay.PayChooseDialog;
import com.dalmeto.sdk.adapter.SdkAdaptRouter;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/**
 * The legacy pay path (PCRouter -> PCPay and its plugin BeltadorPay, ChargeApi at apiUrl), sent as XSdk sends a
 * route to SdkAdaptRouter, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PCPayRoutesTest {

    // Polls up to 300 times, idling the main looper and sleeping 10 ms each round, which gives
    // about three seconds at least. It returns null if no answer came in that time, so a later
    // ret() call then throws.
    private static RouterResponse route(String api, String json) throws InterruptedException {
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        // onFailure throws on whatever thread invokes the callback, so a failure surfaces as an
        // AssertionError there.
        new SdkAdaptRouter().accept(new RouterRequest.Builder().api(api).json(json).build(), new Callback() {
            public void onResponse(RouterResponse response) { answer.set(response); }
            public void onFailure(Throwable e) { throw new AssertionError(e); }
        });
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void afterALegacyLoginAnOrderIsCreatedAndStaysUnpaid() throws Exception {
        // PCUserRoutesTest also binds port 18080, so the two classes cannot have servers running
        // at the same time.
        StandInServer server = new StandInServer().start(18080);
        try {
            // game/init points the legacy API (apiUrl) at the stand-in
            assertEquals(0, new EngineStandIn().initGame().getIntValue("ret"));
            // %s fills price as a quoted string and %<s reuses that same argument, unquoted, as
            // the number money. Then come age (%d), payMethod (%d) and useUI (%b). For example,
            // ("6", 0, 7, false) gives price "6", money 6, age 0, payMethod 7 and useUI false.
            String buy = "{\"roleId\":\"r1\",\"zoneId\":\"z1\",\"productId\":\"p1\",\"productName\":\"60 gems\","
                    + "\"price\":\"%s\",\"money\":%<s,\"age\":%d,\"payMethod\":%d,\"useUI\":%b}";
            // With no one logged in yet, the same buy that succeeds later answers -1.
            assertEquals(-1, route("papersdk://api/pay/buy", String.format(buy, "6", 0, 7, false)).ret());

            // The code registered next is 005678, the last six digits of 13800005678.
            route("papersdk://api/account/phonecode", "{\"phone\":\"13800005678\"}");
            route("papersdk://api/account/register",
                    "{\"account\":\"13800005678\",\"password\":\"pw\",\"verifyCode\":\"005678\",\"type\":1}");
            // Login must answer 0 here, or the next buy would again fail for lack of a user.
            assertEquals(0, route("papersdk://api/account/passwordlogin", "{\"account\":\"13800005678\",\"password\":\"pw\"}").ret());

            // The same buy now answers 0 and carries the orderId used for the status query.
            RouterResponse order = route("papersdk://api/pay/buy", String.format(buy, "6", 0, 7, false));
            assertEquals(0, order.ret());
            String orderId = String.valueOf(order.getDataMap().get("orderId"));
            // assertEquals(Object, Object) compares against a boxed Integer 0, so the map's status
            // must be an Integer. A Long 0 would fail.
            assertEquals(0, route("papersdk://api/pay/tradeStatus", "{\"orderId\":\"" + orderId + "\"}").getDataMap().get("status"));

            // payMethod 1 with useUI true opens a PayChooseDialog. The route's answer is not
            // checked here.
            route("papersdk://api/pay/buy", String.format(buy, "6", 0, 1, true));
            assertTrue(ShadowDialog.getLatestDialog() instanceof PayChooseDialog);
            ShadowDialog.getLatestDialog().dismiss(); // the cashier is free again for the next buy

            // Price and money 300 with age 15 answers -10.
            assertEquals(-10, route("papersdk://api/pay/buy", String.format(buy, "300", 15, 1, true)).ret());
        } finally {
            // Shutting down in finally frees port 18080 even when an assertion fails.
            server.shutdown();
        }
    }
}
