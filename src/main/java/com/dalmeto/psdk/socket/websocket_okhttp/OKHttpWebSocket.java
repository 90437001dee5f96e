/*
 * Adapts an OkHttp WebSocket to the DuplexWebSocket contract. The constructor builds one Request
 * from the settings' URL and headers, and one OkHttpClient whose ping interval and timeouts come
 * from the settings. connect opens a new socket through that client, and the single inner listener
 * turns OkHttp callbacks into calls on the listener held by DuplexWebSocket while keeping mIsOpen
 * in step. Blocking connects wait on connectLatch, which that inner listener releases on open,
 * close or failure of the current socket. The reconnect paths call reset first, so the old socket
 * is closed and a fresh latch is armed before the new socket is created.
 */
package com.dalmeto.psdk.socket.websocket_okhttp;

import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;
import com.dalmeto.psdk.socket.core.protocol.WebSocketResponse;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * description: 基于OKHttp的WebSocket
 */
public class OKHttpWebSocket extends DuplexWebSocket {
    /**
     * Close code 1000, the normal-closure status in the WebSocket protocol, used by every close
     * call in this class.
     */
    private static final int NORMAL_CODE = 1000;
    /**
     * Socket most recently created by connect; volatile so callbacks on OkHttp threads compare
     * against the latest one when deciding whether an event belongs to the current socket.
     */
    private volatile WebSocket mWebSocket;
    private Request mRequest;
    /**
     * True from onOpen until the current socket closes or fails; isOpen and connectBlocking read
     * it.
     */
    private AtomicBoolean mIsOpen=new AtomicBoolean(false);
    /**
     * Released once by onOpen, or by onClosed or onFailure of the current socket, which lets
     * connectBlocking return. A used latch stays at zero, so reset() swaps in a new one before
     * each blocking reconnect.
     */
    private CountDownLatch connectLatch =new CountDownLatch(1);
    /**
     * Shared by every socket this object creates, so a socket replaced by reconnect still reports
     * here; the webSocket == mWebSocket checks stop such a stale socket from clearing the open
     * flag or releasing the new latch.
     */
    private WebSocketListener mOKHttpWebSocketListener=new WebSocketListener() {
        /**连接成功*/
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket,response);
            WebSocketResponse webSocketResponse=new WebSocketResponse();
            webSocketResponse.setCode(response.code());
            webSocketResponse.setMessage(response.message());
            Headers headers=response.headers();
            // Each name/value pair is added separately, so a header repeated in the response gives
            // one addHeader call per value.
            for(Pair<? extends String,? extends String> pair:headers){
                webSocketResponse.addHeader(pair.getFirst(),pair.getSecond());
            }

            mWebSocketListener.onOpen(webSocketResponse);
            // Set after the listener returns, so isOpen() called inside the listener's onOpen
            // still reports false; set before the latch opens, so a waiting connectBlocking sees
            // true.
            mIsOpen.set(true);
            connectLatch.countDown();
        }

        /**接受字符串消息*/
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            mWebSocketListener.onMessage(text);
        }

        /**接受二进制数据*/
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // Binary frames are decoded as UTF-8 and delivered through the same string callback as
            // text frames, so the listener cannot tell the two apart.
            mWebSocketListener.onMessage(bytes.utf8());
        }

        /**即将关闭连接*/
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
        }

        /**关闭连接*/
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            if (webSocket == mWebSocket) {
                mIsOpen.set(false);
            }
            // Every close is reported to the listener, even one from a stale socket; only the
            // current socket changes state.
            mWebSocketListener.onClosed(code, reason);
            if (webSocket == mWebSocket) {
                connectLatch.countDown();
            }
        }

        /**连接错误*/
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // Closes the failed socket with code 1000 before reporting the error.
            webSocket.close(NORMAL_CODE,"");
            // Errors from stale sockets are reported too, but only the current socket clears the
            // flag and releases the latch.
            mWebSocketListener.onError(t);
            if (webSocket == mWebSocket) {
                mIsOpen.set(false);
                connectLatch.countDown();
            }
        }
    };

    public OKHttpWebSocket(Settings settings, com.dalmeto.psdk.socket.core.protocol.WebSocketListener listener) {
        super(settings, listener);
        Request.Builder requestBuilder=new Request.Builder().url(settings.getConnectUrl());
        Map<String,String> headers=settings.getHeaders();
        Set<Map.Entry<String,String>> mixinHeader=headers.entrySet();
        for(Map.Entry<String,String> entry:mixinHeader){
            requestBuilder.addHeader(entry.getKey(),entry.getValue());
        }
        mRequest=requestBuilder.build();

        // Built once and reused by every connect and reconnect, so all sockets share its ping and
        // timeout settings.
        mOkHttpClient = getOkHttpClient();
    }

    private OkHttpClient mOkHttpClient;

    private OkHttpClient getOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // A heartbeat interval of 0 turns OkHttp pinging off; the connect timeout is reused as the
        // read and write timeouts.
        long heartBeatInterval = mSettings.getHeartBeatInterval();
        builder.pingInterval(heartBeatInterval, TimeUnit.MILLISECONDS)
                .readTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .connectTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS);
        return builder.build();
    }

    @Override
    public void connect() {
        // Returns at once; the outcome arrives later through the inner listener.
        mWebSocket=mOkHttpClient.newWebSocket(mRequest,mOKHttpWebSocketListener);
    }

    @Override
    public boolean connectBlocking() throws InterruptedException {
        connect();
        // Has no timeout of its own and relies on the client's timeouts ending the attempt in
        // onFailure.
        connectLatch.await();
        // False when the latch was released by a close or failure rather than by onOpen.
        return isOpen();
    }

    @Override
    public void close() {
        mWebSocket.close(NORMAL_CODE,"");
    }

    /**
     * Closes the old socket before arming a new latch; once connect replaces mWebSocket, that old
     * socket's onClosed no longer touches the flag or latch.
     */
    private void reset(){
        if(mWebSocket!=null){
            mWebSocket.close(NORMAL_CODE,"");
        }
        connectLatch=new CountDownLatch(1);
    }

    @Override
    public void reconnect() {
        reset();
        connect();
    }

    @Override
    public boolean reconnectBlocking() throws InterruptedException {
        reset();
        return connectBlocking();
    }

    @Override
    public void send(String jsonString) {
        // OkHttp only queues the frame; its boolean result is not passed on.
        mWebSocket.send(jsonString);
    }

    @Override
    public void send(byte[] bytes) {
        mWebSocket.send(ByteString.of(bytes));
    }

    @Override
    public boolean isOpen() {
        return mIsOpen.get();
    }
}
