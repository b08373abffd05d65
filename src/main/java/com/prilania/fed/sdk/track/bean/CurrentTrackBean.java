package com.prilania.fed.sdk.track.bean;

public class CurrentTrackBean extends BaseTrackBean {
    public CurrentTrackBean(String level, String eventId, String data, String eventClass) {
        super(level, eventId, data, eventClass);
    }
}
