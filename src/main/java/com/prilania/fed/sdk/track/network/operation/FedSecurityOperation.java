/*
 * Activates the device against the security API. activationSecurity stores a listener and then
 * calls activationKeySuite. activationKeySuite collects a device id, an internal id, a timestamp,
 * a nonce and a random challenge, signs their colon-joined form, and sends them with the
 * signature. The call is subscribed on the io scheduler, and its results are delivered on the
 * Android main thread to the listener. That listener is read when each callback fires, not when
 * the call starts.
 */
package com.prilania.fed.sdk.track.network.operation;

import android.content.Context;

import com.prilania.fed.sdk.track.network.api.FedInternalStub;
import com.prilania.fed.sdk.track.network.interfaces.FedSecurityApi;
import com.prilania.fed.sdk.track.network.listener.FedApiListener;
import com.prilania.fed.sdk.track.network.req.FedActivationKeySuiteReq;
import com.prilania.fed.sdk.track.util.DeviceUtils;

import java.util.UUID;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通用安全框架操作层
 */
public class FedSecurityOperation {
    /**
     * A later activationSecurity call replaces this field, so results of an earlier request that
     * is still running go to the newer listener.
     */
    FedApiListener mFedApiListener;
    private FedSecurityApi mFedSecurityApi;
    private Context mContext;

    public FedSecurityOperation(Context context, FedSecurityApi securityApi) {
        mContext = context;
        setSecurityApi(securityApi);
    }

    private void activationKeySuite() {
        String deviceId = DeviceUtils.getDeviceId(mContext);
        String uid = FedInternalStub.getPriId();
        String timeStamp = String.valueOf(System.currentTimeMillis());

        // Stripping the dashes leaves a 32-character hex string for both the nonce and the random
        // challenge.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // Random 挑战参数，随机生成的字符串，用于服务器认证设备身份。（必填）。android端生成即可
        String random = UUID.randomUUID().toString().replace("-", "");

        // The values are joined in the order nonce, device id, uid, random, timestamp, so "n",
        // "d", "u", "r", "1" gives "n:d:u:r:1".
        String dataSign = dataToSign(nonce, deviceId, uid, random, timeStamp);
        // The signed result travels as the data field, next to the same five plain values.
        String data = FedInternalStub.rsaSign("", dataSign);
        mFedSecurityApi.activationKeySuiteV2(new FedActivationKeySuiteReq(nonce, deviceId, uid, random, timeStamp, data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the listener with an empty code and the throwable's
                        // toString. When no listener is set, the error is dropped.
                        if (mFedApiListener != null) {
                            mFedApiListener.onFailure("", e.toString());
                        }
                    }

                    @Override
                    public void onNext(Object fedResponse) {
                        if (mFedApiListener == null) {
                            return;
                        }
                        // A null item is reported as a failure instead of a success.
                        if (fedResponse == null) {
                            mFedApiListener.onFailure("", "response is null");
                            return;
                        }
                        mFedApiListener.onSuccess(fedResponse);
                    }
                });
    }

    /**
     * Joins the values with ':' without escaping, so ("a","b","c") gives "a:b:c". A null element
     * after the first is appended as "null". Calling with no arguments throws
     * ArrayIndexOutOfBoundsException at params[0].
     */
    public static String dataToSign(String... params) {
        StringBuilder stringBuilder = new StringBuilder(params[0]);
        for (int i = 1; i < params.length; i++) {
            stringBuilder.append(":");
            stringBuilder.append(params[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * 激活安全框架
     */
    public void activationSecurity(FedApiListener fedApiListener) {
        setApiGetwayListener(fedApiListener);
        activationKeySuite();
    }

    public void setApiGetwayListener(FedApiListener fedApiListener) {
        mFedApiListener = fedApiListener;
    }

    public void setSecurityApi(FedSecurityApi securityApi) {
        mFedSecurityApi = securityApi;
    }
}
