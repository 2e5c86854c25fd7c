package com.ixlabex.wjgy.wxapi;

/**
 * A WeChat answer, posted on EventBus: its kind and its code or data.
 */
public class WXEvent {

    public enum Type {
        Login, Share, Subscribe
    }

    private final Type type;
    private final String code;

    public WXEvent(Type type, String code) {
        this.type = type;
        this.code = code;
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
