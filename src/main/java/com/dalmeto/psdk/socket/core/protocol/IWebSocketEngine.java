/*
 * Declares the long-connection engine's calls: init with a Context and Settings, connect,
 * reconnect, checkConnect, sendHeartbeat, subscribing and unsubscribing with a SubscribeCallback,
 * sending a message with a Callback, and close.
 */
package com.dalmeto.psdk.socket.core.protocol;

import android.content.Context;

import com.dalmeto.psdk.socket.api.Callback;
import com.dalmeto.psdk.socket.api.MessageParams;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;

public interface IWebSocketEngine {

    void init(Context context, Settings settings);

    void connect();

    void reconnect();

    void checkConnect();

    void sendHeartbeat();

    void subscribe(SubscribeParams params, SubscribeCallback callback);

    void unsubscribe(SubscribeParams params, SubscribeCallback callback);

    void sendMessage(MessageParams params, Callback callback);

    void close();
}
