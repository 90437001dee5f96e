/*
 * Front for WebSocketEngine that defers work until init has run. init checks the context and URL,
 * builds and connects the engine, hooks app-foreground and network-available events to re-check
 * the connection, then replays subscriptions queued before init. Before init, subscribe queues,
 * unsubscribe and close do nothing, and sendMessage reports an error. All of these read the
 * initialized flag under the instance lock, so none can observe a half-finished init.
 */
package com.dalmeto.psdk.socket.core.impl;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;

import com.dalmeto.psdk.socket.api.Callback;
import com.dalmeto.psdk.socket.api.IDuplexEngine;
import com.dalmeto.psdk.socket.api.MessageParams;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;
import com.dalmeto.psdk.socket.core.factory.WebSocketFactory;
import com.dalmeto.psdk.socket.core.lifecycle.ActivityLifecycleCallbacks;
import com.dalmeto.psdk.socket.core.lifecycle.AppLifecycle;
import com.dalmeto.psdk.socket.core.model.PendingSubscribe;
import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;
import com.dalmeto.psdk.socket.core.util.DuplexLog;
import com.dalmeto.psdk.socket.core.util.NetworkUtils;
import com.dalmeto.psdk.socket.core.websocket.WebSocketEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DuplexEngineImpl implements IDuplexEngine {

    private WebSocketEngine mWebSocketEngine;
    private AtomicBoolean mIsInitialized = new AtomicBoolean(false);
    /**
     * Holds subscribe requests made before init; they are replayed in insertion order by
     * subscribePendingList.
     */
    private List<PendingSubscribe> mPendingSubscribeList = Collections.synchronizedList(new ArrayList<PendingSubscribe>());

    @Override
    public synchronized void init(Context context, Settings settings) {
        // Only the first successful init runs; later calls log an error and keep the first settings.
        // The flag is set after initInternal, so if initInternal throws, a later init may retry.
        if (!mIsInitialized.get()) {
            initInternal(context, settings);
            mIsInitialized.set(true);

            subscribePendingList();
        } else {
            DuplexLog.e("Do not repeat initialization");
        }

    }

    @Override
    public void subscribe(SubscribeParams params, SubscribeCallback callback) {
        // The check and the queueing happen under the same lock that init holds, so a request is
        // either queued before the replay loop runs or sees the flag set and goes straight to the
        // engine; none is lost. The engine call itself runs outside the lock.
        synchronized (this) {
            if (!mIsInitialized.get()) {
                mPendingSubscribeList.add(new PendingSubscribe(params, callback));
                return;
            }
        }
        mWebSocketEngine.subscribe(params, callback);
    }

    @Override
    public void unsubscribe(SubscribeParams params, SubscribeCallback callback) {
        if (!checkInitialized()) {
            return;
        }
        mWebSocketEngine.unsubscribe(params, callback);
    }

    @Override
    public void sendMessage(MessageParams params, Callback callback) {
        if (!checkInitialized()) {
            // The error code is the string "-1"; the callback is called synchronously, and a null
            // callback would throw here.
            callback.onError(String.valueOf(-1), "The DuplexEngineImpl was not initialized");
            return;
        }
        mWebSocketEngine.sendMessage(params, callback);
    }

    @Override
    public void close() {
        if (!checkInitialized()) {
            return;
        }
        mWebSocketEngine.close();
    }

    @Override
    public void setWebSocket(Class<? extends DuplexWebSocket> websocketClazz) {
        WebSocketFactory.setWebSocketClass(websocketClazz);
    }

    /**
     * Synchronized so that a call made while init is still running waits for it and then sees the
     * final flag.
     */
    private synchronized boolean checkInitialized() {
        return mIsInitialized.get();
    }

    private void initInternal(Context context, Settings settings) {

        // Both checks run before any field is written, so a rejected init leaves the engine unset
        // and the flag false. A null settings object throws a NullPointerException from
        // getConnectUrl.
        if (context == null)
            throw new NullPointerException("context can not be null");

        String connectUrl = settings.getConnectUrl();
        if (TextUtils.isEmpty(connectUrl)) {
            throw new IllegalArgumentException("ConnectUrl cannot be empty");
        }

        DuplexLog.setEnableLog(settings.isEnableLog());
        mWebSocketEngine = new WebSocketEngine(context, settings);
        mWebSocketEngine.connect();

        // Listeners are registered only after connect has been started, and each one calls
        // checkConnect on the engine already stored in the field.
        registerListenerCallback(context);
    }


    private void registerListenerCallback(Context context) {
        // Re-check the connection when the app comes to the foreground or the network becomes available
        ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks(new AppLifecycle() {
            @Override
            public void onAppForeground() {
                mWebSocketEngine.checkConnect();
            }

            @Override
            public void onAppBackground() {
            }
        });
        // Registering on the Application makes the callbacks cover every activity in the process,
        // whatever context was passed in.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);


        NetworkUtils.registerNetworkListener(context, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                mWebSocketEngine.checkConnect();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
            }
        });
    }


    /**
     * Called only from init while the lock is held, right after the flag is set.
     */
    private void subscribePendingList() {
        if (!mPendingSubscribeList.isEmpty()) {
            for (PendingSubscribe data : mPendingSubscribeList) {
                mWebSocketEngine.subscribe(data.getParams(), data.getCallback());
            }
        }
    }

}
