package com.prilania.fed.sdk.track.bean;

public class ErrorTrackBean extends BaseTrackBean {
    public ErrorTrackBean(String level, String eventId, String data, String eventClass) {
        super(level, eventId, data, eventClass);
    }
}
