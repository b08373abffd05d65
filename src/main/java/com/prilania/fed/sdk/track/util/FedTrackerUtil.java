package com.prilania.fed.sdk.track.util;

import com.prilania.fed.sdk.track.bean.TrackerPage;

import java.lang.reflect.Field;

public class FedTrackerUtil {
    /**
     * The page a screen declares in a field of type TrackerPage (its own or an inherited one);
     * null when it declares none.
     */
    public static TrackerPage getTrackerPageVariable(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == TrackerPage.class) {
                    try {
                        f.setAccessible(true);
                        return (TrackerPage) f.get(object);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
