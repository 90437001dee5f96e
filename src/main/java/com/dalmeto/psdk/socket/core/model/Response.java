/*
 * Parsed by fastjson from a frame's JSON header. Each JSONField binds a field to its wire key,
 * e.g. request_id to requestId, so renaming a Java field leaves the key unchanged.
 */
package com.dalmeto.psdk.socket.core.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The JSON header line of a frame from the server. Code 0 is success; details lists the tokens a
 * bulk subscribe could not subscribe.
 */
public class Response implements Serializable {

    @JSONField(name = "request_id")
    private String requestId;

    @JSONField(name = "command")
    private String command;

    /**
     * A primitive int, so a header without code parses as 0, which reads as success.
     */
    @JSONField(name = "code")
    private int code;

    @JSONField(name = "info")
    private String info;

    /**
     * Stays null when the key is absent, so readers must handle a null list as well as an empty
     * one.
     */
    @JSONField(name = "details")
    private List<String> details;

    @JSONField(name = "option")
    private Option option;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<String> getDetails() {
        return details;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }
}
