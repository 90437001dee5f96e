/*
 * Drives the SDK as the engine would, against a StandInServer on port 18080, and checks both cross
 * routes. After initGame returns ret 0, deviceinfo/get must report Build.MODEL and TLogUtil's
 * screen width and CPU count. After a login and a submitdata for one role, userinfo/get must
 * report that login's nid and token with the submitted zone and role. The finally block shuts the
 * server down, so a failing assertion still leaves it stopped.
 */
package com.beltador.gamelib.cross;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** papersdk://cross/deviceinfo/get and userinfo/get, sent by the engine, answered by CrossApiRouter through the legacy router. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class CrossApiRouterTest {
    // Expects exactly one answer, then parses twice: first the envelope, then the JSON text held
    // in its content field.
    private static JSONObject content(List<String> results) {
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    @Test
    public void deviceInfoGetAnswersTheCollectedDeviceFieldsAndUserInfoGetTheLoggedInPlayer() throws Exception {
        StandInServer server = new StandInServer().start(18080);
        try {
            EngineStandIn engine = new EngineStandIn();
            assertEquals(0, engine.initGame().getIntValue("ret"));
            JSONObject device = content(engine.send("papersdk://cross/deviceinfo/get", "{}", 5000));
            assertEquals(0, device.getIntValue("ret"));
            assertEquals(Build.MODEL, device.getString("mobileModel"));
            assertEquals(TLogUtil.Display.width(), device.getIntValue("screenWidth"));
            assertEquals(TLogUtil.Cpu.getCpuCount(), device.getIntValue("cpuCore"));

            LoginResult login = EngineStandIn.login("cross-1");
            // Its answer is not checked; the call records the role, so that userinfo/get can
            // report zone z1 and role r-1.
            engine.send("papersdk://api/account/submitdata", "{\"roleId\":\"r-1\",\"zoneId\":\"z1\",\"roleName\":\"Nikki\"}", 1000);
            JSONObject user = content(engine.send("papersdk://cross/userinfo/get", "{}", 5000));
            assertEquals(0, user.getIntValue("ret"));
            assertEquals(login.getNid(), user.getString("nid"));
            assertEquals(login.getToken(), user.getString("token"));
            assertEquals("z1", user.getString("zoneId"));
            assertEquals("r-1", user.getString("roleId"));
        } finally {
            server.shutdown();
        }
    }
}
