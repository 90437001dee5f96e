/*
 * Contract of the long connection engine. It is configured by init, subscribes and unsubscribes
 * channels, sends messages, closes, and takes the DuplexWebSocket subclass to use.
 */
package com.dalmeto.psdk.socket.api;

import android.content.Context;

import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;

public interface IDuplexEngine {

    void init(Context context, Settings settings);

    void subscribe(SubscribeParams params, SubscribeCallback callback);

    void unsubscribe(SubscribeParams params, SubscribeCallback callback);

    void sendMessage(MessageParams params, Callback callback);

    void close();

    void setWebSocket(Class<? extends DuplexWebSocket> websocketClazz);
}
