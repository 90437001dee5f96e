package com.dalmeto.sdk.gss;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class OppoGssRouterTest {
    // Filled by the receivers' callbacks in call order. Each test compares it with the exact
    // sequence it expects, so a missing or extra callback fails the test.
    private final List<String> seen = new ArrayList<>();
    private final IGameServiceReceiver receiver = new IGameServiceReceiver.Stub() {
        @Override
        public void onGameReady() {
            seen.add("ready");
        }

        @Override
        public void onGameState(String state) {
            seen.add("state " + state);
        }

        @Override
        public String getSystemData(int type, String data) {
            // For type 2 and data fps this returns 2:fps. The getSystemData route passes that back
            // under the data key.
            return type + ":" + data;
        }
    };

    @After
    public void tearDown() {
        // The list is reached through the companion, so all tests share it. Unregistering keeps
        // this receiver from hearing later tests' routes, such as the one that expects -1 with no
        // receiver bound.
        GameStateService.Companion.getCallbackList().unregister(receiver);
    }

    // Each send is expected to yield exactly one result string. Its content field holds a second
    // JSON document, so the text is parsed twice before ret or data can be read.
    private static JSONObject content(List<String> results) {
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    @Test
    public void routesReachTheReceiverBoundThroughGameStateService() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        IGameService service = IGameService.Stub.asInterface(
                Robolectric.buildService(GameStateService.class).create().get().onBind(new Intent()));
        service.registerReceiver(receiver);

        assertEquals(0, content(engine.send("papersdk://api/gss/onGameReady", "{}", 3000)).getIntValue("ret"));
        assertEquals(0, content(engine.send("papersdk://api/gss/onGameState", "{\"data\":\"battle\"}", 3000)).getIntValue("ret"));
        JSONObject system = content(engine.send("papersdk://api/gss/getSystemData", "{\"type\":2,\"data\":\"fps\"}", 3000));
        assertEquals("2:fps", system.getString("data"));
        assertEquals(List.of("ready", "state battle"), seen);
    }

    @Test
    public void gameReadyWithoutABoundReceiverAnswersMinus1() throws Exception {
        // No receiver is registered in this test, and the other tests remove theirs, so the route
        // finds the callback list empty.
        assertEquals(-1, content(new EngineStandIn().send("papersdk://api/gss/onGameReady", "{}", 3000)).getIntValue("ret"));
    }
    @Test
    public void everyReceiverGetsTheBroadcastWhenOneThrows() throws Exception {
        // Two receivers that record each callback and then throw. The routes must still answer 0,
        // and seen must hold every callback twice, one entry per receiver, in route order.
        List<IGameServiceReceiver> failing = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            failing.add(new IGameServiceReceiver.Stub() {
                @Override
                public void onGameReady() {
                    seen.add("ready");
                    throw new IllegalStateException("receiver failed");
                }

                @Override
                public void onGameState(String state) {
                    seen.add("state " + state);
                    throw new IllegalStateException("receiver failed");
                }

                @Override
                public String getSystemData(int type, String data) {
                    return null;
                }
            });
        }
        EngineStandIn engine = new EngineStandIn();
        IGameService service = IGameService.Stub.asInterface(
                Robolectric.buildService(GameStateService.class).create().get().onBind(new Intent()));
        try {
            for (IGameServiceReceiver r : failing) {
                service.registerReceiver(r);
            }
            assertEquals(0, content(engine.send("papersdk://api/gss/onGameReady", "{}", 3000)).getIntValue("ret"));
            assertEquals(0, content(engine.send("papersdk://api/gss/onGameState", "{\"data\":\"battle\"}", 3000)).getIntValue("ret"));
            assertEquals(List.of("ready", "ready", "state battle", "state battle"), seen);
        } finally {
            for (IGameServiceReceiver r : failing) {
                GameStateService.Companion.getCallbackList().unregister(r);
            }
        }
    }
}
