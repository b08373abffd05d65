package com.prilania.fed.sdk.track.config;

/** Event levels; "200" (errors) and "300" (system) pick their own log folders, the rest the user's. */
public enum LevelType {
    ERROR_LEVEL("200"), SYSTEM_LEVEL("300"), BEHAVIOR_LEVEL("400"), BUSINESS_LEVEL("500"), EVENT_LEVEL("600"), PAGE_LEVEL("700");

    private final String value;

    LevelType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
