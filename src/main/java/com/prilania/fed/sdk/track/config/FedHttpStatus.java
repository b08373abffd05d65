package com.prilania.fed.sdk.track.config;

public enum FedHttpStatus {
    OK(200), FOUND(302), SEE_OTHER(303), NOT_MODIFIED(304), TEMPORARY_REDIRECT(307), INTERNAL_SERVER_ERROR(500);

    private final int value;

    FedHttpStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
