package com.prilania.fed.sdk.track.bean;

/** What every tracked event carries: its level, id, name, class and data. */
public class BaseTrackBean {
    protected String level = "";
    protected String event_id = "";
    protected String event_name = "";
    protected String event_class = "";
    protected String data = "";

    public BaseTrackBean() {
    }

    public BaseTrackBean(String level, String eventId, String data, String eventClass) {
        this.level = level;
        this.event_id = eventId;
        this.data = data;
        this.event_class = eventClass;
    }

    public String getLevel() {
        return level;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_class() {
        return event_class;
    }

    public String getData() {
        return data;
    }
}
