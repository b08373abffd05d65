package com.jalsania.apigetway;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsania.apigetway.entity.HttpHeaders;
import com.jalsania.apigetway.entity.responsebody.v2.KeySuite;
import com.jalsania.apigetway.entity.responsebody.v2.KeySuiteRes;
import com.jalsania.apigetway.listener.KeySuiteCallback;
import com.jalsania.apigetway.listener.ResponseListener;
import com.jalsania.apigetway.response.BaseResponse;
import com.jalsania.apigetway.utils.ApiUtils;
import com.prilania.fed.sdk.track.config.FedApiHttpStatus;

import java.util.LinkedHashMap;
import java.util.Map;

import app.device.DeviceUtils;
import app.session.SessionListener;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's gateway: the clients of BaseApi plus security activation, which fetches the key suite
 * that SignInterceptor signs with.
 */
public class ApiGateway extends BaseApi {
    private static volatile ApiGateway apiGateway;
    private volatile SessionListener sessionListener;

    public ApiGateway(Context context) {
        super(context);
        apiGateway = this;
    }

    public static ApiGateway getApiGateway() {
        return apiGateway;
    }

    /** The app's listener for answers saying the token is lost or the secret invalid. */
    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    /**
     * Hands a failed answer to the session listener: the backend's token codes as a lost token, its
     * secret codes as an invalid secret (the listener activates again).
     */
    public void handOnSessionAnswer(BaseResponse<?> response) {
        SessionListener listener = sessionListener;
        if (listener == null || response == null) return;
        int code = response.getCode();
        if (code == FedApiHttpStatus.TOKEN_OUT_PUSH.value() || code == FedApiHttpStatus.TOKEN_OUT_PUSH_TYPE_TWO.value()) {
            listener.onTokenLose(code, response.getMsg());
        } else if (code == FedApiHttpStatus.SECRET_INVALID.value() || code == FedApiHttpStatus.SECRET_MISMATCH.value()
                || code == FedApiHttpStatus.SECRET_FOUND.value()) {
            listener.onSecretInvalid();
        }
    }

    /** Activation is needed while no key suite (key id and HMAC key) is stored. */
    public static boolean isNeedActivationSecurity(Context context) {
        app.device.PreferencesHelper p = ApiUtils.getImplApiGetWayPreferencesHelper(context);
        return TextUtils.isEmpty(p.getKeyId()) || TextUtils.isEmpty(p.getHacKEY());
    }

    /**
     * Posts the signed device identity to the key-suite endpoint; a complete key suite is stored
     * (in preferences and in the headers, which SignInterceptor prefers) and reported to onSucceed
     * (on the main thread), anything else to onFailed.
     */
    public void activationSecurity(final KeySuiteCallback callback) {
        Observable.fromCallable(this::requestKeySuite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseListener<KeySuiteRes>() {
                    @Override
                    public void onSucceed(BaseResponse<KeySuiteRes> response) {
                        KeySuite suite = response.getData() == null ? null : response.getData().getKeySuite();
                        if (suite == null || suite.getKeySecret() == null || TextUtils.isEmpty(suite.getKeyId())
                                || TextUtils.isEmpty(suite.getKeySecret().getHmacKey())) {
                            onFailed(response);
                            return;
                        }
                        getImplApiGetWayPreferencesHelper().setKeySuite(suite.getKeyId(),
                                suite.getKeySecret().getHmacKey(), suite.getKeySecret().getAesKey());
                        HttpHeaders headers = getHttpHeaders();
                        headers.setX_CHJ_KEY(suite.getKeyId());
                        headers.setX_CHJ_HAC_KEY(suite.getKeySecret().getHmacKey());
                        headers.setX_CHJ_HAC_AES_ID(suite.getKeySecret().getAesKey());
                        if (callback != null) callback.onSucceed(response);
                    }

                    @Override
                    public void onFailed(BaseResponse<KeySuiteRes> response) {
                        if (callback != null) callback.onFailed(response);
                    }

                    @Override
                    protected void onSessionAnswer(BaseResponse<KeySuiteRes> response) {
                        // Not handed on: a secret-invalid answer would start the activation again.
                    }
                });
    }

    private BaseResponse<KeySuiteRes> requestKeySuite() throws Exception {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("nonce", ApiUtils.getUUID());
        body.put("deviceId", DeviceUtils.getDeviceId(mApplicationContext));
        body.put("uid", InternalStub.getPriId());
        body.put("random", ApiUtils.getUUID());
        body.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        body.put("data", InternalStub.rsaSign(TextUtils.join(":", body.values()), ""));
        Request request = new Request.Builder()
                .url(ApiGatewayConfig.getApiHost() + ApiConstants.KEY_SUITE_ACTIVATION)
                .post(RequestBody.create(new Gson().toJson(body), MediaType.get("application/json")))
                .build();
        try (Response response = getHttpClient().newCall(request).execute()) {
            String json = response.body() == null ? "" : response.body().string();
            BaseResponse<KeySuiteRes> res = response.isSuccessful()
                    ? new Gson().fromJson(json, new TypeToken<BaseResponse<KeySuiteRes>>() {}.getType()) : null;
            if (res == null) {
                res = new BaseResponse<>();
                res.setCode(response.code());
                res.setMsg(response.message());
            }
            return res;
        }
    }
}
