package com.android.base.proguard;

/**
 * Marks classes whose names and fields must survive shrinking (JSON models).
 */
public interface Keep {
}
