package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class SdkNativeActivityTest {
    @Test
    public void routeNoRouterTakesAnswersMinus9ToTheEngine() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        List<String> results = engine.send("papersdk://api/no/such/route", "{\"_seq\":7}", 5000);
        assertEquals(1, results.size());
        JSONObject result = JSON.parseObject(results.get(0));
        assertEquals("papersdk://api/no/such/route", result.getString("url"));
        assertEquals(7, result.getIntValue("_seq"));
        assertEquals(-9, JSON.parseObject(result.getString("content")).getIntValue("ret"));
    }
}
