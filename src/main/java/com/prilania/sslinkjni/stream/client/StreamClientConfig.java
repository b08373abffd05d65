package com.prilania.sslinkjni.stream.client;

import org.json.JSONException;
import org.json.JSONObject;

/** A stream request: picture size and frame rate sent to the host, and the local decode modes. */
public class StreamClientConfig {
    private final int width;
    private final int height;
    private final int fps;
    private final boolean asyncMode;
    private final boolean vsyncMode;

    public StreamClientConfig(int width, int height, int fps, boolean asyncMode, boolean vsyncMode) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.asyncMode = asyncMode;
        this.vsyncMode = vsyncMode;
    }

    public boolean isAsyncMode() {
        return asyncMode;
    }

    public boolean isVsyncMode() {
        return vsyncMode;
    }

    public String toJSONString() {
        try {
            return new JSONObject().put("width", width).put("height", height).put("fps", fps).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
