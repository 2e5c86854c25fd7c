/*
 * Retrofit interface with the user endpoints, paths relative to the client's base URL. Each call
 * carries the caller's header map and returns the server's envelope.
 */
package com.ixlabex.wjgy.remote.loader;

import com.android.base.net.BaseResponse;
import com.ixlabex.wjgy.model.VmAccessKey;
import com.ixlabex.wjgy.model.VmUserData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The server's user endpoints.
 */
interface UserService {

    @POST("user/register")
    Observable<BaseResponse<VmAccessKey>> register(@HeaderMap Map<String, Object> headers);

    @FormUrlEncoded
    @POST("user/bindWx")
    Observable<BaseResponse<VmAccessKey>> bindWx(@HeaderMap Map<String, Object> headers, @Field("code") String code,
                                                 @Field("blackBox") String blackBox);

    @GET("user/accountInfo")
    Observable<BaseResponse<VmUserData>> accountInfo(@HeaderMap Map<String, Object> headers);
}
