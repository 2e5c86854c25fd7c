// Stand-in for the ad SDK (not to be had here): its in-memory store.
package com.coohua.adsdkgroup.helper;

import java.util.HashMap;
import java.util.Map;

public class RAMModels {

    private static final RAMModels INSTANCE = new RAMModels();

    private final Map<String, Object> values = new HashMap<>();

    public static RAMModels getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public synchronized Object getValue(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(getValue(key));
    }
}
