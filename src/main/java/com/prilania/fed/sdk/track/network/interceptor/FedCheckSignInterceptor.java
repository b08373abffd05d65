/*
 * Post-processes each OkHttp response without touching the request. Responses with the FOUND,
 * SEE_OTHER, NOT_MODIFIED or TEMPORARY_REDIRECT status, or any status at or above
 * INTERNAL_SERVER_ERROR, are returned unchanged; a SEE_OTHER response first blocks the calling
 * thread. Every other status is rewritten to OK and keeps the same body. The preference helper and
 * header holder are only stored and returned through the accessors, and intercept never reads
 * them.
 */
package com.prilania.fed.sdk.track.network.interceptor;

import com.prilania.fed.sdk.track.config.FedHttpStatus;
import com.prilania.fed.sdk.track.network.api.FedHttpHeaders;
import com.prilania.fed.sdk.track.network.utils.ImplFedApiPreferencesHelper;
import com.prilania.fed.sdk.track.util.FedLog;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * APIGetway拦截器
 *
 */
public class FedCheckSignInterceptor implements Interceptor {

    private ImplFedApiPreferencesHelper mImplFedApiPreferencesHelper;
    private FedHttpHeaders mHttpHeaders;
    private static final String TAG = "FedCheckSignInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        FedLog.i(TAG, "---- start ----");
        // The request goes down the chain unmodified, so all of this interceptor's work happens on
        // the response.
        Response response = chain.proceed(chain.request());
        if (response == null) {
            FedLog.i(TAG, "---- start1 ----");
            return response;
        }

        if (response.code() == FedHttpStatus.FOUND.value()
                || response.code() == FedHttpStatus.SEE_OTHER.value()
                || response.code() == FedHttpStatus.NOT_MODIFIED.value()
                || response.code() == FedHttpStatus.TEMPORARY_REDIRECT.value()
                || response.code() >= FedHttpStatus.INTERNAL_SERVER_ERROR.value()) {

            // Only SEE_OTHER waits, and after the wait the same response is returned, because no
            // retry is issued here.
            if (response.code() == FedHttpStatus.SEE_OTHER.value()) {
                FedLog.i(TAG, "---- start3 ----");
                try {
                    String retryAfter = response.header("Retry-After");
                    // A purely numeric Retry-After is read as seconds, so "5" sleeps 5000 ms. A
                    // missing header or a non-numeric value such as a date sleeps 10 ms.
                    Thread.sleep(retryAfter != null && retryAfter.matches("\\d+") ? Long.parseLong(retryAfter) * 1000L : 10);
                } catch (InterruptedException e) {
                    FedLog.i(TAG, "---- start4 ----");
                    e.printStackTrace();
                    // The interrupt flag is restored and the response closed before
                    // InterruptedIOException is thrown, so OkHttp fails the call as an I/O error
                    // and the connection is not left open.
                    Thread.currentThread().interrupt();
                    response.close();
                    throw new InterruptedIOException("interrupted");
                }
            }
            FedLog.i(TAG, "---- end ----");
            return response;

        } else {
            // ResponseBody does not override toString, so this logs the body object's identity,
            // not its content.
            FedLog.i(TAG, "start2:" + response.code() + "-------" + response.body().toString());
            // Every status outside the list above reaches callers as OK, and the original body
            // instance is passed on unchanged.
            return response.newBuilder().code(FedHttpStatus.OK.value()).body(response.body()).build();
        }
    }


    public void setHttpHeaders(FedHttpHeaders httpHeaders) {
        this.mHttpHeaders = httpHeaders;
    }

    public ImplFedApiPreferencesHelper getImplFedApiPreferencesHelper() {
        return mImplFedApiPreferencesHelper;
    }

    public void setImplFedApiPreferencesHelper(ImplFedApiPreferencesHelper implApiGetWayPreferencesHelper) {
        this.mImplFedApiPreferencesHelper = implApiGetWayPreferencesHelper;
    }

    public FedHttpHeaders getHttpHeaders() {
        return mHttpHeaders;
    }
}
