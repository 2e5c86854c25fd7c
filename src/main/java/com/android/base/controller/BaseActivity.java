package com.android.base.controller;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base screen: onInit runs once, after the subclass's onCreate has finished.
 */
public abstract class BaseActivity extends Activity {

    private boolean initialised;

    public abstract int layoutId();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!initialised) {
            initialised = true;
            onInit();
        }
    }

    public void onInit() {
    }
}
