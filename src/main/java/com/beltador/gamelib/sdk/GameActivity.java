/*
 * An Activity that forwards each of its lifecycle callbacks, with itself as the first argument, to
 * a proxy listener from Sdk. When created, it registers itself and its result method with
 * DALREMEX. Router calls from the game go through callSdkRouterApi, which moves them onto the UI
 * thread.
 */
package com.beltador.gamelib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;

/**
 * 标准客户端游戏 Activity，可以继承此 Activity，也可以仿照 GameActivity 编写。
 */
public class GameActivity extends Activity {
    /**
     * Every lifecycle call below is sent through this proxy to the listeners registered in DALREMEX.
     */
    private final ActivityLifecycleListener delegate = Sdk.proxyListener();

    /**
     * 在主线程中调用 SDK 路由接口
     * @param url 路由
     * @param params 参数
     */
    public void callSdkRouterApi(String url, String params) {
        // runOnUiThread runs the call at once when already on the UI thread and posts it
        // otherwise, so a call from a game thread returns before routing happens.
        runOnUiThread(()->{
            PCRouter.router(url, params);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Where super is called, it runs before the listeners, so they see the Activity after its
        // own handling.
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and result listener are registered before listeners get onCreate, so they
        // can reach this activity through DALREMEX.
        DALREMEX.getInstance().setActivity(this);
        // A method reference bound to this, so a subclass that overrides sendResultToGame receives
        // the SDK responses.
        DALREMEX.getInstance().setListener(this::sendResultToGame);
        delegate.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        delegate.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        delegate.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(this, hasFocus);
    }


    /**
     * 发送 SDK 响应给游戏中的代码进行处理
     */
    public void sendResultToGame(String message) {
        // Here responses are only printed to standard output.
        System.out.println(message);
    }


}
