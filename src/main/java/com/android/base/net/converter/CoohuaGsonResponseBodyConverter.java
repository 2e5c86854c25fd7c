/*
 * Turns a Retrofit response body into the target type after first checking the common envelope for
 * a business failure. The body is read into one string and parsed as BaseResponse. A non-success
 * result becomes a ServerException carrying the code, the message and the request URL. Otherwise
 * the same string is parsed again by the type adapter.
 */
package com.android.base.net.converter;

import android.util.Log;

import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ServerException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CoohuaGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  private String requestUrl;

  CoohuaGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter,String requestUrl) {
    this.gson = gson;
    this.adapter = adapter;
    this.requestUrl = requestUrl;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    // The body stream can be read only once, so it is buffered as a string for both parses.
    String valueStr = value.string();
    Log.e("---","----valueStr:"+valueStr);
    // 先按通用响应结构检查业务状态，失败时抛出服务端异常
    try {
      BaseResponse resultResponse = gson.fromJson(valueStr, BaseResponse.class);
      if (!resultResponse.isSuccess()) {
        throw new ServerException(resultResponse.code, resultResponse.message,requestUrl);
      }
    } catch (JsonSyntaxException e) {
      // 不符合通用响应结构时直接按目标类型解析
    }

    MediaType contentType = value.contentType();
    Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    // Re-encodes the string with the response charset, using UTF-8 when there is no content type
    // or it names no charset.
    ByteArrayInputStream inputStream = new ByteArrayInputStream(valueStr.getBytes(charset));
    InputStreamReader reader = new InputStreamReader(inputStream, charset);
    JsonReader jsonReader = gson.newJsonReader(reader);
    try {
      return adapter.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
