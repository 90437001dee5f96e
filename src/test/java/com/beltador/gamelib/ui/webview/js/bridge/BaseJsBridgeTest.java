/*
 * Checks that BaseJsBridge.sendToWeb turns a JSCallbackBean into a
 * javascript:onNativeMessage('...') call on the bridge's WebView. The bridge is an anonymous
 * subclass whose methods do nothing, except getWebView, which returns a Robolectric WebView. The
 * bean carries handle id 42, ret -4, and a message and data that both hold single quotes. The main
 * looper is idled so that posted work runs before the script is read.
 */
package com.beltador.gamelib.ui.webview.js.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.ui.webview.JSCallbackBean;

import java.net.URLDecoder;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseJsBridgeTest {

    @Test
    public void sendToWebEvaluatesOnNativeMessageWithEncodedMsgAndData() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        BaseJsBridge bridge = new BaseJsBridge() {
            public void back() {}
            public void closePage() {}
            public String getLaunchParameters() { return "{}"; }
            public WebView getWebView() { return webView; }
            public void refreshPage() {}
            public void requestPermission(String p, int c, ActivityCompat.OnRequestPermissionsResultCallback cb) {}
            public void share(String handleId, String data) {}
        };
        JSCallbackBean bean = new JSCallbackBean("42");
        bean.setRet(-4);
        bean.setMsg("it's bad");
        bean.setData(Collections.singletonMap("path", "a'b"));

        bridge.sendToWeb(bean);
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "javascript:onNativeMessage('";
        assertEquals(prefix, script.substring(0, prefix.length()));
        // the quotes of msg and data are encoded, so the single-quoted argument stays whole
        String arg = script.substring(prefix.length(), script.length() - 2);
        // No raw single quote may remain, or the page would see the argument end early.
        assertEquals(-1, arg.indexOf('\''));
        JSONObject answer = JSON.parseObject(arg);
        assertEquals("42", answer.getString("handleId"));
        assertEquals(-4, answer.getIntValue("ret"));
        // Decoding msg gives a quoted JSON string, so msg is serialised as JSON before it is
        // URL-encoded, while handleId and ret stay plain.
        assertEquals("\"it's bad\"", URLDecoder.decode(answer.getString("msg"), "utf-8"));
        assertEquals("a'b", JSON.parseObject(URLDecoder.decode(answer.getString("data"), "utf-8")).getString("path"));
    }
}
