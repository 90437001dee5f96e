/*
 * Holds one stored event row as read from the events table; EventsTableSender uses its format,
 * channel and encryption flag to group it and its id to update or delete it.
 */
package com.dalmeto.android.echotracker.core.sender;

public class EventsDBModel {

    public String id;

    public String content;

    public String partEvent;

    public long createAt;

    public String format;

    public String channel;

    /**
     * True only when the row's is_encrypt column equals 1.
     */
    public boolean isEncrypt;

    @Override
    public String toString() {
        return "EventsDBModel{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", partEvent='" + partEvent + '\'' +
                ", createAt=" + createAt +
                ", format='" + format + '\'' +
                ", channel='" + channel + '\'' +
                ", isEncrypt=" + isEncrypt +
                '}';
    }
}
