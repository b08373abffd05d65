package com.prilania.fed.sdk.track.bean;

import java.util.HashMap;
import java.util.Map;

/** The page left before the current one, sent as a page event's original data. */
public class TrackerPageEx {
    private final String referUrl;

    public TrackerPageEx(String referUrl) {
        this.referUrl = referUrl;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("refer_page_id", referUrl == null ? "" : referUrl);
        return map;
    }
}
