/*
 * Maps a Throwable to an ApiException with a code and a fixed display message. Only the thrown
 * object's own type is checked, never its cause, so a wrapped ConnectException falls through to
 * UNKNOWN.
 */
package com.android.base.net.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns what a request threw into an ApiException with the code that ApiExceptionHandler reads.
 */
public class ExceptionEngine {

    /**
     * These local codes sit beside server codes and HTTP status codes in the same int field.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT = 1003;

    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof ServerException) {
            // Keeps the server's own code and message, so the envelope's text is what the user
            // sees.
            ex = new ApiException(e, ((ServerException) e).code);
            ex.setDisplayMessage(e.getMessage());
        } else if (e instanceof HttpException) {
            // Uses the HTTP status as the code, so a 404 response gives code 404.
            ex = new ApiException(e, ((HttpException) e).code());
            ex.setDisplayMessage("网络错误");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ApiException(e, PARSE_ERROR);
            ex.setDisplayMessage("解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.setDisplayMessage("连接失败");
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, TIMEOUT);
            ex.setDisplayMessage("网络超时");
        } else {
            // Anything not matched above, including a null-pointer or any other runtime error,
            // gets UNKNOWN (1000).
            ex = new ApiException(e, UNKNOWN);
            ex.setDisplayMessage("未知错误");
        }
        return ex;
    }
}
