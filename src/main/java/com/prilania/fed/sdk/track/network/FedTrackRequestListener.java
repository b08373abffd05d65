/*
 * Maps a finished request onto the abstract callbacks onAmSucceed and onAmFailed, normalising
 * failure codes on the way. onCompleted screens the inherited response for a missing body and for
 * token and secret errors, and routes those to onFailed, while every other response goes to the
 * base class. onFailed replaces the code with NO_NETWORK when the device is offline, and otherwise
 * forwards the response, clearing the message for some codes. onSucceed drops responses whose code
 * is a token error.
 */
package com.prilania.fed.sdk.track.network;

import android.text.TextUtils;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.config.FedApiHttpStatus;
import com.prilania.fed.sdk.track.network.listener.FedRequestListener;
import com.prilania.fed.sdk.track.network.res.FedBaseResponse;
import com.prilania.fed.sdk.track.util.FedLog;
import com.prilania.android.util.android.NetworkUtils;

public abstract class FedTrackRequestListener<T> extends FedRequestListener<T> {

    private static final String TIME_OUT = "Connection timed out";
    private static final String SSL_ERROR = "SSL handshake";

    public static final String TOKEN_LOSE = "TOKEN_LOSE";

    public FedTrackRequestListener() {
        super();
    }

    public FedTrackRequestListener(String s) {
        super();
    }

    public abstract void onAmSucceed(FedBaseResponse<T> response);

    public abstract void onAmFailed(FedBaseResponse<T> response);


    public boolean isSecretError(int code) {
        return code == FedApiHttpStatus.SECRET_INVALID.value()
                || code == FedApiHttpStatus.SECRET_MISMATCH.value()
                || code == FedApiHttpStatus.SECRET_FOUND.value();
    }

    public boolean isTokenError(int code) {
        return code == FedApiHttpStatus.TOKEN_OUT_PUSH.value() ||
                code == FedApiHttpStatus.TOKEN_OUT_PUSH_TYPE_TWO.value();
    }

    /**
     * A null inherited response is reported as a server error. Token and secret codes are copied
     * into a new response that carries only the code (with a blank message for token errors), so
     * the original message and data never reach onFailed.
     */
    @Override
    public void onCompleted() {
        FedBaseResponse response = new FedBaseResponse();
        if (this.response == null) {
            response.setCode(FedApiHttpStatus.HTTP_INVALID_SERVER_ERROR.value());
            onFailed(response);
        } else {
            int code = this.response.getCode();
            if (isTokenError(code)) {
                response.setCode(code);
                response.setMsg("");
                onFailed(response);
            } else if (isSecretError(code)) {
                response.setCode(code);
                onFailed(response);
            } else {
                super.onCompleted();
            }
        }
    }

    /**
     * Every path ends in exactly one onAmFailed call. When the network check fails, the original
     * code is discarded in favour of NO_NETWORK, so a secret error that happens while offline
     * reaches the caller as NO_NETWORK.
     */
    @Override
    public void onFailed(FedBaseResponse response) {
        if (response == null) {
            FedBaseResponse<T> failedResponse = new FedBaseResponse<>();
            failedResponse.setCode(FedApiHttpStatus.UNKNOWN_ERROR.value());
            onAmFailed(failedResponse);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(LiTrack.sharedInstance().getContext())) {
            FedBaseResponse<T> failedResponse = new FedBaseResponse<>();
            failedResponse.setCode(FedApiHttpStatus.NO_NETWORK.value());
            onAmFailed(failedResponse);
        } else {
            int code = response.getCode();
            String msg = response.getMsg();
            if (isSecretError(code)) {
                onAmFailed(response);
            } else if (isTokenError(code)) {
                response.setMsg("");
                onAmFailed(response);
            } else if (code == FedApiHttpStatus.HTTP_INVALID_REQUEST_TIME_OUT.value()) {
                onAmFailed(response);
            } else if (code == FedApiHttpStatus.HTTP_INVALID_SERVER_ERROR.value()) {
                onAmFailed(response);
            } else if (code == FedApiHttpStatus.UNKNOWN_ERROR.value()) {
                response.setMsg(null);
                onAmFailed(response);
            } else if (TextUtils.isEmpty(msg)) {
                FedBaseResponse<T> failedResponse = new FedBaseResponse<>();
                failedResponse.setCode(FedApiHttpStatus.UNKNOWN_ERROR.value());
                onAmFailed(failedResponse);
            } else if (msg.contains(SSL_ERROR)) {
                onAmFailed(response);
            } else if (msg.contains(TIME_OUT)) {
                onAmFailed(response);
            } else {
                onAmFailed(response);
            }
        }
    }

    @Override
    public void onSucceed(FedBaseResponse response) {
        if (response == null) {
            return;
        }
        int code = response.getCode();
        FedLog.i("FedTrackRequestListener", "code--" + code);
        // A token error here calls neither onAmSucceed nor onAmFailed, so the caller hears nothing
        // for that response. A null response is silent in the same way.
        if (!isTokenError(code)) {
            onAmSucceed(response);
        }
    }

}
