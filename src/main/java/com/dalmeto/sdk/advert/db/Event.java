package com.dalmeto.sdk.advert.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One ad event waiting to be reported. completion 0 = not complete yet (blocks the queue),
 * status 1 = being reported.
 */
@Entity(tableName = "event")
public class Event {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public int type;

    public String content;

    public int completion;

    public int status;

    @Override
    public String toString() {
        return "Event{id=" + id + ", type=" + type + ", completion=" + completion + ", status=" + status + "}";
    }
}
