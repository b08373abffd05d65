package com.prilania.fed.sdk.track.config;

public enum PlatformType {
    ANDROID_APP("10");

    private final String value;

    PlatformType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
