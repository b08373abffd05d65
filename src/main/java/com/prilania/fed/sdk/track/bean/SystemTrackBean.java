package com.prilania.fed.sdk.track.bean;

public class SystemTrackBean extends BaseTrackBean {
    public SystemTrackBean(String level, String eventId, String data, String eventClass) {
        super(level, eventId, data, eventClass);
    }
}
