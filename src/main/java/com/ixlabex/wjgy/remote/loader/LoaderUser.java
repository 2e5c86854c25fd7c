/*
 * Lazy singleton that wraps the user endpoints. Each request gets the headers from
 * Headers.headers(). payload then turns the BaseResponse into its result, with the call on the io
 * scheduler and delivery on the main thread.
 */
package com.ixlabex.wjgy.remote.loader;

import com.android.base.net.BaseResponse;
import com.android.base.net.RetrofitManager;
import com.coohua.lib_tongdun.Tongdun;
import com.ixlabex.wjgy.model.VmAccessKey;
import com.ixlabex.wjgy.model.VmUserData;
import com.ixlabex.wjgy.remote.base.Headers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user requests: on the io thread, answered on the main thread, with the envelope's payload.
 */
public class LoaderUser {

    private static LoaderUser instance;

    /**
     * Created with the first LoaderUser, so RetrofitManager must be ready before getInstance is
     * first called.
     */
    private final UserService service = RetrofitManager.getInstance().create(UserService.class);

    public static synchronized LoaderUser getInstance() {
        if (instance == null) {
            instance = new LoaderUser();
        }
        return instance;
    }

    public Observable<VmAccessKey> register() {
        // Headers are built when this method is called, not on subscription, so a late subscriber
        // sends the values from call time.
        return payload(service.register(Headers.headers()));
    }

    public Observable<VmAccessKey> bindWx(String code) {
        // The blackBox value is read from a static field at call time and sent beside the login
        // code.
        return payload(service.bindWx(Headers.headers(), code, Tongdun.tdBlackBox));
    }

    public Observable<VmUserData> accountInfo() {
        return payload(service.accountInfo(Headers.headers()));
    }

    private static <T> Observable<T> payload(Observable<BaseResponse<T>> call) {
        // Does not look at code; a null result makes RxJava's map emit a NullPointerException
        // error instead of an item.
        return call.map(response -> response.result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
