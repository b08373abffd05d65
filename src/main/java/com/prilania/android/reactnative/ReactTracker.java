package com.prilania.android.reactnative;

import java.util.HashMap;
import java.util.Map;

import tracker.EventTracker;

/** Tracking of React Native page loads. */
public final class ReactTracker {
    private ReactTracker() {
    }

    public static void trackLoad(String module, String component, String version, String bundleFile) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("module", module);
        ext.put("component", component);
        ext.put("version", version);
        ext.put("bundleFile", bundleFile);
        EventTracker.getSingleton().toTrackEvent("rn_page_load", ext);
    }
}
