package com.jalsania.apigetway.listener;

import com.jalsania.apigetway.ApiConstants;
import com.jalsania.apigetway.ApiGateway;
import com.jalsania.apigetway.response.BaseResponse;

import rx.Subscriber;

/**
 * Subscriber for gateway answers (also imported as ResponseSubscriber): code 0 goes to onSucceed,
 * any other code, no answer or a transport error to onFailed; an answer whose code says the token is
 * lost or the secret invalid goes to the gateway's session listener first.
 */
public abstract class ResponseListener<T> extends Subscriber<BaseResponse<T>> {
    public abstract void onSucceed(BaseResponse<T> response);

    public abstract void onFailed(BaseResponse<T> response);

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response != null && response.getCode() == ApiConstants.SUCCESS_CODE) {
            onSucceed(response);
        } else {
            onSessionAnswer(response);
            onFailed(response);
        }
    }

    protected void onSessionAnswer(BaseResponse<T> response) {
        ApiGateway gateway = ApiGateway.getApiGateway();
        if (gateway != null) gateway.handOnSessionAnswer(response);
    }

    @Override
    public void onError(Throwable e) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setMsg(String.valueOf(e.getMessage()));
        onFailed(response);
    }

    @Override
    public void onCompleted() {
    }
}
