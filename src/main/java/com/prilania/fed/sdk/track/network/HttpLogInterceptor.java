/*
 * OkHttp interceptor that sends each request through unchanged and reports every response's
 * details to ExceptionUtils.httpException. intercept captures the request body as text before
 * proceeding. It reads the response body only for non-200 JSON replies, and asks
 * checkTempCollection whether the call matches the SDK's configured URL, login id or internal id
 * lists. It returns the original response, whose body stays readable downstream because only
 * buffered copies are consumed.
 */
package com.prilania.fed.sdk.track.network;

import android.text.TextUtils;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.exceptions.ExceptionUtils;
import com.prilania.fed.sdk.track.util.FedLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLogInterceptor";
    private final Charset UTF8 = Charset.forName("UTF-8");
    private static final String DOMAIN = "Host";
    private static final String TRACE_ID = "X-CHJ-TraceId";
    private static final String TIMES_TAMP = "X-CHJ-Timestamp";

    /**
     * Returns true at the first match, tested in this order: a configured URL fragment found
     * anywhere in url, then a configured aid equal to the login id, then a configured did equal to
     * the internal id. For example, a configured fragment "/track" matches any URL containing
     * "/track/upload". Null or empty lists are skipped. Any exception is logged and yields false,
     * including one from a null id meeting a non-empty list, and the remaining lists are then not
     * checked.
     */
    private boolean checkTempCollection(String url) {
        boolean saveData = false;
        try {
            // 获取sdk对象
            LiTrack sdkInstance = LiTrack.sharedInstance();
            if (sdkInstance == null) {
                return saveData;
            }
            /***id触发临采**/
            String loginId = sdkInstance.getLoginId();
            String internalId = sdkInstance.getInternalId();
            /**********获取配置**********/
            List<String> tempCollectionUrl = sdkInstance.getInternalConfig().getNetWordUrl();

            /***********校验配置的URL**********/
            if (tempCollectionUrl != null && tempCollectionUrl.size() > 0) {
                if (!TextUtils.isEmpty(url)) {
                    for (int i = 0; i < tempCollectionUrl.size(); i++) {
                        int idx = url.indexOf(tempCollectionUrl.get(i));
                        if (idx != -1) {
                            return true;
                        }
                    }
                }
            }
            /***********校验配置的aid**********/
            List<String> tempCollectionLoginId = sdkInstance.getInternalConfig().getNetWorkAid();
            if (tempCollectionLoginId != null && tempCollectionLoginId.size() > 0) {
                for (int i = 0; i < tempCollectionLoginId.size(); i++) {
                    String waitCheck = tempCollectionLoginId.get(i);
                    if (loginId.equals(waitCheck)) {
                        return true;
                    }
                }
            }

            /***********校验配置的did**********/
            List<String> tempCollectionInternalId = sdkInstance.getInternalConfig().getNetWorkDid();
            if (tempCollectionInternalId != null && tempCollectionInternalId.size() > 0) {
                for (int i = 0; i < tempCollectionInternalId.size(); i++) {
                    String waitCheck = tempCollectionInternalId.get(i);
                    if (internalId.equals(waitCheck)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            FedLog.i(TAG, "checkTempCollection fail");
        }
        return saveData;
    }

    private boolean checkoutUrl(String url) {
        boolean saveData = false;
        try {
            // 获取sdk对象
            LiTrack sdkInstance = LiTrack.sharedInstance();
            if (sdkInstance == null) {
                return saveData;
            }
            List<String> tempCollectionUrl = sdkInstance.getInternalConfig().getNetWordUrl();
            if (tempCollectionUrl != null && tempCollectionUrl.size() > 0) {
                if (!TextUtils.isEmpty(url)) {
                    for (int i = 0; i < tempCollectionUrl.size(); i++) {
                        int idx = url.indexOf(tempCollectionUrl.get(i));
                        if (idx != -1) {
                            saveData = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FedLog.i(TAG, "checkTempCollection fail");
        }
        return saveData;
    }

    public HttpLogInterceptor() {

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        /***请求body**/
        RequestBody requestBody = request.body();
        String reqBody = null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            reqBody = buffer.readString(charset);
        }

        Response response = chain.proceed(request);

        Headers headers = response.headers();

        ResponseBody responseBody = response.body();
        String responseContent = "";
        MediaType contentType = responseBody.contentType();

        // Only failed (non-200) replies whose content type contains "application/json" are read.
        // For all others, responseContent stays empty.
        if (response.code() != 200 && contentType != null && contentType.toString().indexOf("application/json") != -1) {
            try {
                Charset charset = contentType.charset(UTF8);
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer.
                // Reading from clones leaves that buffer intact for whoever consumes the response
                // next.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                // A gzip-encoded body is inflated from a clone into a new Buffer, and the
                // GzipSource is closed in finally even when inflating throws.
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    GzipSource gzippedResponseBody = null;
                    try {
                        gzippedResponseBody = new GzipSource(buffer.clone());
                        buffer = new Buffer();
                        buffer.writeAll(gzippedResponseBody);
                    } finally {
                        if (gzippedResponseBody != null) {
                            gzippedResponseBody.close();
                        }
                    }
                }
                responseContent = buffer.clone().readString(charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        // Called for every response, successful or not. The trace id, timestamp header, URL and
        // method come from the request attached to the response, while the Host header comes from
        // the original request.
        ExceptionUtils.httpException(
                response.code(),
                response.request().header(TRACE_ID),
                responseContent,
                reqBody,
                "" + response.request().url(),
                request.header(DOMAIN),
                response.request().header(TIMES_TAMP),
                "" + response.receivedResponseAtMillis(),
                response.request().method(),
                checkTempCollection("" + response.request().url()));

        return response;
    }
}
