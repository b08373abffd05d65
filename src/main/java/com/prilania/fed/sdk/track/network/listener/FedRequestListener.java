package com.prilania.fed.sdk.track.network.listener;

import com.prilania.fed.sdk.track.config.FedApiHttpStatus;
import com.prilania.fed.sdk.track.network.res.FedBaseResponse;

import rx.Subscriber;

/** Keeps a request's response and hands it over when the request completes or fails. */
public abstract class FedRequestListener<T> extends Subscriber<FedBaseResponse<T>> {
    protected FedBaseResponse<T> response;

    public abstract void onSucceed(FedBaseResponse response);

    public abstract void onFailed(FedBaseResponse response);

    @Override
    public void onNext(FedBaseResponse<T> response) {
        this.response = response;
    }

    @Override
    public void onError(Throwable e) {
        FedBaseResponse<T> failed = new FedBaseResponse<>();
        failed.setCode(FedApiHttpStatus.HTTP_INVALID_SERVER_ERROR.value());
        failed.setMsg(String.valueOf(e.getMessage()));
        onFailed(failed);
    }

    @Override
    public void onCompleted() {
        onSucceed(response);
    }
}
