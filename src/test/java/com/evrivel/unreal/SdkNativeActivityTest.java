/*
 * Drives the real SdkNativeActivity under Robolectric and checks three things. Its shadows skip
 * the engine's native library and pass nativeRouterCallback answers to EngineStandIn. An unknown
 * route is answered to the engine with ret -9, echoing its url and _seq. A VIEW intent's data ends
 * up in LinkDataManager.deeplinkUri. PcActivityManager still notifies its other listeners when one
 * of them removes itself during the notification. The last test reads and changes
 * PcActivityManager's static fields by reflection, so it puts them back in finally.
 */
package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.dlink.LinkDataManager;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class SdkNativeActivityTest {
    @Test
    public void routeNoRouterTakesAnswersMinus9ToTheEngine() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        // send waits up to 5000 ms while idling the main looper, and it returns only the answers
        // that arrived after this call.
        List<String> results = engine.send("papersdk://api/no/such/route", "{\"_seq\":7}", 5000);
        assertEquals(1, results.size());
        JSONObject result = JSON.parseObject(results.get(0));
        assertEquals("papersdk://api/no/such/route", result.getString("url"));
        assertEquals(7, result.getIntValue("_seq"));
        // content is itself JSON text, so it is parsed a second time to read ret.
        assertEquals(-9, JSON.parseObject(result.getString("content")).getIntValue("ret"));
    }

    @Test
    public void aLinkInANewIntentIsSaved() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        Uri link = Uri.parse("nikki://open?page=event");
        // onNewIntent is called directly on the already set-up activity, not through
        // startActivity.
        engine.activity().onNewIntent(new Intent(Intent.ACTION_VIEW, link));
        assertEquals(link, LinkDataManager.deeplinkUri);
    }

    @Test
    public void listenerRemovingItselfOnForegroundDoesNotBreakTheStart() {
        PcActivityManager.init(RuntimeEnvironment.getApplication());
        Application.ActivityLifecycleCallbacks callbacks =
                ReflectionHelpers.getStaticField(PcActivityManager.class, "callbacks");
        // activities of earlier tests may still count as started; the start below is the first
        AtomicInteger started = ReflectionHelpers.getStaticField(PcActivityManager.class, "activeCount");
        int before = started.getAndSet(0);
        List<Boolean> heard = new ArrayList<>();
        PcActivityManager.OnForeBackground[] self = new PcActivityManager.OnForeBackground[1];
        // The one-element array lets the lambda remove itself, because a lambda cannot refer to
        // the local variable it is being assigned to.
        self[0] = inBackground -> PcActivityManager.remove(self[0]);
        PcActivityManager.OnForeBackground other = heard::add;
        // Listeners registered after self sit at positions that shift when self removes itself in
        // the middle of the dispatch.
        PcActivityManager.OnForeBackground last = inBackground -> { };
        PcActivityManager.register(self[0]);
        PcActivityManager.register(other);
        PcActivityManager.register(last);
        try {
            callbacks.onActivityStarted(null);
            // other must hear exactly one false (foreground), even though self removed itself
            // first.
            assertEquals(List.of(false), heard);
        } finally {
            // Stopping balances the start above before the saved count is restored.
            callbacks.onActivityStopped(null);
            PcActivityManager.remove(other);
            PcActivityManager.remove(last);
            started.set(before);
        }
    }
}
