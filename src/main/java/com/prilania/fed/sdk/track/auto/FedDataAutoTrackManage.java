/*
 * Caches one TrackerPage per activity class and per fragment class in two static insertion-ordered
 * maps, keyed by a type prefix plus the class name. The getTracker methods build a page through
 * FedTrackerUtil on a cache miss and store it only when non-null, so a class with no page is
 * looked up again on each call. The toPageVariable methods later attach a data map to a page
 * already cached under the given name.
 */
package com.prilania.fed.sdk.track.auto;

import com.prilania.fed.sdk.track.bean.TrackerPage;
import com.prilania.fed.sdk.track.util.FedTrackerUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class FedDataAutoTrackManage {
    private static FedDataAutoTrackManage mFedDataAutoTrackManage;
    /**
     * Shared by every instance, starting with capacity 8; entries are never removed.
     */
    private static Map<String, TrackerPage> pageIdActivity = new LinkedHashMap<>(8);
    private static Map<String, TrackerPage> pageIdFragment = new LinkedHashMap<>(8);

    public static FedDataAutoTrackManage getSingleton() {
        if (mFedDataAutoTrackManage == null) {
            synchronized (FedDataAutoTrackManage.class) {
                if (mFedDataAutoTrackManage == null) {
                    mFedDataAutoTrackManage = new FedDataAutoTrackManage();
                }
            }
        }
        return mFedDataAutoTrackManage;
    }

    public final String getFragmentPageKey(Object object) {
        return "Fragment_" + object.getClass().getName();
    }

    /**
     * For example, an activity of class com.example.MainActivity gives the key
     * Activity_com.example.MainActivity.
     */
    public final String getPageKey(Object object) {
        return "Activity_" + object.getClass().getName();
    }

    public final TrackerPage getTrackerFragmentPage(Object object) {
        String key = getFragmentPageKey(object);
        TrackerPage page = pageIdFragment.get(key);
        if (page == null) {
            page = FedTrackerUtil.getTrackerPageVariable(object);
            if (page != null) {
                pageIdFragment.put(key, page);
            }
        }
        return page;
    }

    public final TrackerPage getTrackerPage(Object object) {
        String key = getPageKey(object);
        TrackerPage page = pageIdActivity.get(key);
        if (page == null) {
            page = FedTrackerUtil.getTrackerPageVariable(object);
            if (page != null) {
                pageIdActivity.put(key, page);
            }
        }
        return page;
    }

    /**
     * The name must equal the Class.getName() used when the page was cached, and that page must
     * already exist; a missing page throws NullPointerException, which is printed and the map
     * dropped. A null name and a null or empty map are ignored.
     */
    public void toPageVariable(String canonicalName, Map<String, Object> dataMap) {
        if (canonicalName == null || dataMap == null || dataMap.size() == 0) return;
        try {
            String key = "Activity_" + canonicalName;
            TrackerPage page = pageIdActivity.get(key);
            page.setDataMap(dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like toPageVariable but reads the fragment cache under the Fragment_ prefix.
     */
    public void toPageVariableFragment(String fragmentName, Map<String, Object> dataMap) {
        if (fragmentName == null || dataMap == null || dataMap.size() == 0) return;
        try {
            String key = "Fragment_" + fragmentName;
            TrackerPage page = pageIdFragment.get(key);
            page.setDataMap(dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
