package com.beltador.gamelib.utils.tlog.log.qos;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class QosTest {
    @Test
    public void tlogSendAndJoinAnswerTheGame() throws Exception {
        StandInServer server = new StandInServer().start(18080);
        try {
            EngineStandIn engine = new EngineStandIn();
            // the legacy init (through game/init's UserCommon task) points the tlog client at apiUrl
            assertEquals(0, ret(engine.send("papersdk://api/game/init", "{\"appId\":\"1001\",\"clientId\":\"1001\",\"clientKey\":\"k\","
                    + "\"appKey\":\"local-bff-app-key\",\"bffEncryptionKey\":\"0123456789abcdef\",\"apiServer\":\"http://127.0.0.1:18080/\","
                    + "\"apiUrl\":\"http://127.0.0.1:18080/\",\"languageType\":2}", 10000).get(0)));
            assertEquals(0, ret(engine.send("papersdk://api/tlog/send", "{\"parameters\":\"QOSLogin|1|2\"}", 10000).get(0)));
            assertEquals(0, ret(engine.send("papersdk://api/tlog/join", "{\"name\":\"QOSLogin\",\"parameters\":{\"eventValue6\":1}}", 10000).get(0)));
        } finally {
            server.shutdown();
        }
    }

    private static int ret(String result) {
        return JSON.parseObject(JSON.parseObject(result).getString("content")).getIntValue("ret");
    }
}
