package com.prilania.fed.sdk.track.listener;

import org.json.JSONObject;

/**
 * Per-event filter: returning false drops the event before it is collected.
 */
public interface FedTrackDataTrackEventCallBack {
    /**
     * 数据采集
     *
     * @param eventName
     * @param properties
     * @return true 采集这条数据，false 不采集这条数据
     */
    boolean onTrackEvent(String eventName, JSONObject properties);

}
