package com.prilania.fed.sdk.track.bean;

import java.util.Map;

/** The page id a screen reports under, with the data it adds to its page events. */
public class TrackerPage {
    private final String pageId;
    private Map<String, Object> dataMap;

    public TrackerPage(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }
}
