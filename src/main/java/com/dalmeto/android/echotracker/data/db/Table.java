package com.dalmeto.android.echotracker.data.db;

/**
 * Table names, also the path of each table's content uri.
 */
public enum Table {
    EVENTS("events"),
    MONITOR("monitor");

    private final String name;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
