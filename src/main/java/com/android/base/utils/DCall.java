package com.android.base.utils;

/**
 * A call back with one value.
 */
public interface DCall<T> {

    void back(T t);
}
