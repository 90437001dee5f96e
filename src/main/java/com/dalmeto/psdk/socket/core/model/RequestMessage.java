/*
 * Base for outgoing requests, where each subclass supplies its command name. getRequestMessage
 * writes version, request_id, option and command as a JSON header and, when there is a non-empty
 * payload, appends CRLF and the payload text. The payload field itself is excluded from the JSON.
 */
package com.dalmeto.psdk.socket.core.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.psdk.socket.core.util.Constants;
import com.dalmeto.psdk.socket.core.util.DuplexLog;

import java.io.Serializable;
import java.util.Map;

public abstract class RequestMessage<T> implements Serializable {

    @JSONField(name = "version")
    protected String version = "1";

    @JSONField(name = "request_id")
    protected String requestId;

    @JSONField(name = "option")
    private Option option;

    @JSONField(name = "command")
    private String command;

    /**
     * Kept out of the JSON header and sent after the separator by getRequestMessage.
     */
    @JSONField(serialize = false)
    protected T payload;

    public RequestMessage() {
        this.option = new Option();
        // The abstract getCommand runs from this constructor before subclass fields are
        // initialized, so implementations must not depend on subclass instance state.
        this.command = getCommand();
    }

    public abstract String getCommand();

    public String getVersion() {
        return this.version;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestMessage setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public Option getOption() {
        return option;
    }

    public RequestMessage setChannel(String channel) {
        option.setChannel(channel);
        return this;
    }

    public RequestMessage addHeader(String key, String value) {
        this.option.addHeader(key, value);
        return this;
    }

    public RequestMessage addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.option.addHeaders(headers);
        }
        return this;
    }

    public RequestMessage setPayload(T payload) {
        this.payload = payload;
        return this;
    }

    /**
     * serialize=false on this getter stops fastjson from calling it while serializing this object,
     * which would otherwise recurse back into getRequestMessage.
     */
    @JSONField(serialize = false)
    public String getRequestMessage() {
        String payload = getPayloadString();
        StringBuilder requestBuilder = new StringBuilder(
                JSON.toJSONString(this)
        );
        // For a String payload "hello" the result is the JSON header, then CRLF, then hello; for a
        // null or empty payload it is the JSON header alone.
        if (!TextUtils.isEmpty(payload)) {
            requestBuilder
                    .append(Constants.LINE_SEPARATOR)
                    .append(payload);
        }
        String requestString = requestBuilder.toString();
        DuplexLog.i("onRequest: " + requestString);
        return requestString;
    }

    @JSONField(serialize = false)
    public String getPayloadString() {
        // A String payload is used as-is rather than being JSON-quoted; any other object is turned
        // into JSON text.
        if (payload instanceof String) {
            return (String) payload;
        } else if (payload != null) {
            return JSON.toJSONString(payload);
        }
        return null;
    }

    @JSONField(serialize = false)
    public RequestMessage setModule(String module) {
        this.option.setModule(module);
        return this;
    }

}
