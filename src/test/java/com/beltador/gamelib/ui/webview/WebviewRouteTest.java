package com.beltador.gamelib.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.ui.webview.web.GameWebClient;
import com.beltador.gamelib.ui.webview.web.WebViewLayout;
import com.beltador.gamelib.utils.PcActivityManager;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 50/51 from the engine: papersdk://view/webview opens WebviewActivity with the game's url; a
 * page's call to androidBridge.handle runs its command and the answer is evaluated as
 * onNativeMessage; forwardToGame and closing the page reach the engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class WebviewRouteTest {
    // refused at once, so the redirect check finds no "location" and the page loads this url
    private static final String URL = "https://127.0.0.1:1/event/index.html";

    // Polls up to 250 times. Each round advances the paused main looper by 20 ms and sleeps 20 ms,
    // about five seconds in all. Returns false at once if interrupted, otherwise whether the
    // condition finally holds.
    private static boolean waitFor(Supplier<Boolean> done) {
        for (int i = 0; i < 250 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.get();
    }

    private static JSONObject pushed(String url) {
        // Iterates EngineStandIn's static results while holding its class lock. Returns the parsed
        // content of the first result whose url matches, or null when none has arrived yet.
        List<String> results = ReflectionHelpers.getStaticField(EngineStandIn.class, "results");
        synchronized (EngineStandIn.class) {
            for (String r : results) {
                JSONObject o = JSON.parseObject(r);
                if (url.equals(o.getString("url"))) return JSON.parseObject(o.getString("content"));
            }
        }
        return null;
    }

    @Test
    public void openPageRunCommandsAndClose() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        List<String> opened = engine.send("papersdk://view/webview", "{\"url\":\"" + URL + "\"}", 3000);
        // The route's first answer carries ret 0 inside an envelope whose content field is JSON
        // text.
        assertEquals(0, JSON.parseObject(JSON.parseObject(opened.get(0)).getString("content")).getIntValue("ret"));

        // started from the SDK's activity, or from the application when DALREMEX holds none
        Intent intent = shadowOf(engine.activity()).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        WebView webView = controller.get().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(waitFor(() -> URL.equals(shadow.getLastLoadedUrl())));

        WebviewJsBridge bridge = (WebviewJsBridge) shadow.getJavascriptInterface("androidBridge");
        // The answer to getDeviceInfo is not in place right after handle returns, so the test
        // waits for an evaluated script.
        bridge.handle("{\"id\":\"7\",\"method\":\"getDeviceInfo\",\"args\":\"{}\"}");
        assertTrue(waitFor(() -> shadow.getLastEvaluatedJavascript() != null));
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:onNativeMessage('"));
        // Strips the prefix and the last two characters, the closing quote and parenthesis, which
        // leaves the JSON argument. Its data field is URL-encoded JSON, so parsing it after
        // decoding must not throw.
        JSONObject answer = JSON.parseObject(script.substring("javascript:onNativeMessage('".length(), script.length() - 2));
        assertEquals("7", answer.getString("handleId"));
        assertEquals(0, answer.getIntValue("ret"));
        JSON.parseObject(URLDecoder.decode(answer.getString("data"), "utf-8"));

        // Unlike the getDeviceInfo call, args here is an object rather than a JSON string;
        // forwardToGame pushes it to the engine under the jsNotification url.
        bridge.handle("{\"id\":\"8\",\"method\":\"forwardToGame\",\"args\":{\"event\":\"claim\"}}");
        assertTrue(waitFor(() -> pushed("papersdk://view/webview/jsNotification") != null));
        assertEquals("claim", pushed("papersdk://view/webview/jsNotification").getJSONObject("args").getString("event"));

        // An unknown method is still answered to the page, with ret -9 and the same handleId.
        bridge.handle("{\"id\":\"9\",\"method\":\"noSuchCommand\",\"args\":\"{}\"}");
        assertTrue(waitFor(() -> shadow.getLastEvaluatedJavascript().contains("\"handleId\":\"9\"")));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"ret\":-9"));

        // Tearing the activity down pushes a closed result with ret 0 to the engine.
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> pushed("papersdk://view/webview/closed") != null));
        assertEquals(0, pushed("papersdk://view/webview/closed").getIntValue("ret"));

        // papersdk://web (openUrl) opens the in-game browser on the url
        engine.send("papersdk://web", "{\"url\":\"" + URL + "\",\"title\":\"t\"}", 300);
        intent = shadowOf(engine.activity()).getNextStartedActivity();
        // The web route starts this activity from the SDK's activity; building it with that intent
        // loads the url in its native_wb view.
        NativeWebviewActivity browser = Robolectric.buildActivity(NativeWebviewActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf((WebView) browser.findViewById(com.beltador.gamelib.R.id.native_wb)).getLastLoadedUrl());
    }

    @Test
    public void formResubmissionWithTwoDefaultClientsAnswersOnce() {
        GameWebClient client = new GameWebClient();
        client.add(new WebViewClient());
        client.add(new WebViewClient());
        List<Integer> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(msg.what));
        // Both default clients could answer the resubmission, yet only message 1, the dontResend
        // one, reaches the handler once the looper runs, so GameWebClient answers just once.
        client.onFormResubmission(null, handler.obtainMessage(1), handler.obtainMessage(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), got);

        // a certificate error goes to the client that decides it, not to a default one that cancels first
        GameWebClient ssl = new GameWebClient();
        ssl.add(new WebViewClient());
        ssl.add(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.proceed();
            }
        });
        List<String> decided = new ArrayList<>();
        ssl.onReceivedSslError(null, new SslErrorHandler() {
            @Override
            public void proceed() { decided.add("proceed"); }
            @Override
            public void cancel() { decided.add("cancel"); }
        }, null);
        assertEquals(List.of("proceed"), decided);
    }

    @Test
    public void aViewPageThatFailsToLoadShowsTheNetworkError() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        // past the route's debounce when another test opened a page just before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The view style adds the page as the last child of the top activity's decor view, falling
        // back to the engine's activity.
        assertEquals(1, engine.send("papersdk://view/webview", "{\"url\":\"" + URL + "\",\"style\":\"view\"}", 3000).size());
        Activity top = PcActivityManager.getTopActivity();
        ViewGroup root = (ViewGroup) (top != null ? top : engine.activity()).getWindow().getDecorView();
        WebViewLayout page = (WebViewLayout) root.getChildAt(root.getChildCount() - 1);
        try {
            // Reports a load failure with code -2 on URL straight to the page's client. The
            // finally block removes the page so that it does not cover later tests.
            shadowOf(page.getWebView()).getWebViewClient().onReceivedError(page.getWebView(), -2, "net::ERR_INTERNET_DISCONNECTED", URL);
            assertEquals(View.VISIBLE, page.getNetworkErrorLayout().getVisibility());
        } finally {
            root.removeView(page);
        }
    }
}
