package com.android.base.net.exception;

/**
 * A response whose envelope says the request failed.
 */
public class ServerException extends RuntimeException {

    public final int code;
    public final String url;

    public ServerException(int code, String message, String url) {
        super(message);
        this.code = code;
        this.url = url;
    }
}
