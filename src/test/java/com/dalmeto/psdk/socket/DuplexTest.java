package com.dalmeto.psdk.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.dalmeto.psdk.socket.api.Duplex;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;
import com.dalmeto.psdk.socket.api.IDuplexEngine;
import com.dalmeto.psdk.socket.core.impl.DuplexEngineImpl;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuplexTest {
    private StandInServer server;
    /**
     * Copy-on-write so callbacks from another thread can add while the test reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final SubscribeCallback callback = new SubscribeCallback() {
        @Override
        public void onSuccess(String response) {
            events.add("ok " + JSON.parseObject(response).getString("command"));
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            events.add("error " + errorCode);
        }

        @Override
        public void onMessageReceived(String response, String payload) {
            events.add("message " + payload);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, so every url below comes from server.url.
        server = new StandInServer().start(0);
    }

    @After
    public void tearDown() throws Exception {
        // The engine from Duplex.getEngine() is shared, so it is closed after each test.
        Duplex.getEngine().close();
        server.shutdown();
    }

    private void await(int count) throws InterruptedException {
        // Waits up to 100 rounds of 50 ms for at least count events, idling the main looper for
        // callbacks posted there; on timeout it returns quietly and the assertions fail instead.
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void subscribesAndReceivesWhatTheServerPublishes() throws Exception {
        SubscribeParams params = new SubscribeParams.Builder().setToken("receipt-1").setChannel("sdk-risk").setModule("risk").build();
        // subscribed before init: queued and sent once the engine exists
        Duplex.getEngine().subscribe(params, callback);
        Duplex.getEngine().init(RuntimeEnvironment.getApplication(),
                new Settings.Builder().setConnectUrl(server.url("/v1/socket").replaceFirst("^http", "ws")).build());
        await(1);
        assertEquals(List.of("ok subscribe"), events);

        // The payload is JSON escaped inside the publish body; the callback records it unescaped
        // as {"handle":1}.
        String publish = "{\"token\":\"receipt-1\",\"channel\":\"sdk-risk\",\"module\":\"risk\",\"payload\":\"{\\\"handle\\\":1}\"}";
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url("/v1/socket/publish"))
                .post(RequestBody.create(publish, MediaType.get("application/json"))).build()).execute().body().string();
        // The server answers how many subscribers got the message; one is expected.
        assertEquals(1, JSON.parseObject(reply).getIntValue("delivered"));
        await(2);
        assertTrue(events.toString(), events.contains("message {\"handle\":1}"));
    }

    @Test
    public void initAfterAFailedInitStillConnects() throws Exception {
        IDuplexEngine engine = new DuplexEngineImpl();
        try {
            engine.init(RuntimeEnvironment.getApplication(), new Settings.Builder().setConnectUrl("").build());
            fail("an empty connect url is refused");
        } catch (IllegalArgumentException expected) {
        }
        SubscribeParams params = new SubscribeParams.Builder().setToken("receipt-2").setChannel("sdk-risk").setModule("risk").build();
        // the failed init left no engine, so this is queued for the next init
        engine.subscribe(params, callback);
        engine.init(RuntimeEnvironment.getApplication(),
                new Settings.Builder().setConnectUrl(server.url("/v1/socket").replaceFirst("^http", "ws")).build());
        await(1);
        // This engine is not the shared one, so tearDown would not close it.
        engine.close();
        assertEquals(List.of("ok subscribe"), events);
    }
}
