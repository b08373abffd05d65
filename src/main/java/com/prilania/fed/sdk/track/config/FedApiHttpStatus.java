package com.prilania.fed.sdk.track.config;

/** Result codes of the tracking backend and of the client's own failures. */
public enum FedApiHttpStatus {
    SECRET_INVALID(30001), SECRET_MISMATCH(30002), SECRET_FOUND(30003),
    TOKEN_OUT_PUSH(40001), TOKEN_OUT_PUSH_TYPE_TWO(40002),
    HTTP_INVALID_REQUEST_TIME_OUT(-1001), HTTP_INVALID_SERVER_ERROR(-1002), NO_NETWORK(-1003), UNKNOWN_ERROR(-1004);

    private final int value;

    FedApiHttpStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
