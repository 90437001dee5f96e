package com.dalmeto.psdk.socket.api;

/**
 * A subscription's callback: onSuccess/onError answer the subscribe request, onMessageReceived
 * gets each "message" frame of the subscribed channel and module (header JSON, then the payload).
 */
public interface SubscribeCallback extends Callback {

    void onMessageReceived(String response, String payload);
}
