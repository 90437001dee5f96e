/*
 * Callback contract for socket events: subclasses must handle open, binary messages and close. By
 * default, text messages are ignored and errors are only logged with their stack trace, unless
 * these are overridden.
 */
package com.dalmeto.psdk.socket.core.protocol;

import com.dalmeto.psdk.socket.core.util.DuplexLog;

public abstract class WebSocketListener {

    public abstract void onOpen(WebSocketResponse response);

    public void onMessage(String text) {

    }

    public abstract void onMessage(byte[] bytes);

    public abstract void onClosed(int code, String reason);

    public void onError(Throwable throwable) {
        DuplexLog.printStackTrace(throwable);
    }

}
