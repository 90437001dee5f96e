package com.dalmeto.push.alicloud.router;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.push.api.remote.IRemotePush;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class AlicloudRouterTest {

    /** cloudpush/tags from the engine: AlicloudRouter binds (1) and unbinds (2) the tags on the push service and answers. */
    @Test
    public void tagsAreBoundAndUnboundOnThePushServiceAndAnswered() throws Exception {
        // what PCPush does at application start and at game init
        IRemotePush push = XServiceManager.getService(IRemotePush.class);
        // startup must come before init, and both before the engine sends, or the route has no
        // push service to reach.
        push.startup(RuntimeEnvironment.getApplication());
        push.init();
        EngineStandIn engine = new EngineStandIn();

        // The answer arrives as a JSON string whose "content" field is a second JSON string, so it
        // is parsed twice.
        List<String> results = engine.send("papersdk://api/cloudpush/tags", "{\"bindType\":1,\"Tags\":\"vip,cn\"}", 5000);
        JSONObject result = JSON.parseObject(results.get(0));
        assertEquals("papersdk://api/cloudpush/tags", result.getString("url"));
        assertEquals(0, JSON.parseObject(result.getString("content")).getIntValue("ret"));
        assertEquals("vip,cn", boundTags());

        results = engine.send("papersdk://api/cloudpush/tags", "{\"bindType\":2,\"Tags\":\"vip\"}", 5000);
        assertEquals(0, JSON.parseObject(JSON.parseObject(results.get(0)).getString("content")).getIntValue("ret"));
        // The unbind removes only the listed tag: "vip,cn" minus "vip" gives "cn".
        assertEquals("cn", boundTags());
    }

    // Returns the tags that listTags hands to onSuccess. The slot is read right after the call, so
    // this works only when the callback runs before listTags returns; otherwise the result is
    // null.
    private static String boundTags() {
        String[] tags = new String[1];
        PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                tags[0] = response;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A failed listing fails the test instead of returning null.
                throw new AssertionError(errorMessage);
            }
        });
        return tags[0];
    }
}
