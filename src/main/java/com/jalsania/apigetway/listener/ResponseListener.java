package com.jalsania.apigetway.listener;

import com.jalsania.apigetway.ApiConstants;
import com.jalsania.apigetway.response.BaseResponse;

import rx.Subscriber;

/**
 * Subscriber for gateway answers (also imported as ResponseSubscriber): code 0 goes to onSucceed,
 * any other code, no answer or a transport error to onFailed.
 */
public abstract class ResponseListener<T> extends Subscriber<BaseResponse<T>> {
    public abstract void onSucceed(BaseResponse<T> response);

    public abstract void onFailed(BaseResponse<T> response);

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response != null && response.getCode() == ApiConstants.SUCCESS_CODE) {
            onSucceed(response);
        } else {
            onFailed(response);
        }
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
