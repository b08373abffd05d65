package com.prilania.sslinkjni.mirror.common;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * One mirror session's touch input: JSON touch events are decoded and injected into a given
 * display through InputManager and MotionEvent methods found by reflection. A MOVE followed by
 * silence longer than TIMEOUT is closed with a synthetic UP.
 */
public class MotionEventInjector {

    private static final String TAG = "MotionEventInjector";

    /**
     * Milliseconds a gesture may stay silent after a MOVE before actionUpOnTimeout ends it.
     */
    private static final long TIMEOUT = 5000L;

    private static final boolean VERBOSE = false;

    private int mDisplayId;
    private InputManager mInputManager;
    private Context mContext;
    private Method mInjectMethod;
    private Method mSetDisplayMethod;

    private int mSourceDisplayWidth = 0;
    private int mSourceDisplayHeight = 0;

    private float mLastX = 0;

    private float mLastY = 0;

    private long mLastDownTime = 0;

    private Handler mHandler;

    /**
     * The lookups run in this order. getSourceDisplaySize throws if displayId names no display, so
     * construction fails instead of injecting into nothing. Timeout runnables run on the given
     * looper.
     */
    public MotionEventInjector(Context context, Looper looper, int displayId) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        mDisplayId = displayId;
        mContext = context;
        mHandler = new Handler(looper);
        getInjectMethod();
        getSetDisplayMethod();
        getSourceDisplaySize();
    }

    /**
     * A failed lookup is only logged, and mInjectMethod stays null.
     */
    private void getInjectMethod() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            mInputManager = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
            Class<?>[] parameterTypes = {
                    InputEvent.class,
                    Integer.TYPE
            };
            // Found by name with an (InputEvent, int) signature. sendMotionEvent always passes 0
            // as the int.
            mInjectMethod = mInputManager.getClass().getMethod("injectInputEvent", parameterTypes);
            mInjectMethod.setAccessible(true);
        } catch (NoSuchMethodException | IllegalArgumentException e) {
            LiLog.e(TAG, "invoke fail " + e.getLocalizedMessage());
        }
    }

    private void getSetDisplayMethod() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            mSetDisplayMethod = MotionEvent.class.getMethod("setDisplayId", Integer.TYPE);
            mSetDisplayMethod.setAccessible(true);
        } catch (NoSuchMethodException | IllegalArgumentException e) {
            LiLog.e(TAG, "invoke fail " + e.getLocalizedMessage());
        }
    }

    /**
     * Reads the display's natural (unrotated) size, which fromJsonString uses to scale
     * coordinates. Unlike the other lookups, any reflection failure here is rethrown.
     */
    private void getSourceDisplaySize() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager.getDisplay(mDisplayId);
        if (display == null) {
            throw new RuntimeException("display is null,make sure you use correct displayId");
        }
        try {
            Class<?> displayInfoClazz = Class.forName("android.view.DisplayInfo");
            Object displayInfo = displayInfoClazz.getConstructor().newInstance();
            Method method = Display.class.getMethod("getDisplayInfo", displayInfoClazz);
            // getDisplayInfo fills the passed object and reports success through its return value.
            Boolean test = (Boolean) method.invoke(display, displayInfo);
            if (!test) {
                throw new RuntimeException("getDisplayInfo fail");
            }
            Method getNaturalWidthMethod = displayInfoClazz.getMethod("getNaturalWidth");
            Method getNaturalHeightMethod = displayInfoClazz.getMethod("getNaturalHeight");
            mSourceDisplayWidth = (int) getNaturalWidthMethod.invoke(displayInfo);
            mSourceDisplayHeight = (int) getNaturalHeightMethod.invoke(displayInfo);
            LiLog.i(TAG, "source display size: " + mSourceDisplayWidth + "x" + mSourceDisplayHeight);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    // Sends an ACTION_UP at the last move position when no further event arrived in time.
    private void actionUpOnTimeout() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "timeout , send action up to InputManager");
        // The event time is now, but the down time stays that of the last DOWN, so the UP ends
        // that same gesture.
        long curTime = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = {
                new MotionEvent.PointerProperties()
        };
        properties[0].id = 0;
        properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = mLastX;
        coords[0].y = mLastY;
        LiLog.i(TAG, "last pos is " + mLastX + ", x " + mLastY);
        MotionEvent event = MotionEvent.obtain(mLastDownTime, curTime,
                MotionEvent.ACTION_UP,
                1,
                properties,
                coords,
                2097152,
                0,
                1.0f,
                1.0f,
                0,
                0,
                InputDevice.SOURCE_TOUCHSCREEN,
                2);
        sendMotionEvent(event);
    }

    private Runnable mActionUpRunnable = () -> MotionEventInjector.this.actionUpOnTimeout();

    /**
     * The display id is set before injection so the event targets mDisplayId. Failures from either
     * call are logged, not rethrown.
     */
    private void sendMotionEvent(MotionEvent motionEvent) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            mSetDisplayMethod.invoke(motionEvent, mDisplayId);
            mInjectMethod.invoke(mInputManager, motionEvent, 0);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LiLog.e(TAG, "sendPointerSync : ", e);
        }
    }

    public void release() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "release");
    }

    /**
     * Takes one JSON touch event. Input that does not parse is logged and dropped.
     */
    public void sendPointerSync(String event) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        TouchEvent touchEvent = TouchEvent.fromJsonString(event, mSourceDisplayWidth, mSourceDisplayHeight);
        if (touchEvent == null) {
            LiLog.e(TAG, "onTouchEvent: event null");
            return;
        }
        MotionEvent motionEvent = touchEvent.toMotionEvent();
        LiLog.i(TAG, "inject with event : " + motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Kept so a synthetic UP can carry this gesture's down time.
            mLastDownTime = motionEvent.getDownTime();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            LiLog.i(TAG, "receive Action UP event, remove runnable");
            // A null token clears every pending callback on this handler, including the timeout
            // UP.
            mHandler.removeCallbacksAndMessages(null);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Only a MOVE arms the timer. A DOWN that no MOVE follows is never closed
            // automatically.
            mLastX = motionEvent.getX();
            mLastY = motionEvent.getY();
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mActionUpRunnable, TIMEOUT);
        }
        sendMotionEvent(motionEvent);
    }

}
