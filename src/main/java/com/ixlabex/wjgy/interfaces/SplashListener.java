package com.ixlabex.wjgy.interfaces;

/**
 * Callback interface with a single no-argument onFinish method.
 */
public interface SplashListener {
    void onFinish();
}
