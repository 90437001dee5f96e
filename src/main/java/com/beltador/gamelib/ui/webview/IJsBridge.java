package com.beltador.gamelib.ui.webview;

import android.content.Intent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What the native side can do to a web page (WebviewActivity, the view bridges); WebManager
 * fans each call out to every registered bridge.
 */
public interface IJsBridge {

    /**
     * Marks the calls an Activity receives by itself; WebManager does not pass them to activity
     * bridges.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface ActivityCallback {
    }

    void back();

    void callJs(String function, Object... args);

    void closePage();

    String getLaunchParameters();

    WebView getWebView();

    void refreshPage();

    void requestPermission(String permission, int requestCode, ActivityCompat.OnRequestPermissionsResultCallback callback);

    void runScript(String script);

    void sendToWeb(JSCallbackBean bean);

    void share(String handleId, String data);

    default void hide() {
    }

    default void show() {
    }

    @ActivityCallback
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @ActivityCallback
    default void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
