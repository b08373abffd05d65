package com.prilania.sslinkjni.mirror.common;

import android.view.MotionEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A touch event on the wire: {"action", "downTime", "eventTime", "pointers": [{"id", "x", "y"}]},
 * x and y as fractions (0..1) of the view that took the touch, so the receiver scales them to its
 * own display.
 */
public class TouchEvent {
    private int action;
    private long downTime;
    private long eventTime;
    private int[] ids;
    private float[] xs;
    private float[] ys;

    private TouchEvent() {
    }

    public TouchEvent(MotionEvent event, int width, int height) {
        action = event.getAction();
        downTime = event.getDownTime();
        eventTime = event.getEventTime();
        int n = event.getPointerCount();
        ids = new int[n];
        xs = new float[n];
        ys = new float[n];
        for (int i = 0; i < n; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = width > 0 ? event.getX(i) / width : 0f;
            ys[i] = height > 0 ? event.getY(i) / height : 0f;
        }
    }

    public String toJsonString() {
        try {
            JSONArray pointers = new JSONArray();
            for (int i = 0; i < ids.length; i++) {
                pointers.put(new JSONObject().put("id", ids[i]).put("x", (double) xs[i]).put("y", (double) ys[i]));
            }
            return new JSONObject().put("action", action).put("downTime", downTime).put("eventTime", eventTime)
                    .put("pointers", pointers).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Parses a touch event and scales it to a display of width x height; null if it does not parse. */
    public static TouchEvent fromJsonString(String json, int width, int height) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray pointers = obj.getJSONArray("pointers");
            TouchEvent t = new TouchEvent();
            t.action = obj.getInt("action");
            t.downTime = obj.getLong("downTime");
            t.eventTime = obj.getLong("eventTime");
            int n = pointers.length();
            t.ids = new int[n];
            t.xs = new float[n];
            t.ys = new float[n];
            for (int i = 0; i < n; i++) {
                JSONObject p = pointers.getJSONObject(i);
                t.ids[i] = p.getInt("id");
                t.xs[i] = (float) p.getDouble("x") * width;
                t.ys[i] = (float) p.getDouble("y") * height;
            }
            return t;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public MotionEvent toMotionEvent() {
        int n = ids.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = ys[i];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(downTime, eventTime, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
