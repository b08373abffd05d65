package com.prilania.fed.sdk.track.exceptions;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.config.ActionType;
import com.prilania.fed.sdk.track.config.LevelType;

import org.json.JSONObject;

public class ExceptionUtils {
    /** A failed HTTP exchange (code 400 and up), or any exchange under temporary collection, becomes an error event. */
    public static void httpException(int code, String traceId, String response, String request, String url, String host,
                                     String timestamp, String receivedAt, String method, boolean tempCollection) {
        if (code < 400 && !tempCollection) return;
        try {
            JSONObject data = new JSONObject().put("code", code).put("trace_id", traceId).put("response", response)
                    .put("request", request).put("url", url).put("host", host).put("timestamp", timestamp)
                    .put("received_at", receivedAt).put("method", method);
            LiTrack.sharedInstance().track(1000, LevelType.ERROR_LEVEL.value(), ActionType.ERROR_ACTION_TYPE.getDescription(),
                    ActionType.ERROR_ACTION_TYPE.value(), data.toString(), "autotrack");
        } catch (Exception ignored) {
        }
    }
}
