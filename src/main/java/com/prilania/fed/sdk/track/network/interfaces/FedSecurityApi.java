package com.prilania.fed.sdk.track.network.interfaces;

import com.prilania.fed.sdk.track.network.req.FedActivationKeySuiteReq;

import rx.Observable;

public interface FedSecurityApi {
    /** Asks the backend for this device's key suite. */
    Observable<?> activationKeySuiteV2(FedActivationKeySuiteReq req);
}
