package com.beltador.gamelib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/**
 * network/checkUI from the engine opens the diagnosis dialog; its run asks the stand-in server for the outward IP
 * (setting EXTRANET_IP_URL) and probes the server config's cdn address, and closing it answers the engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class NetworkDiagnosisDialogTest {
    private final StandInServer server = new StandInServer();
    private EngineStandIn engine;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // the SDK keeps its activity while it lives: the next test's engine brings its own
        if (engine != null) engine.activity().finish();
    }

    @Test
    public void checkUiRunsTheDiagnosisAgainstTheStandInServer() throws Exception {
        server.start(18080);
        engine = new EngineStandIn();
        assertEquals(0, engine.send("papersdk://api/monitor/network/checkUI", "{}", 200).size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView log = dialog.findViewById(R.id.log);
        // the server config names the diagnosis probes: one http probe of the stand-in
        DALREMEX.getInstance().setServerConfig(JSON.parseObject("{\"netDiagnosis\":[{\"type\":\"cdn\",\"method\":\"get\","
                + "\"dest\":\"" + server.url("/help/getip.php") + "\"}]}", ServerConfig.class));
        dialog.findViewById(R.id.start_diagnosis).performClick();
        for (int i = 0; i < 400 && !log.getText().toString().contains("complete in"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String text = log.getText().toString();
        assertTrue(text, text.contains("外网 IP：127.0.0.1\n"));
        assertTrue(text, text.contains("GET " + server.url("/help/getip.php") + "\n"));
        assertTrue(text, text.contains("HTTP/1.1 200 OK\n"));

        int before = EngineStandIn.answerCount();
        dialog.dismiss();
        String answer = engine.answersSince(before, 2000).get(0);
        assertEquals(0, JSON.parseObject(JSON.parseObject(answer).getString("content")).getIntValue("ret"));
    }
}
