/*
 * Pairs a subscription's parameters with the callback to notify, so both can be kept and read back
 * together later; both are set only in the constructor, with no setters.
 */
package com.dalmeto.psdk.socket.core.model;

import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;

public class PendingSubscribe {

    private SubscribeParams params;
    private SubscribeCallback callback;

    public PendingSubscribe(SubscribeParams params, SubscribeCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public SubscribeParams getParams() {
        return params;
    }

    public SubscribeCallback getCallback() {
        return callback;
    }

}
