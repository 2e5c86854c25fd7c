/*
 * A single process-wide map keyed by string. Being a ConcurrentHashMap, it rejects null keys and
 * null values.
 */
package com.android.base.helper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's in-memory cache.
 */
public class RAMModels extends ConcurrentHashMap<String, Object> {

    private static final RAMModels INSTANCE = new RAMModels();

    public static RAMModels getInstance() {
        return INSTANCE;
    }
}
