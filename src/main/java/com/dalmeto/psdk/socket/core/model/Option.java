/*
 * Holds the option block of a request, which fastjson writes under the keys channel, module and
 * header. The header map is created in the constructor, so the add methods never meet a null map.
 */
package com.dalmeto.psdk.socket.core.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Option implements Serializable {

    @JSONField(name = "channel")
    private String channel;

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "header")
    private Map<String, String> header;

    public Option() {
        this.header = new HashMap<>();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns this for chaining; adding a key that is already present replaces its earlier value.
     */
    public Option addHeader(String key, String value) {
        this.header.put(key, value);
        return this;
    }

    /**
     * A null map is ignored, and entries in the given map override headers with the same key.
     */
    public Option addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.header.putAll(headers);
        }
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
