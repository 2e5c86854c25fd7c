// Stand-in for the push SDK (not to be had here): a message from the push service.
package com.coohua.pushsdk.core;

public class PushMessage {

    private final String data;

    public PushMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
