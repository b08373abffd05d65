package com.prilania.fed.sdk.track.bean;

public class BehaviorTrackBean extends BaseTrackBean {
    public BehaviorTrackBean(String level, String eventId, String data, String eventClass) {
        super(level, eventId, data, eventClass);
    }
}
