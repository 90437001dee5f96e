package com.dalmeto.psdk.socket.core.protocol;

/**
 * One websocket connection. The blocking forms wait until the attempt has opened or failed and
 * tell whether the socket is open.
 */
public interface IWebSocket {

    void connect();

    boolean connectBlocking() throws InterruptedException;

    void reconnect();

    boolean reconnectBlocking() throws InterruptedException;

    void close();

    void send(String text);

    void send(byte[] bytes);

    boolean isOpen();
}
