package com.jalsania.apigetway.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** OkHttp's logging interceptor writing to logcat under a tag. */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final okhttp3.logging.HttpLoggingInterceptor inner;

    public HttpLoggingInterceptor(String tag) {
        inner = new okhttp3.logging.HttpLoggingInterceptor(message -> Log.d(tag, message));
    }

    public void setLevel(Level level) {
        inner.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return inner.intercept(chain);
    }
}
