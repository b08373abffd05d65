/*
 * Reports the outcome of a key-suite request: a typed KeySuiteRes response on success, or a
 * response of any payload on failure.
 */
package com.jalsania.apigetway.listener;

import com.jalsania.apigetway.entity.responsebody.v2.KeySuiteRes;
import com.jalsania.apigetway.response.BaseResponse;

public interface KeySuiteCallback {
    void onSucceed(BaseResponse<KeySuiteRes> beans);

    void onFailed(BaseResponse<?> beans);
}
