/*
 * Subscribe command message; its payload type is a list of strings.
 */
package com.dalmeto.psdk.socket.core.model;

import java.util.List;

public class SubscribeMessage extends RequestMessage<List<String>> {

    @Override
    public String getCommand() {
        return "subscribe";
    }
}
