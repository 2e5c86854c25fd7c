/*
 * Builds response converters from the shared Gson, one TypeAdapter per response type. The
 * interceptor from getCustomIntercepter must be added to the OkHttp client. It stores each
 * request's URL in a ThreadLocal, and the converter reads that value when it decodes the body. The
 * URL reaches the converter only when decoding runs on the same thread that ran the interceptor.
 * Otherwise the converter sees that thread's last stored URL, or null.
 */
package com.android.base.net.converter;

import com.android.base.helper.Json;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters that check the server's envelope; its interceptor records each request's URL
 * for the converter that reads the response.
 */
public final class CoohuaGsonConverterFactory extends Converter.Factory {

  private final Gson gson;
  private final ThreadLocal<String> requestUrl = new ThreadLocal<>();

  private CoohuaGsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  public static CoohuaGsonConverterFactory create() {
    return new CoohuaGsonConverterFactory(Json.gson());
  }

  public Interceptor getCustomIntercepter() {
    return chain -> {
      // Records the URL before proceeding, so it is already set by the time the response body is
      // converted.
      requestUrl.set(chain.request().url().toString());
      return chain.proceed(chain.request());
    };
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // The adapter is built once, when Retrofit asks for a converter, and is reused for every
    // response of that type.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    // Creates a new converter for each body, because the ThreadLocal URL is read at conversion
    // time rather than when the factory is set up.
    return value -> new CoohuaGsonResponseBodyConverter<>(gson, adapter, requestUrl.get()).convert(value);
  }
}
