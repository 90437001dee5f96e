/*
 * A request message that always carries the command name publish.
 */
package com.dalmeto.psdk.socket.core.model;

public class PublishMessage extends RequestMessage<String> {

    @Override
    public String getCommand() {
        return "publish";
    }
}
