package app.session;

import com.jalsania.apigetway.entity.responsebody.v2.KeySuiteRes;
import com.jalsania.apigetway.listener.KeySuiteCallback;
import com.jalsania.apigetway.response.BaseResponse;

import logger.AppLogger;

/** Re-activation of the gateway keys for a signed-in user after the secret became invalid. */
public class Activation implements KeySuiteCallback {
    private final SessionListener listener;
    private final String phone;
    private final String accountId;

    public Activation(SessionListener listener, String phone, String accountId) {
        this.listener = listener;
        this.phone = phone;
        this.accountId = accountId;
    }

    @Override
    public void onSucceed(BaseResponse<KeySuiteRes> beans) {
        AppLogger.i("re-activation succeeded, account:" + accountId);
    }

    @Override
    public void onFailed(BaseResponse<?> beans) {
        AppLogger.i("re-activation failed, account:" + accountId + ", msg:" + (beans == null ? null : beans.getMsg()));
    }
}
