package com.android.base.controller;

/**
 * A screen that can be navigated to.
 */
public interface Navigatable {
}
