/*
 * Looks up IOperationsService through XServiceManager and calls resourceEntryV2 against a
 * StandInServer on its default port, after ResUtils has loaded the configuration. The entry helper
 * turns the asynchronous callback into a blocking wait of up to ten seconds. The tests cover three
 * cases: a share-panel request that returns scenes with their strategy and a per-player code, a
 * request with no entry or scene that is refused with -4 and no data, and a stopped server that is
 * answered with -1.
 */
package com.dalmeto.operations.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.operations.api.IOperationsService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalremex.share.core.model.MediaControlData;
import com.dalremex.share.core.model.MediaControlResponse;
import com.dalremex.share.core.model.StrategyContent;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;

/** The share panel's resource fetch: the operations service (found through its asset) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OperationsServiceImplTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(StandInServer.DEFAULT_PORT);
        // fetchConfig runs in setup, so the configuration is loaded before any request.
        ResUtils.fetchConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private IOperationsService.Result entry(Map<String, Object> params) throws Exception {
        // A one-slot queue bridges the callback; poll returns null if no call comes within ten
        // seconds.
        BlockingQueue<IOperationsService.Result> results = new ArrayBlockingQueue<>(1);
        XServiceManager.getService(IOperationsService.class).resourceEntryV2(params, results::add);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void panelEntryGivesEachSceneWithItsStrategyAndThePlayersACode() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("resource_entry_code", "SDK_Share_Panel");
        params.put("openid", "10001");
        IOperationsService.Result result = entry(params);
        assertEquals(0, result.getRet());
        Gson gson = new Gson();
        // The data is written to JSON and read back so that it can be handled as a
        // MediaControlResponse.
        MediaControlResponse response = gson.fromJson(gson.toJson(result.getData()), MediaControlResponse.class);
        MediaControlData share = null;
        // If several scenes carry the main share code, the last one is kept; if none does, share
        // stays null and the next assert fails.
        for (MediaControlData data : response.list) {
            if ("Share_Scene_Main".equals(data.sceneCode)) share = data;
        }
        // aCode is the hex of the Java string hash of the openid and the scene code joined by a
        // slash, here "10001/Share_Scene_Main".
        assertEquals(Integer.toHexString("10001/Share_Scene_Main".hashCode()), share.aCode);
        // strategy_content is itself JSON text and is parsed a second time.
        StrategyContent strategy = gson.fromJson(share.strategy_content, StrategyContent.class);
        assertEquals("Share_Panel_Template_2", strategy.getTemplateCode());
        assertEquals("WeChat", strategy.socialMediaContent.get(0).mediaChannel);
    }

    @Test
    public void requestWithoutSceneOrEntryIsRefusedWithoutData() throws Exception {
        IOperationsService.Result result = entry(new HashMap<>());
        assertEquals(-4, result.getRet());
        assertNull(result.getData());
    }

    @Test
    public void unreachableServerAnswersMinus1() throws Exception {
        // The same empty params get -4 while the server is up but -1 here, so the refusal of empty
        // params depends on the server answering.
        server.shutdown();
        IOperationsService.Result result = entry(new HashMap<>());
        assertEquals(-1, result.getRet());
        assertTrue(result.getData() == null);
    }
}
