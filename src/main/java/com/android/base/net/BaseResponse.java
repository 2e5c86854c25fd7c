package com.android.base.net;

/**
 * The server's envelope: a code (0 is success), a message and the payload.
 */
public class BaseResponse<T> {

    public int code;
    public String message;
    public T result;

    public boolean isSuccess() {
        return code == 0;
    }
}
