/*
 * Maps an ApiException code to a reaction the user sees and reports whether that fully handled the
 * error.
 */
package com.ixlabex.wjgy.remote.base;

import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.android.base.net.exception.ExceptionEngine;
import com.ixlabex.wjgy.manager.helper.HEventBus;

public class ApiExceptionHandler {


    /**
     * 根据异常code，统一处理
     *
     * @param e ApiException
     * @return 是否已拦截
     */
    public static boolean handle(ApiException e) {
        switch (e.getCode()) {
            // Both -1 and UNKNOWN are absorbed silently, returning true without any toast.
            case -1:
                return true;
            case ExceptionEngine.UNKNOWN:
                return true;
            case ExceptionEngine.PARSE_ERROR:
            case ExceptionEngine.TIMEOUT:
                Toast.showOnce("网络错误，请稍后重试");
                return true;
            case ExceptionEngine.NETWORK_ERROR:
                Toast.showOnce("当前网络不可用，请检查网络连接");
                return true;
            case 401:
                // A 401 is broadcast as a string event rather than a toast, so subscribers can
                // react to the account being logged in on another device.
                HEventBus.postStringEventBus("OTHER_DEVICE_LOGIN");// 账号已在其他设备登录
                return true;
            default:
                // Any other code shows the exception's display message and returns false, leaving
                // further handling to the caller.
                Toast.showOnce(e.getDisplayMessage());
                return false;
        }
    }
}
