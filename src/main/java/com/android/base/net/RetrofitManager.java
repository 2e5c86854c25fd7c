/*
 * Builds one process-wide Retrofit instance on a shared OkHttp client and hands out service
 * proxies from it. The constructor makes a single converter factory and passes it to both the
 * client, which gets its custom interceptor, and to Retrofit, which uses it to convert bodies. The
 * client must exist first because initRetrofit reads mOkHttp. The base URL is read from Host.api()
 * once, so the environment must be set before getInstance is first called.
 */
package com.android.base.net;

import com.android.base.net.converter.CoohuaGsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RetrofitManager 网络 get/post 请求实例初始化管理
 */

public class RetrofitManager {

  private static final int DEFAULT_TIME_OUT = 20;

  private static final int DEFAULT_READ_TIME_OUT = 20;

  private Retrofit mRetrofit;

  public Retrofit getRetrofit() {
    return mRetrofit;
  }

  public HttpLoggingInterceptor getHttpLoggingInterceptor() {
    return mHttpLoggingInterceptor;
  }

  private HttpLoggingInterceptor mHttpLoggingInterceptor;

  private OkHttpClient mOkHttp;

  private RetrofitManager() {

    CoohuaGsonConverterFactory converterFactory = CoohuaGsonConverterFactory.create();

    initOkHttp(converterFactory);
    initRetrofit(converterFactory);
  }


  private void initRetrofit(CoohuaGsonConverterFactory converterFactory) {
    mRetrofit = new Retrofit.Builder()
        .client(mOkHttp)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(converterFactory)
        .baseUrl(Host.api())
        .build();
  }

  private void initOkHttp(CoohuaGsonConverterFactory converterFactory) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // The interceptor is kept in a field so callers can change its level through
    // getHttpLoggingInterceptor.
    mHttpLoggingInterceptor = new HttpLoggingInterceptor();
    builder
        .retryOnConnectionFailure(true)
        .addInterceptor(mHttpLoggingInterceptor)
        .addInterceptor(converterFactory.getCustomIntercepter())
        .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
    mOkHttp = builder.build();
  }

  public OkHttpClient getOkHttp() {
    return mOkHttp;
  }

  private static class SingletonHolder {
    /**
     * Created on the first getInstance call, through the JVM's one-time initialization of this
     * holder class.
     */
    private static final RetrofitManager INSTANCE = new RetrofitManager();
  }

  public static RetrofitManager getInstance() {
    return SingletonHolder.INSTANCE;
  }


  public <T> T create(final Class<T> service) {
    return mRetrofit.create(service);
  }

}
