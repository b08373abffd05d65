/*
 * An ARouter provider contract for audience authorization results. Callers add or remove result
 * callbacks keyed by a path string, and the two other methods take HashMap extras.
 */
package com.prilania.android.business.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

public interface IFamilySmsService extends IProvider {
    String VEHICLE_TRANSFER_PHONE = "/vehicle/transfer/phone";

    /**
     * Gets a success flag and an error message for one authorization outcome.
     */
    interface AudienceAuthResultCallback {
        void onAudienceAuthResult(boolean isSuccess, String errorMsg);
    }

    void addAudienceAuthCallback(String path, AudienceAuthResultCallback audienceAuthResultCallback);

    void removeAudienceAuthCallback(String path, AudienceAuthResultCallback audienceAuthResultCallback);

    void sendAuthSuccess(HashMap<String, Object> extra);

    void handleAudienceAuthResult(HashMap<String, Object> extra);
}
