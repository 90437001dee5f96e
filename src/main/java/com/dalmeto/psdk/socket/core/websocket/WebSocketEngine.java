/*
 * Runs a WebSocket client on one background HandlerThread: the public methods check their input,
 * then queue Handler messages, and every socket operation runs on that worker thread in queue
 * order. Frames from the socket come back through the inner listener and are parsed in
 * onMessageHandler. Results go to callbacks posted on the main looper: one-shot callbacks found by
 * request id, subscribe callbacks found by channel and module, or by token when a bulk subscribe
 * fails. Subscribed tokens are kept so they can be subscribed again after each reconnect, and
 * sends made while the socket is closed wait in a pool until a subscribe acknowledgement flushes
 * it. The heartbeat reschedules itself and reconnects when it finds the socket closed.
 */
package com.dalmeto.psdk.socket.core.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.psdk.socket.api.Callback;
import com.dalmeto.psdk.socket.api.MessageParams;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;
import com.dalmeto.psdk.socket.core.factory.WebSocketFactory;
import com.dalmeto.psdk.socket.core.model.HeartbeatMessage;
import com.dalmeto.psdk.socket.core.model.Option;
import com.dalmeto.psdk.socket.core.model.PublishMessage;
import com.dalmeto.psdk.socket.core.model.RequestMessage;
import com.dalmeto.psdk.socket.core.model.Response;
import com.dalmeto.psdk.socket.core.model.SubscribeMessage;
import com.dalmeto.psdk.socket.core.protocol.IWebSocket;
import com.dalmeto.psdk.socket.core.protocol.IWebSocketEngine;
import com.dalmeto.psdk.socket.core.protocol.WebSocketListener;
import com.dalmeto.psdk.socket.core.protocol.WebSocketResponse;
import com.dalmeto.psdk.socket.core.util.DuplexLog;
import com.dalmeto.psdk.socket.core.util.NetworkUtils;
import com.dalmeto.psdk.socket.core.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WebSocket 引擎
 */
public class WebSocketEngine implements IWebSocketEngine {

    /**
     * Used as the error info, with code "-1", when a request is refused locally instead of being
     * answered by the server.
     */
    private static final String NETWORK_NOT_AVAILABLE = "Network not available";
    private static final String SOCKET_NOT_CONNECT = "WebSocket not connect";
    /**
     * Cap on queued sends while the socket is closed; at 500 entries the oldest is dropped before
     * the new one is added.
     */
    private static final int MAX_PENDING_POOL_SIZE = 500;
    /**
     * handleMessage switches on these codes, so they must stay distinct: the chain runs 10086 to
     * 10092, and WHAT_CHECK_CONNECT is set to 10093, one past WHAT_CLOSE.
     */
    private static final int WHAT_HEARTBEAT = 10086;
    private static final int WHAT_CONNECT = WHAT_HEARTBEAT + 1;
    private static final int WHAT_SUBSCRIBE = WHAT_CONNECT + 1;
    private static final int WHAT_SEND = WHAT_SUBSCRIBE + 1;
    private static final int WHAT_RECONNECT = WHAT_SEND + 1;
    private static final int WHAT_CLOSE = WHAT_RECONNECT + 1;
    private static final int WHAT_CHECK_CONNECT = 10093;

    private Context mContext;
    private Settings mSettings;
    private IWebSocket mWebSocket;
    /**
     * Bound to the single worker looper, so socket calls such as the blocking connect never run on
     * the caller's thread.
     */
    private Handler mWebSocketHandler;
    /**
     * Every user callback that reports a server response or an incoming message is posted here, so
     * it runs on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Routing table for incoming "message" frames, keyed by generateCacheKey(channel, module);
     * holding weak references means this map never keeps a subscriber alive.
     */
    private Map<String, List<WeakReference<SubscribeCallback>>> mSubscribeCallbackMapping = Collections.synchronizedMap(new HashMap<>());
    /**
     * Tokens subscribed again in a single bulk request after each successful reconnect.
     */
    private Set<String> mTokenSet = Collections.synchronizedSet(new HashSet<>());
    /**
     * One-shot callbacks keyed by request id; handleResponseCallback removes the entry, so each
     * request is answered at most once.
     */
    private Map<String, WeakReference<Callback>> mCallbackMapping = Collections.synchronizedMap(new HashMap<>());
    /**
     * Sends that were made while the socket was closed; sendPendingMessage flushes them after a
     * successful subscribe acknowledgement.
     */
    private List<RequestMessage> mPendingRequestMessagePool = Collections.synchronizedList(new ArrayList<>());
    /**
     * Per-token subscribers, used only to report the tokens that a bulk subscribe lists as failed.
     */
    private Map<String, List<WeakReference<SubscribeCallback>>> mTokenSubscribeCallbackMapping = Collections.synchronizedMap(new HashMap<>());

    public WebSocketEngine(Context context, Settings settings) {
        this.init(context, settings);
    }

    @Override
    public void init(Context context, Settings settings) {
        // The handler is created before the socket so that listener events such as onOpen, which
        // calls sendHeartbeat, find it. Calling init again reuses the existing thread but builds a
        // new socket.
        this.mContext = context;
        this.mSettings = settings;
        this.initHandleThread();
        this.initWebSocket();
    }

    @Override
    public void connect() {
        // Returns at once; the blocking connect runs on the worker thread.
        this.mWebSocketHandler.sendEmptyMessage(WHAT_CONNECT);
    }

    @Override
    public void reconnect() {
        this.mWebSocketHandler.sendEmptyMessage(WHAT_RECONNECT);
    }

    @Override
    public void checkConnect() {
        this.mWebSocketHandler.sendEmptyMessage(WHAT_CHECK_CONNECT);
    }

    @Override
    public void sendHeartbeat() {
        // The guard keeps at most one heartbeat in the queue. This matters because both onOpen and
        // the heartbeat handler call this method, and without it a reopen would start a second
        // chain.
        if (!this.mWebSocketHandler.hasMessages(WHAT_HEARTBEAT)) {
            this.mWebSocketHandler.sendEmptyMessageDelayed(WHAT_HEARTBEAT, this.mSettings.getHeartBeatInterval());
        }
    }

    @Override
    public void subscribe(SubscribeParams params, SubscribeCallback callback) {
        if (params == null) {
            // Validation errors are reported synchronously on the caller's thread, not posted to
            // the main thread as server responses are.
            callback.onError(String.valueOf(-1), "SubscribeParams is empty");
            return;
        }
        String token = params.getToken();
        String channel = params.getChannel();
        String module = params.getModule();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(channel)) {
            DuplexLog.e("token or channel is empty, please check it");
            callback.onError(String.valueOf(-1), "token or channel is empty");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            callback.onError(String.valueOf(-1), NETWORK_NOT_AVAILABLE);
            return;
        }
        // The token is recorded before anything is sent, so later bulk resubscribes include it
        // even if this request fails. The callback is registered three ways: by channel and module
        // for messages, by request id for the acknowledgement, and by token for bulk errors.
        this.mTokenSet.add(token);
        this.addSubscribeCallback(channel, module, callback);
        String requestId = Utils.generateRequestId();
        this.addCallback(requestId, callback);
        this.addTokenSubscribeCallback(token, callback);
        // 构建订阅消息，发送
        List<String> who = new ArrayList<>();
        who.add(token);
        SubscribeMessage message = new SubscribeMessage();
        message.setPayload(who).setRequestId(requestId);
        Message msg = Message.obtain();
        msg.what = WHAT_SUBSCRIBE;
        msg.obj = message;
        this.mWebSocketHandler.sendMessage(msg);
    }

    @Override
    public void unsubscribe(SubscribeParams params, SubscribeCallback callback) {
        // Changes local state only and sends nothing to the server. The whole token entry is
        // dropped, so every callback registered for that token stops receiving bulk-subscribe
        // errors, not just this one.
        if (params == null) {
            callback.onError(String.valueOf(-1), "SubscribeParams is empty");
            return;
        }
        String token = params.getToken();
        String channel = params.getChannel();
        String module = params.getModule();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(channel)) {
            callback.onError(String.valueOf(-1), "token or channel is empty");
            return;
        }
        this.mTokenSet.remove(token);
        this.removeSubscribeCallback(channel, module, callback);
        this.mTokenSubscribeCallbackMapping.remove(token);
    }

    @Override
    public void sendMessage(MessageParams params, Callback callback) {
        if (params == null) {
            callback.onError(String.valueOf(-1), "MessageParams is empty");
            return;
        }
        String channel = params.getChannel();
        String payload = params.getMessage();
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(payload)) {
            callback.onError(String.valueOf(-1), "channel or message is empty");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            callback.onError(String.valueOf(-1), NETWORK_NOT_AVAILABLE);
            return;
        }
        // The reply is matched back to the callback by this id in handleResponseCallback.
        String requestId = Utils.generateRequestId();
        this.addCallback(requestId, callback);
        // 构建消息，发送
        PublishMessage message = new PublishMessage();
        message.setChannel(channel).setPayload(payload).setRequestId(requestId).setModule(params.getModule());
        Map<String, String> headers = params.getHeaders();
        // Headers are attached only when there are any, so an empty map adds nothing to the
        // message.
        if (headers != null && !headers.isEmpty()) {
            // 添加 head 信息
            message.addHeaders(headers);
        }
        this.sendToSocketThread(message);
    }

    /**
     * Shared by sendMessage and the pending-pool flush; each message goes through sendInternal on
     * the worker thread.
     */
    private void sendToSocketThread(RequestMessage message) {
        Message msg = Message.obtain();
        msg.what = WHAT_SEND;
        msg.obj = message;
        this.mWebSocketHandler.sendMessage(msg);
    }

    @Override
    public void close() {
        // Queued like the other commands, so any work already waiting in the queue runs before the
        // close.
        this.mWebSocketHandler.sendEmptyMessage(WHAT_CLOSE);
    }

    private void initHandleThread() {
        // Guard so that a repeated init does not start a second worker thread.
        if (this.mWebSocketHandler == null) {
            HandlerThread thread = new HandlerThread("WebSocketWorker");
            thread.start();
            this.mWebSocketHandler = new WebSocketHandler(thread.getLooper());
        }
    }

    private void initWebSocket() {
        // The listener is an inner class, so socket events reach this engine's state directly.
        this.mWebSocket = WebSocketFactory.getWebSocket(this.mSettings, new DuplexWebSocketListener());
        DuplexLog.d("init webSocket:" + this.mWebSocket);
    }

    private boolean bulkSubscribe(Set<String> tokenList) {
        // Returns false when there are no tokens, and then nothing is sent.
        if (Utils.isEmpty(tokenList)) {
            return false;
        }
        // 构建请求参数
        List<String> payload;
        // Iterating a synchronizedSet requires holding its lock; the copy lets the payload be
        // built without holding that lock afterwards.
        synchronized (tokenList) {
            payload = new ArrayList<>(tokenList);
        }
        SubscribeMessage message = new SubscribeMessage();
        // This fixed id is how handleBulkSubscribeErrorResponse recognises the reply. No callback
        // is registered under it, so handleResponseCallback ignores the reply.
        message.setPayload(payload).setRequestId("bulksubscribe");
        this.subscribeInternal(message);
        return true;
    }

    /**
     * Synchronized so that the check for an existing list and the add happen together. Subscribing
     * the same callback twice to channel "chat" with module "room" leaves one entry under
     * "chatroom".
     */
    private synchronized void addSubscribeCallback(String channel, String module, SubscribeCallback callback) {
        WeakReference<SubscribeCallback> weakReference = new WeakReference<>(callback);
        String cacheKey = this.generateCacheKey(channel, module);
        if (this.mSubscribeCallbackMapping.containsKey(cacheKey)) {
            if (!this.isExistSubscribeCallback(this.mSubscribeCallbackMapping.get(cacheKey), callback)) {
                this.mSubscribeCallbackMapping.get(cacheKey).add(weakReference);
            }
        } else {
            List<WeakReference<SubscribeCallback>> item = new ArrayList<>();
            item.add(weakReference);
            this.mSubscribeCallbackMapping.put(cacheKey, item);
        }
    }

    private boolean isExistSubscribeCallback(List<WeakReference<SubscribeCallback>> list, SubscribeCallback callback) {
        if (!Utils.isEmpty(list)) {
            for (WeakReference<SubscribeCallback> subscribeCallbackWeakReference : list) {
                // Compares by identity; a reference whose callback has been collected returns null
                // and never matches a live callback.
                if (subscribeCallbackWeakReference.get() == callback) {
                    return true;
                }
            }
        }
        return false;
    }

    private void removeSubscribeCallback(String channel, String module, SubscribeCallback callback) {
        String cacheKey = this.generateCacheKey(channel, module);
        if (this.mSubscribeCallbackMapping.containsKey(cacheKey)) {
            List<WeakReference<SubscribeCallback>> list = this.mSubscribeCallbackMapping.get(cacheKey);
            if (Utils.isEmpty(list)) {
                return;
            }
            // Every reference to this callback is removed. If the list becomes empty its key stays
            // in the map.
            Iterator<WeakReference<SubscribeCallback>> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == callback) {
                    iterator.remove();
                }
            }
        }
    }

    private void addCallback(String requestId, Callback callback) {
        if (callback != null) {
            // A null callback is not stored, so a reply to that request finds nothing.
            this.mCallbackMapping.put(requestId, new WeakReference<>(callback));
        }
    }

    /**
     * Returns null when the id is empty or unknown, or when its callback has already been
     * collected; in each case the entry is gone afterwards.
     */
    private Callback removeCallback(String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            WeakReference<Callback> weakReference = this.mCallbackMapping.remove(requestId);
            if (weakReference != null) {
                return weakReference.get();
            }
        }
        return null;
    }

    private void onMessageHandler(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A frame is a JSON header, optionally followed by CRLF and a payload. For "{...}\r\nhi",
        // the header is "{...}" and the payload is "hi"; anything after a second CRLF is ignored.
        String[] messageArr = message.split("\r\n");
        String responseStr = messageArr[0];
        String payload = null;
        if (messageArr.length > 1) {
            payload = messageArr[1];
        }
        Response response;
        try {
            response = JSON.parseObject(responseStr, Response.class);
            // Commands other than "message" and "subscribe" are ignored. A null command makes the
            // String switch throw, and that exception, like a JSON parse failure, is caught and
            // logged below.
            switch (response.getCommand()) {
                case "message":
                    String channel = this.getResponseChannel(response);
                    String module = this.getResponseModule(response);
                    this.callbackOnMessageReceived(channel, module, responseStr, payload);
                    this.handleResponseCallback(response);
                    break;
                case "subscribe":
                    // A successful subscribe means the socket is usable again, so queued sends are
                    // released before the caller is told.
                    if (response.getCode() == 0) {
                        this.sendPendingMessage();
                    }
                    this.handleResponseCallback(response);
                    this.handleBulkSubscribeErrorResponse(response);
                    break;
            }
        } catch (Exception e) {
            DuplexLog.printStackTrace(e);
        }
    }

    private void sendPendingMessage() {
        // Quick unlocked check; the real iteration below holds the list's lock, as iterating a
        // synchronizedList requires.
        if (this.mPendingRequestMessagePool.isEmpty()) {
            return;
        }
        synchronized (this.mPendingRequestMessagePool) {
            Iterator<RequestMessage> iterator = this.mPendingRequestMessagePool.iterator();
            while (iterator.hasNext()) {
                // Each message is queued for the worker again; if the socket has closed by then,
                // sendInternal may pool it once more.
                this.sendToSocketThread(iterator.next());
                iterator.remove();
            }
        }
    }

    private void handleResponseCallback(Response response) {
        String requestId = response.getRequestId();
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        Callback callback = this.removeCallback(requestId);
        if (callback == null) {
            return;
        }
        // Code 0 counts as success and hands the whole response back as JSON; any other code goes
        // to onError with the code as a string and the server's info.
        if (response.getCode() == 0) {
            this.mMainHandler.post(() -> callback.onSuccess(JSON.toJSONString(response)));
        } else {
            this.mMainHandler.post(() -> callback.onError(String.valueOf(response.getCode()), response.getInfo()));
        }
    }

    private void handleBulkSubscribeErrorResponse(Response response) {
        // Applies only to the reply to bulkSubscribe; replies to single subscribes are handled
        // through their request-id callback.
        if (!TextUtils.equals(response.getRequestId(), "bulksubscribe")) {
            return;
        }
        if (response.getCode() == 0) {
            return;
        }
        List<String> errorTokenList = response.getDetails();
        if (Utils.isEmpty(errorTokenList)) {
            return;
        }
        for (String token : errorTokenList) {
            // Only for code 10001 are the failed tokens dropped from mTokenSet, which keeps later
            // bulk subscribes from retrying them. For other non-zero codes they stay and are
            // retried.
            if (response.getCode() == 10001) {
                this.mTokenSet.remove(token);
            }
            List<WeakReference<SubscribeCallback>> callbackSet = this.mTokenSubscribeCallbackMapping.get(token);
            if (!Utils.isEmpty(callbackSet)) {
                this.mMainHandler.post(() -> {
                    for (WeakReference<SubscribeCallback> weakRef : callbackSet) {
                        SubscribeCallback callback = weakRef.get();
                        if (callback != null) {
                            callback.onError(String.valueOf(response.getCode()), response.getInfo());
                        }
                    }
                });
            }
        }
    }

    private String getResponseChannel(Response response) {
        // The empty default makes callbackOnMessageReceived drop frames that carry no option.
        String channel = "";
        Option option = response.getOption();
        if (option != null) {
            channel = option.getChannel();
        }
        return channel;
    }

    private String getResponseModule(Response response) {
        // An empty module makes the cache key the channel alone.
        String module = "";
        Option option = response.getOption();
        if (option != null) {
            module = option.getModule();
        }
        return module;
    }

    private void callbackOnMessageReceived(String channel, String module, String response, String payload) {
        // The check and containsKey run on the thread that received the frame, while the list is
        // read again on the main thread when the post runs.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        String cacheKey = this.generateCacheKey(channel, module);
        if (!this.mSubscribeCallbackMapping.containsKey(cacheKey)) {
            return;
        }
        this.mMainHandler.post(() -> {
            List<WeakReference<SubscribeCallback>> callbackList = this.mSubscribeCallbackMapping.get(cacheKey);
            for (WeakReference<SubscribeCallback> weakCallback : callbackList) {
                SubscribeCallback subscribeCallback = weakCallback.get();
                if (subscribeCallback != null) {
                    // Each live subscriber gets the raw header string and the payload; the payload
                    // is null when the frame had no CRLF.
                    subscribeCallback.onMessageReceived(response, payload);
                }
            }
        });
    }

    private void connectInternal() {
        try {
            // Blocks the worker until the connect attempt ends, so commands queued meanwhile wait;
            // an interrupt is only logged.
            this.mWebSocket.connectBlocking();
        } catch (InterruptedException e) {
            DuplexLog.printStackTrace(e);
        }
    }

    private void resubscribeInternal() {
        try {
            // Tokens are subscribed again only when the reconnect succeeds; with an empty token
            // set, bulkSubscribe sends nothing.
            if (this.mWebSocket.reconnectBlocking()) {
                this.bulkSubscribe(this.mTokenSet);
            }
        } catch (InterruptedException e) {
            DuplexLog.printStackTrace(e);
        }
    }

    private void reconnectInternal() {
        // Non-blocking and without a resubscribe, unlike resubscribeInternal; any later restore of
        // tokens comes from the heartbeat or checkConnect.
        this.mWebSocket.reconnect();
    }

    private void subscribeInternal(SubscribeMessage message) {
        if (this.mWebSocket.isOpen()) {
            this.mWebSocket.send(message.getRequestMessage().getBytes(Utils.DEFAULT_CHARSET));
        } else {
            try {
                // When the socket is closed, a reconnect is followed by a bulk subscribe of every
                // token in mTokenSet, which already holds this one, and then this subscription is
                // sent so its request gets an acknowledgement. Only a failed reconnect reports -1
                // to the request's callback.
                if (this.mWebSocket.reconnectBlocking()) {
                    this.bulkSubscribe(this.mTokenSet);
                    // A bulk request is not sent twice, since bulkSubscribe has just sent it.
                    if (!TextUtils.equals(message.getRequestId(), "bulksubscribe")) {
                        this.mWebSocket.send(message.getRequestMessage().getBytes(Utils.DEFAULT_CHARSET));
                    }
                } else {
                    // A failed reconnect is reported through the same path as a server error; for
                    // the bulk id no callback exists, so nothing is called.
                    this.handleResponseCallback(Utils.buildErrorResponse(message.getRequestId(), -1, SOCKET_NOT_CONNECT));
                }
            } catch (InterruptedException e) {
                DuplexLog.printStackTrace(e);
            }
        }
    }

    private void sendInternal(RequestMessage message) {
        // Checked again at run time because the network may have dropped between queueing and
        // running.
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            DuplexLog.e("Network not available, please check it");
            this.handleResponseCallback(Utils.buildErrorResponse(message.getRequestId(), -1, NETWORK_NOT_AVAILABLE));
            return;
        }
        if (this.mWebSocket.isOpen()) {
            this.mWebSocket.send(message.getRequestMessage().getBytes(Utils.DEFAULT_CHARSET));
        } else {
            // Reconnects and resubscribes all tokens first, then queues the message. It is sent
            // when the subscribe acknowledgement flushes the pool. With no tokens to resubscribe,
            // it is sent at once if the socket is open.
            this.resubscribeInternal();
            if (Utils.isEmpty(this.mTokenSet) && this.mWebSocket.isOpen()) {
                this.mWebSocket.send(message.getRequestMessage().getBytes(Utils.DEFAULT_CHARSET));
            } else {
                this.addPendingRequestMessagePool(message);
            }
        }
    }

    private void addPendingRequestMessagePool(RequestMessage message) {
        // Example: with 500 queued, the message at index 0 is dropped and the new one becomes
        // number 500.
        if (this.mPendingRequestMessagePool.size() >= MAX_PENDING_POOL_SIZE) {
            DuplexLog.e("addPendingRequestMessagePool: exceeded cache limit");
            this.mPendingRequestMessagePool.remove(0);
        }
        this.mPendingRequestMessagePool.add(message);
    }

    private void closeInternal() {
        this.mWebSocket.close();
        // Clears everything still queued on the worker, including the pending heartbeat, which
        // ends the heartbeat chain until onOpen starts it again.
        this.removeCallbacksAndMessages();
    }

    private void sendHeartbeatInternal() {
        if (this.mWebSocket.isOpen()) {
            HeartbeatMessage message = new HeartbeatMessage();
            // No callback is registered under this id, so the server's reply to a heartbeat
            // reaches no one.
            message.setRequestId(Utils.generateRequestId());
            this.sendInternal(message);
        } else {
            // A closed socket found at heartbeat time is reconnected and its tokens subscribed
            // again.
            this.resubscribeInternal();
        }
    }

    private void checkConnectInternal() {
        if (!this.mWebSocket.isOpen()) {
            this.resubscribeInternal();
        }
    }

    private void removeCallbacksAndMessages() {
        // Passing null removes every pending message and runnable on this handler.
        this.mWebSocketHandler.removeCallbacksAndMessages(null);
    }

    private String generateCacheKey(String channel, String module) {
        // Channel and module are joined with no separator: "chat" and "room" give "chatroom", and
        // an empty module gives "chat".
        if (TextUtils.isEmpty(module)) {
            return channel;
        }
        return channel + module;
    }

    private synchronized void addTokenSubscribeCallback(String token, SubscribeCallback callback) {
        WeakReference<SubscribeCallback> weakReference = new WeakReference<>(callback);
        // Unlike addSubscribeCallback there is no identity check, so each subscribe call appends
        // another reference, even for the same callback.
        if (this.mTokenSubscribeCallbackMapping.containsKey(token)) {
            this.mTokenSubscribeCallbackMapping.get(token).add(weakReference);
        } else {
            List<WeakReference<SubscribeCallback>> item = new ArrayList<>();
            item.add(weakReference);
            this.mTokenSubscribeCallbackMapping.put(token, item);
        }
    }

    private class DuplexWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocketResponse response) {
            DuplexLog.i("onOpen : " + response);
            // Starts the heartbeat chain whenever the socket opens; the guard in sendHeartbeat
            // keeps it to one chain.
            WebSocketEngine.this.sendHeartbeat();
        }

        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            DuplexLog.i("onResponse: " + message);
            WebSocketEngine.this.onMessageHandler(message);
        }

        @Override
        public void onMessage(byte[] bytes) {
            // Decoded with the same charset that outgoing messages are encoded with, then handled
            // exactly like a text frame.
            String message = new String(bytes, Utils.DEFAULT_CHARSET);
            DuplexLog.i("onResponse: " + message);
            WebSocketEngine.this.onMessageHandler(message);
        }

        @Override
        public void onClosed(int code, String reason) {
            // A close is only logged; reconnecting is left to the heartbeat, checkConnect, or the
            // next send or subscribe.
            DuplexLog.e("onClose: code = " + code + " reason =  " + reason);
        }
    }

    /**
     * A single looper runs these cases one at a time, in the order the public methods queued them.
     */
    private class WebSocketHandler extends Handler {

        public WebSocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_HEARTBEAT:
                    WebSocketEngine.this.sendHeartbeatInternal();
                    // Rescheduled after the work is done. The message being handled is no longer
                    // queued, so the guard in sendHeartbeat lets the next one in.
                    WebSocketEngine.this.sendHeartbeat();
                    break;
                case WHAT_CONNECT:
                    WebSocketEngine.this.connectInternal();
                    break;
                case WHAT_SUBSCRIBE:
                    if (msg.obj instanceof SubscribeMessage) {
                        WebSocketEngine.this.subscribeInternal((SubscribeMessage) msg.obj);
                    }
                    break;
                case WHAT_SEND:
                    if (msg.obj instanceof RequestMessage) {
                        WebSocketEngine.this.sendInternal((RequestMessage) msg.obj);
                    }
                    break;
                case WHAT_RECONNECT:
                    WebSocketEngine.this.reconnectInternal();
                    break;
                case WHAT_CLOSE:
                    WebSocketEngine.this.closeInternal();
                    break;
                case WHAT_CHECK_CONNECT:
                    WebSocketEngine.this.checkConnectInternal();
                    break;
                default:
                    break;
            }
        }
    }
}
