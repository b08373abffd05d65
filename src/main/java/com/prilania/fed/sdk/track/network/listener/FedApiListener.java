package com.prilania.fed.sdk.track.network.listener;

public interface FedApiListener {
    void onSuccess(Object response);

    void onFailure(String code, String msg);
}
