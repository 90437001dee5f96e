package com.valneria.apm.cloudcontrol;

import java.util.HashMap;
import java.util.Map;

/** The cloud-control switches (name -> value); a feature is on when its value is non-zero. */
public class APMCCStrategy {

    private final Map<String, Integer> values = new HashMap<>();

    public void put(String name, int value) {
        values.put(name, value);
    }

    public boolean isFeatureEnabled(String name) {
        Integer value = values.get(name);
        return value != null && value != 0;
    }
}
