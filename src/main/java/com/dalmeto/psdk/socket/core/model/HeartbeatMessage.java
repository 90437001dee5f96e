/*
 * A request message whose command is always the string heartbeat.
 */
package com.dalmeto.psdk.socket.core.model;

public class HeartbeatMessage extends RequestMessage<String> {

    @Override
    public String getCommand() {
        return "heartbeat";
    }
}
