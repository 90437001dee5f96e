package com.beltador.gamelib.cross;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** papersdk://cross/deviceinfo/get, sent by the engine, answered by CrossApiRouter through the legacy router. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class CrossApiRouterTest {
    @Test
    public void deviceInfoGetAnswersTheCollectedDeviceFields() throws Exception {
        List<String> results = new EngineStandIn().send("papersdk://cross/deviceinfo/get", "{}", 5000);
        assertEquals(1, results.size());
        JSONObject content = JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
        assertEquals(0, content.getIntValue("ret"));
        assertEquals(Build.MODEL, content.getString("mobileModel"));
        assertEquals(TLogUtil.Display.width(), content.getIntValue("screenWidth"));
        assertEquals(TLogUtil.Cpu.getCpuCount(), content.getIntValue("cpuCore"));
    }
}
