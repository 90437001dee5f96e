package com.dalmeto.android.echotracker.data.db;

/**
 * Value of the format column, also sent as the format query parameter.
 */
public enum Format {
    CSV("csv"),
    JSON("json");

    private final String name;

    Format(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
