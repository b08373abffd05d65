/*
 * Signs every outgoing request before passing it down the OkHttp chain. setHttpHeaders and
 * setImplApiGetWayPreferencesHelper must both be called before intercept runs. intercept fills the
 * gateway headers from FedHttpHeaders and falls back to the preference helper for device id, key,
 * token and HMAC key. It hashes the body for Content-MD5, signs a canonical string with HMAC, and
 * adds a CAFC digest of the path and a random trace id. Last, it appends any extra headers given
 * to setExpendHeader.
 */
package com.prilania.fed.sdk.track.network.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.prilania.fed.sdk.track.config.LiFedTrackConst;
import com.prilania.fed.sdk.track.network.api.FedHttpHeaders;
import com.prilania.fed.sdk.track.network.api.FedInternalStub;
import com.prilania.fed.sdk.track.network.utils.FedApiUtils;
import com.prilania.fed.sdk.track.network.utils.FedMd5Utils;
import com.prilania.fed.sdk.track.network.utils.ImplFedApiPreferencesHelper;
import com.prilania.fed.sdk.track.util.FedLog;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * APIGetway拦截器
 *
 */
public class FedPackageSignInterceptor implements Interceptor {

    private ImplFedApiPreferencesHelper mImplFedApiPreferencesHelper;
    private FedHttpHeaders mHttpHeaders;
    private Map<String, String> mExpendHeaders;


    public FedPackageSignInterceptor() {
    }

    /**
     * The body is written into an in-memory buffer and read as UTF-8. A request without a body
     * yields "", and an IOException yields a fixed marker string, which is then hashed in place of
     * the body.
     */
    private static String bodyToString(Request request) {
        try {
            Request copy = request;
            Buffer buffer = new Buffer();
            if (copy.body() != null) {
                copy.body().writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * Extra headers are appended with add, so they sit beside any header of the same name instead
     * of replacing it. A null or empty map leaves the builder unchanged.
     */
    private Headers.Builder expendHeader(Headers.Builder builder) {
        if (mExpendHeaders != null && !mExpendHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : mExpendHeaders.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public void setExpendHeader(Map<String, String> headers) {
        this.mExpendHeaders = headers;
    }


    private static final String TAG = "FedPackageSignInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        FedLog.i(TAG, "---- start ----");
        try {
            // The failure is wrapped in IOException, so it reaches the caller of the call as an
            // ordinary I/O failure instead of an unchecked exception.
            if (mHttpHeaders == null || mImplFedApiPreferencesHelper == null) {
                throw new RuntimeException("Please Set HttpHeaders And ImplApiGetWayPreferencesHelper");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage(), e);
        }
        Request request = chain.request();
        String method = request.method();
        String X_CHJ_Deviceid = mHttpHeaders.getX_CHJ_Deviceid();
        // The device id falls back to the helper when it is null or empty. Key, token and HMAC key
        // fall back only on null, so a configured empty string is kept.
        if (TextUtils.isEmpty(X_CHJ_Deviceid)) {
            X_CHJ_Deviceid = (mImplFedApiPreferencesHelper == null) ? "" : mImplFedApiPreferencesHelper.getDeviceId();
        }
        String X_CHJ_Key = (mHttpHeaders.getX_CHJ_KEY() != null) ? mHttpHeaders.getX_CHJ_KEY() : mImplFedApiPreferencesHelper.getKeyId();
        String X_CHJ_Token = (mHttpHeaders.getX_CHJ_TOKEN() != null) ? mHttpHeaders.getX_CHJ_TOKEN() : mImplFedApiPreferencesHelper.getHeadToken();
        String X_CHJ_HAC_Key = (mHttpHeaders.getX_CHJ_HAC_KEY() != null) ? mHttpHeaders.getX_CHJ_HAC_KEY() : mImplFedApiPreferencesHelper.getHacKEY();
        String X_CHJ_Env = mHttpHeaders.getX_CHJ_Env();
        String X_CHJ_Version = mHttpHeaders.getX_CHJ_Version();
        String X_CHJ_APP_Version = mHttpHeaders.getX_CHJ_APP_Version();
        String Content_Language = mHttpHeaders.getContent_Language();

        // ContentType，从request中得到，如果没有得到，从mHttpHeaders中得到
        String Content_Type = request.header("Content-Type") != null ? request.header("Content-Type") : mHttpHeaders.getContent_Type();

        // Accept comes only from the request and may be null when it enters the string to sign.
        String Accept = request.header("accept");


        // The same timestamp feeds both the signature and the CAFC digest.
        String X_CHJ_Timestamp = String.valueOf(System.currentTimeMillis());
        String X_CHJ_Nonce = FedApiUtils.getUUID();
        // Hashing writes the body once here and OkHttp writes it again when sending, so the body
        // must allow repeated writeTo.
        String Content_MD5 = FedMd5Utils.MD5(bodyToString(chain.request()));

        // Without an HMAC key, X-CHJ-Sign is still sent, with an empty value.
        String X_CHJ_Sign = "";
        if (!TextUtils.isEmpty(X_CHJ_HAC_Key)){
            String packageSignStringToSign = FedApiUtils.packageSentStringToSign(X_CHJ_Env, X_CHJ_Version, X_CHJ_Key, X_CHJ_Deviceid, method, Accept, Content_Language, Content_MD5, Content_Type, X_CHJ_Timestamp, X_CHJ_Nonce);
            X_CHJ_Sign = FedInternalStub.hmacSign(X_CHJ_HAC_Key, packageSignStringToSign);
        }

        /******************************** Builder *********************************************/
        String X_CHJ_ModelName = mHttpHeaders.getX_CHJ_ModelName() == null ? "ANDROID" : mHttpHeaders.getX_CHJ_ModelName();
        String X_CHJ_DeviceModel = mHttpHeaders.getX_CHJ_DeviceModel() == null ? Build.MODEL : mHttpHeaders.getX_CHJ_DeviceModel();
        // Gateway headers are appended to the request's own headers. Only Content-Type and
        // User-Agent use set and replace earlier values. OkHttp's Headers.Builder rejects null
        // values, so every value here, including env, version and language from the config, must
        // be non-null.
        Headers.Builder builder = request.headers().newBuilder()
                .add("X-CHJ-Deviceid", X_CHJ_Deviceid)
                .add("X-CHJ-APP-Version", X_CHJ_APP_Version)
                .add("X-CHJ-Env", X_CHJ_Env)
                .add("X-CHJ-Version", X_CHJ_Version)
                .add("X-CHJ-Key", X_CHJ_Key)
                .add("X-CHJ-Timestamp", X_CHJ_Timestamp)
                .add("X-CHJ-Nonce", X_CHJ_Nonce)
                .set("Content-Type", Content_Type)
                .add("Content-Language", Content_Language)
                .add("Content-MD5", Content_MD5)
                .add("X-CHJ-Sign", X_CHJ_Sign)
                .add("X-CHJ-Token", X_CHJ_Token)
                .add("X-CHJ-DeviceType", "2")
                .add("X-CHJ-ModelName", X_CHJ_ModelName)
                .add("X-CHJ-DeviceModel", X_CHJ_DeviceModel);



        // 加入CAFC签名
        if (request.url() != null) {
            String path = request.url().toString();
            int delimitIndex = path.indexOf(DELIMIT_QUESTION);
            if (delimitIndex >= 0) {
                path = request.url().toString().substring(0, delimitIndex);
            }
            builder.add("X-CHJ-CAFC", FedMd5Utils.md5EncoderString(path + X_CHJ_Timestamp + FedInternalStub.decrypt(LiFedTrackConst.HEADER_SALT)));
        }

        // Each call gets its own random UUID as trace id, separate from the nonce.
        String qid =  UUID.randomUUID().toString();
        builder.add("X-CHJ-TraceId", qid);
        builder.set("User-Agent", mHttpHeaders.getX_CHJ_User_Agent());
        builder = expendHeader(builder);
        // Only the headers change, and the URL, method and body of the original request are kept.
        Request signedRequest = chain.request().newBuilder().headers(builder.build()).build();
        FedLog.i(TAG, "---- end ----");

        return chain.proceed(signedRequest);
    }


    private String DELIMIT_QUESTION = "?";

    public void setHttpHeaders(FedHttpHeaders httpHeaders) {
        this.mHttpHeaders = httpHeaders;
    }

    public void setImplApiGetWayPreferencesHelper(ImplFedApiPreferencesHelper implApiGetWayPreferencesHelper) {
        this.mImplFedApiPreferencesHelper = implApiGetWayPreferencesHelper;
    }

    public ImplFedApiPreferencesHelper getImplApiGetWayPreferencesHelper() {
        return mImplFedApiPreferencesHelper;
    }

    public FedHttpHeaders getHttpHeaders() {
        return mHttpHeaders;
    }
}
