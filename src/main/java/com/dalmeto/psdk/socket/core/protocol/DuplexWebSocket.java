/*
 * Abstract base for IWebSocket implementations, holding the settings and the event listener passed
 * at construction for subclasses to use.
 */
package com.dalmeto.psdk.socket.core.protocol;

import com.dalmeto.psdk.socket.api.Settings;

public abstract class DuplexWebSocket implements IWebSocket {

    protected Settings mSettings;
    protected WebSocketListener mWebSocketListener;

    protected DuplexWebSocket(Settings settings, WebSocketListener webSocketListener) {
        this.mSettings = settings;
        this.mWebSocketListener = webSocketListener;
    }

}
