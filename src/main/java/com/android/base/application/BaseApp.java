package com.android.base.application;

import android.app.Application;

/**
 * Base of the app's Application: keeps the instance and runs the app's own start-up steps.
 */
public abstract class BaseApp extends Application {

    public static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initCurrent();
        init();
    }

    @Override
    public void onTerminate() {
        tini();
        super.onTerminate();
    }

    protected abstract void initCurrent();

    protected abstract void init();

    protected abstract void tini();

    public abstract String getApplicationId();

    public abstract boolean isDebug();

    public abstract String buglyAppId();
}
