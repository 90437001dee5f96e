/*
 * Runs EchoTracker end to end under Robolectric against a StandInServer. The stored helper counts
 * events in the tracker's content provider, and the sent helper reads back what reached the
 * server. Setup runs in order: first the permission, display metrics and provider, then the
 * Retrofit client and network adapter, then preInit and init with a batch size of 20 and a
 * one-minute flush interval, longer than any wait here. The waitFor helper polls each condition
 * for about ten seconds.
 */
package com.dalmeto.android.echotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.database.Cursor;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.echotracker.adapter.RetrofitAdapter;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.echotracker.adapter.AdapterManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowXpuUtil.class})
public class EchoTrackerTest {

    /**
     * Normal events wait in the provider until a batch is full, then go out as one request per
     * channel; an incomplete event waits until updateEvent completes it with its properties.
     */
    @Test
    public void eventsAreStoredThenSentInBatches() throws Exception {
        StandInServer server = new StandInServer().start(18080);
        try {
            // Granted up front, as a device grants the manifest's permission.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            // Robolectric gives no display off the main thread: the metrics are read (and kept) here first.
            SystemUtils.init(RuntimeEnvironment.getApplication());
            SystemUtils.Display.getMetrics();
            // The helper reopens the database while its file is missing: create it before the tracker's threads start.
            UriProvider.init(RuntimeEnvironment.getApplication());
            // The provider can already be queried and holds no UiClick rows.
            assertEquals(0, stored("UiClick"));
            RetrofitClient.init("http://127.0.0.1:18080/");
            AdapterManager.setNetworkAdapter(new RetrofitAdapter());
            EchoTracker.preInit(RuntimeEnvironment.getApplication());
            // With a batch size of 20, the 19 events below stay stored and the twentieth fills the
            // batch.
            EchoTracker.init("key", new Config("http://127.0.0.1:18080").setFlushBatchSize(20).setFlushInterval(60_000));

            // The channels alternate, with even i going to a and odd i to b, which gives 10 for a
            // and 9 for b.
            for (int i = 0; i < 19; i++) {
                EchoTracker.getInstance().track("UiClick", new TrackParams.Builder().setChannel(i % 2 == 0 ? "a" : "b").build());
            }
            waitFor(() -> stored("UiClick") == 19);
            // The twentieth event goes to b, which makes 10 and 10; the full batch is sent and the
            // stored count drops to 0.
            EchoTracker.getInstance().track("UiClick", new TrackParams.Builder().setChannel("b").build());
            waitFor(() -> stored("UiClick") == 0);
            // The batch went out as one request per channel, each holding that channel's 10
            // events.
            assertEquals(10, sent(server, "UiClick", "a").size());
            assertEquals(10, sent(server, "UiClick", "b").size());

            // The event is stored but held back even though it is instant, because it is
            // incomplete.
            EchoTracker.getInstance().trackIncomplete("Pay", new TrackParams.Builder().setEventType(EventType.INSTANT).build());
            waitFor(() -> stored("Pay") == 1);
            // The pause leaves the tracker time to send the event if it would, and the count must
            // still be 1.
            Thread.sleep(300);
            assertEquals(1, stored("Pay"));
            EchoTracker.getInstance().updateEvent("Pay", new JSONObject().put("amount", 5));
            waitFor(() -> stored("Pay") == 0);
            // The completed event arrives under the qos app with the amount that updateEvent
            // added.
            assertEquals(5, sent(server, "Pay", "qos").get(0).getInt("amount"));
        } finally {
            server.shutdown();
        }
    }

    /** The JSON logs of one event that the server received for one app (channel). */
    private static List<JSONObject> sent(StandInServer server, String event, String app) throws Exception {
        List<JSONObject> logs = new ArrayList<>();
        // Only JSON-format requests for the given app count; each body is form-encoded, so it is
        // parsed as a query string to get the tlog field, whose lines are separate JSON logs.
        for (RecordedRequest r : server.received) {
            HttpUrl url = r.getRequestUrl();
            if (!"json".equals(url.queryParameter("format")) || !app.equals(url.queryParameter("app"))) continue;
            // Cloning the body leaves the recorded request readable for the later calls to this
            // helper.
            String tlog = HttpUrl.parse("http://x/?" + r.getBody().clone().readUtf8()).queryParameter("tlog");
            for (String line : tlog.split("\n")) {
                JSONObject log = new JSONObject(line);
                if (event.equals(log.optString("part_event"))) logs.add(log);
            }
        }
        return logs;
    }

    private static int stored(String event) {
        // Counts rows with that part_event in the provider's event table, and try-with-resources
        // closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(UriProvider.getEventUri(), null, "part_event=?", new String[]{event}, null)) {
            return c.getCount();
        }
    }

    // Polls up to 200 times at 50 ms (about ten seconds), then asserts the condition so a timeout
    // fails the test.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
