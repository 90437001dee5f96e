/*
 * Opens the web container from the game through WebDepend.open, builds WebNewActivity from the
 * Intent that call started, and drives it through its WebView shadow. It exercises a call passed
 * to the androidBridge interface, a message from the game, and destruction. Replies are read back
 * as the last JavaScript the shadow evaluated and as the last entry in EngineStandIn's results.
 */
package com.dalmeto.webcontainer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.webcontainer.R;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.dalmeto.webcontainer.depend.WebDepend;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web container (IWebService.goWeb): the page's androidBridge call is answered through
 * onNativeMessage, a game message reaches the page as onNativeEvent, closing tells the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class WebNewActivityTest {

    // Runs up to 150 rounds, each advancing the looper 20 ms and sleeping 20 ms of real time for
    // background threads, about 3 s in all; an interrupt ends the wait with false.
    private static boolean waitFor(Supplier<Boolean> done) {
        for (int i = 0; i < 150 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.get();
    }

    @Test
    public void bridgeAnswersAndClosingTellsTheGame() {
        EngineStandIn engine = new EngineStandIn();
        WebDepend.INSTANCE.open("https://127.0.0.1:1/help", engine.activity(), "{}");
        // open only starts an Intent, which Robolectric records rather than launches, so the
        // activity is built from it here.
        Intent intent = shadowOf(engine.activity()).getNextStartedActivity();
        ActivityController<WebNewActivity> controller = Robolectric.buildActivity(WebNewActivity.class, intent).setup();
        WebView webView = controller.get().findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(waitFor(() -> "https://127.0.0.1:1/help".equals(shadow.getLastLoadedUrl())));

        ((WebViewJsBridge) shadow.getJavascriptInterface("androidBridge")).handle("{\"handleId\":\"h1\",\"method\":\"psGetNavBarConfig\"}");
        assertTrue(waitFor(() -> shadow.getLastEvaluatedJavascript() != null));
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("javascript:onNativeMessage('{\"handleId\":\"h1\",\"ret\":0"));

        WebDepend.INSTANCE.sendFromGameToWeb("{\"x\":1}");
        // A game message reaches the page as an onNativeEvent call named gameActivity.
        assertTrue(waitFor(() -> shadow.getLastEvaluatedJavascript().startsWith("javascript:onNativeEvent('gameActivity'")));

        // Destroying the activity appends the closed message as the last engine reply, which is
        // read under the class lock.
        controller.pause().stop().destroy();
        List<String> results = ReflectionHelpers.getStaticField(EngineStandIn.class, "results");
        synchronized (EngineStandIn.class) {
            JSONObject closed = JSON.parseObject(results.get(results.size() - 1));
            assertEquals("papersdk://view/webview/closed", closed.getString("url"));
        }
    }
}
