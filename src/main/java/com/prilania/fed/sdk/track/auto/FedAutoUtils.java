package com.prilania.fed.sdk.track.auto;

import com.prilania.fed.sdk.track.network.HttpLogInterceptor;

import java.util.List;

import okhttp3.Interceptor;

public class FedAutoUtils {
    /** True while the list holds no HttpLogInterceptor yet, so one may be added. */
    public static boolean haveInterceptor(List<Interceptor> interceptors) {
        for (Interceptor i : interceptors) {
            if (i instanceof HttpLogInterceptor) return false;
        }
        return true;
    }
}
