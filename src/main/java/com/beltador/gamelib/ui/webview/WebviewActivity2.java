/*
 * Displays a web page through a WebViewLayout built from the same JSON params extra, applying the
 * window options from OpenWebParams before any content exists. Back presses, activity results and
 * permission results go first to the SDK lifecycle listeners where applicable, then to
 * WebManager's bridge proxy.
 */
package com.beltador.gamelib.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.R;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.ui.webview.web.WebViewLayout;

public class WebviewActivity2 extends Activity {

    /**
     * Public so callers can put the JSON params under the same extra name this activity reads.
     */
    public final static String Params = "Params";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleListener l : DALREMEX.getInstance().getActivityLifeCycleListener()) {
            l.onActivityResult(this, requestCode, resultCode, data);
        }

        // Forwarded after the SDK listeners, so both see every result.
        WebManager.getBridgeProxy().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is fully delegated and super.onBackPressed is not called, so the activity closes on
        // back only if the proxy finishes it.
        WebManager.getBridgeProxy().back();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // 接收传递过来的参数
        String params = getIntent().getStringExtra(Params);

        // Parsed only for window options; the layout below receives the raw JSON string instead of
        // this object.
        OpenWebParams openWebParams = JSON.parseObject(params, OpenWebParams.class);
        if ("2".equals(openWebParams.getPushStyle())) {
            overridePendingTransition(R.anim.paper_page_from_right_to_left, R.anim.dz_silent);
        } else {
            overridePendingTransition(R.anim.dz_enter, R.anim.dz_silent);
        }

        if (openWebParams.isStayAwake()) {
            // 保持屏幕常亮
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 是否显示顶部状态栏
        if (!openWebParams.isShowStatusBar()) {
            // Must come before super.onCreate and setContentView, since window features cannot be
            // requested once content is added.
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        setContentView(new WebViewLayout(this, this, params));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (ActivityLifecycleListener l : DALREMEX.getInstance().getActivityLifeCycleListener()) {
            l.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        // The SDK listeners see the result first, then the bridge proxy.
        WebManager.getBridgeProxy().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PCShare.getInstance().handleShareBack();
    }
}
