/*
 * Wraps a platform system service fetched under the name "datatransceiver". It sends typed values
 * (float, int, boolean, JSON) keyed by integer type codes and reads back cached values for the
 * same codes. Charge and navigation entities are converted to JSON with one shared Gson instance
 * before sending, and parsed from the cached JSON on read, each kind under its own fixed type
 * code. Listeners are added and removed in register/unregister pairs per category. Screensaver,
 * sleep and dream helpers combine the secure setting "screensaver_enabled" with hidden
 * PowerManager methods called through reflection.
 */
package com.qualelor.datatransceiver;

import android.app.DataTransceiverManager;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.qualelor.datatransceiver.entity.ChargeInfo;
import com.qualelor.datatransceiver.entity.ChargeStatus;
import com.qualelor.datatransceiver.entity.ETAInfo;
import com.qualelor.datatransceiver.entity.TMCInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public class HQDataTransceiver {
    private static final String TAG = "HQDataTransceiver";
    public static final int NAVIGATION_STATUS_OPEN = 1;
    public static final int NAVIGATION_STATUS_CLOSE = 0;

    /**
     * Used as the default in isNeedShowCardMoveAnimation, so an uncached value (-9999) can never
     * equal SHOW_CARD_MOVE_ANIMATION and reads as false.
     */
    public static final int TYPE_UNKNOWN = -9999; //未知

    public static final int TYPE_TEMPERATURE = 1;    //温度，float

    /**
     * Charge subtypes are this base plus a small offset, for example TYPE_CHARGE_STATUS = 0x10000
     * + 2 = 65538; the navigation codes below follow the same pattern on 0x1000.
     */
    public static final int TYPE_CHARGE = 0x10000;             //充电，
    public static final int TYPE_CHARGE_INFO = 0x10001;        //充电信息，json
    public static final int TYPE_CHARGE_STATUS = 0x10002;      //充电状态，json
    /**
     * Sent as a float by both sendChargePower and updateChargePower.
     */
    public static final int TYPE_CHARGE_POWER = 0x10003;
    public static final int TYPE_CHARGE_VISIBLE = 0x10004;

    public static final int TYPE_NAVIGATION = 0x1000;       //导航；
    /**
     * updateNavigationStatus only sends NAVIGATION_STATUS_OPEN or NAVIGATION_STATUS_CLOSE here,
     * but sendNavigationData(int) can put any int under this code.
     */
    public static final int TYPE_NAVIGATION_STATUS = 0x1001;   //导航状态，int
    public static final int TYPE_NAVIGATION_ETA = 0x1002;      //导航ETA，json
    public static final int TYPE_NAVIGATION_TMC = 0x1003;      //导航TMC，json

    //是否需要显示卡片移动动画
    public static final int TYPE_IS_NEED_SHOW_CARD_MOVE_ANIMATION = 2;

    /**
     * 通讯是否连接
     */
    public static final int TYPE_CONNECT_STATUS = 3;
    /**
     * 传递续航里程模式
     */
    public static final int TYPE_POWER_MODE = 1901;

    public static final int POWER_MODE_EXTENDED_RANGE = 0;

    public static final int POWER_MODE_PURE_ELECTRICITY = 1;


    /**
     * One instance serves every entity conversion; each send method and its matching getCache
     * method go through it, so one entity class gives both the JSON written and the JSON read.
     */
    public final Gson mGson;

    /**
     * Reads an Android system property by reflecting on android.os.SystemProperties.get(String,
     * String), which apps cannot call directly. Any exception, such as a missing class or method
     * or a failed invocation, is logged and defValue is returned, so the caller always gets a
     * String or its own default.
     */
    public static String getProperty(String key, String defValue) {
        if (key != key) {
            AccessBridge.access$0();
        }
        Exist.started();
        String value = null ;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class );
            // get is static, so the receiver passed to invoke is ignored and any object would do.
            value = (String)(get.invoke(c, key, defValue ));
        } catch (Exception e) {
            Log.e(TAG, "getProperty error," + e);
            value = defValue;
        }

        return value;
    }

    private final DataTransceiverManager dataTransceiverManager;

    private final Context mContext;

    /**
     * Fails at construction with a RuntimeException when the service is absent, so every later
     * method can use dataTransceiverManager without a null check. The context is kept for the
     * screensaver setting calls.
     */
    public HQDataTransceiver(Context context) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        mGson = new Gson();
        mContext = context;
        DataTransceiverManager manager = (DataTransceiverManager) context.getSystemService("datatransceiver");
        if (null == manager) {
            throw new RuntimeException("DataTransceiverManager is null,Please contact the HQ team");
        }
        this.dataTransceiverManager = manager;
    }

    /**
     * 发送方法
     *
     * @param type  发送的业务类型，相关的常量 TYPE_*
     * @param value 当前需要发送的值
     */
    public void sendDataFloat(int type, float value) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.sendDataFloat(type, value);
    }

    /**
     * 发送方法
     *
     * @param type  发送的业务类型，相关的常量 TYPE_*
     * @param value 当前需要发送的值
     */
    public void sendDataInt(int type, int value) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.sendDataInt(type, value);
    }

    /**
     * 发送方法
     *
     * @param type  发送的业务类型，相关的常量 TYPE_*
     * @param value 当前需要发送的值
     */
    public void sendDataJson(int type, String value) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.sendDataJson(type, value);
    }


    public void sendChargeData(ChargeInfo chargeInfo) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The ChargeInfo fields become the JSON keys, and getCacheChargeInfo parses the same code
        // back into ChargeInfo, so a field rename changes both sides together.
        String json = mGson.toJson(chargeInfo);
        dataTransceiverManager.sendDataJson(TYPE_CHARGE_INFO, json);
    }

    public void sendChargeData(ChargeStatus chargeStatus) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Paired with getCacheChargeStatus through TYPE_CHARGE_STATUS.
        String json = mGson.toJson(chargeStatus);
        dataTransceiverManager.sendDataJson(TYPE_CHARGE_STATUS, json);
    }

    /**
     * Same call as updateChargePower; either name gives the same result.
     */
    public void sendChargePower(float power) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.sendDataFloat(TYPE_CHARGE_POWER, power);
    }

    public void updateChargePower(float power) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.sendDataFloat(TYPE_CHARGE_POWER, power);
    }

    /**
     * Temperature goes out as a plain float under TYPE_TEMPERATURE, with no conversion.
     */
    public void updateTemperature(float temperature) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.sendDataFloat(TYPE_TEMPERATURE, temperature);
    }

    /**
     * The only boolean send in this class; the class has no matching cached getter, so a caller
     * cannot read this value back through it.
     */
    public void updateConnectStatus(boolean isConnected) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.sendDataBoolean(TYPE_CONNECT_STATUS, isConnected);
    }

    public void sendNavigationData(ETAInfo eta2) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Read back through getCacheETAInfo under TYPE_NAVIGATION_ETA.
        String json = mGson.toJson(eta2);
        dataTransceiverManager.sendDataJson(TYPE_NAVIGATION_ETA, json);
    }

    public void sendNavigationData(TMCInfo tmcInfo) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Read back through getCacheTMCInfo under TYPE_NAVIGATION_TMC.
        String json = mGson.toJson(tmcInfo);
        dataTransceiverManager.sendDataJson(TYPE_NAVIGATION_TMC, json);
    }

    public void updateNavigationStatus(boolean isOpenNavi) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // true becomes 1 and false becomes 0, the two values defined by the status constants.
        dataTransceiverManager.sendDataInt(TYPE_NAVIGATION_STATUS, isOpenNavi ? NAVIGATION_STATUS_OPEN : NAVIGATION_STATUS_CLOSE);
    }

    public void sendNavigationData(int status) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Sends the raw int under the same code as updateNavigationStatus, so a value such as 2 is
        // passed on as is and matches neither status constant.
        dataTransceiverManager.sendDataInt(TYPE_NAVIGATION_STATUS, status);
    }

    public ChargeInfo getCacheChargeInfo() throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Passing null as the default lets an empty cache skip Gson and return null; Gson throws
        // JsonSyntaxException, a RuntimeException, on malformed JSON.
        String json = dataTransceiverManager.getCacheDataJson(TYPE_CHARGE_INFO, null);
        if (null != json) {
            return mGson.fromJson(json, ChargeInfo.class);
        }
        return null;
    }

    public ChargeStatus getCacheChargeStatus() throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Same null-default pattern as getCacheChargeInfo, parsing into ChargeStatus.
        String json = dataTransceiverManager.getCacheDataJson(TYPE_CHARGE_STATUS, null);
        if (null != json) {
            return mGson.fromJson(json, ChargeStatus.class);
        }
        return null;
    }

    public ETAInfo getCacheETAInfo() throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Null when nothing is cached for TYPE_NAVIGATION_ETA, otherwise a parsed ETAInfo.
        String json = dataTransceiverManager.getCacheDataJson(TYPE_NAVIGATION_ETA, null);
        if (null != json) {
            return mGson.fromJson(json, ETAInfo.class);
        }
        return null;
    }

    public TMCInfo getCacheTMCInfo() throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Null when nothing is cached for TYPE_NAVIGATION_TMC, otherwise a parsed TMCInfo.
        String json = dataTransceiverManager.getCacheDataJson(TYPE_NAVIGATION_TMC, null);
        if (null != json) {
            return mGson.fromJson(json, TMCInfo.class);
        }
        return null;
    }

    /**
     * The raw getters below pass the caller's default straight through and do no parsing, so JSON
     * types come back as strings.
     */
    public float getCacheDataFloat(int type, float def) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return dataTransceiverManager.getCacheDataFloat(type, def);
    }

    public int getCacheDataInt(int type, int def) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return dataTransceiverManager.getCacheDataInt(type, def);
    }

    public String getCacheDataJson(int type, String def) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return dataTransceiverManager.getCacheDataJson(type, def);
    }


    /**
     * No reference to the listener is kept in this class; unregisterChargeDataListen takes no
     * argument, so the service decides which registration it drops.
     */
    public void registerChargeDataListen(DataTransceiverManager.a_2 listen) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.registerChargeDataListen(listen);
    }

    public void unregisterChargeDataListen() throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.unregisterChargeDataListen();
    }

    /**
     * Listener type c_2 is used as declared by the service; it pairs with
     * unregisterNavigationDataListen.
     */
    public void registerNavigationDataListen(DataTransceiverManager.c_2 listen) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.registerNavigationDataListen(listen);
    }

    public void unregisterNavigationDataListen() throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.unregisterNavigationDataListen();
    }

    /**
     * Listener type b_2, paired with unregisterCommonDataListen.
     */
    public void registerCommonDataListen(DataTransceiverManager.b_2 listen) throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.registerCommonDataListen(listen);
    }

    public void unregisterCommonDataListen() throws RuntimeException {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        dataTransceiverManager.unregisterCommonDataListen();
    }

    public void openScreensaver() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        Log.d(TAG, "openScreensaver");
        // Writing Settings.Secure requires WRITE_SECURE_SETTINGS; without it putInt throws
        // SecurityException, which this method does not catch.
        Settings.Secure.putInt(mContext.getContentResolver(), "screensaver_enabled", 1);
    }

    public void closeScreensaver() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        Log.d(TAG, "closeScreensaver");
        // Writes 0, which isScreensaverOn reads as off.
        Settings.Secure.putInt(mContext.getContentResolver(), "screensaver_enabled", 0);
    }

    public boolean isScreensaverOn() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The default of 1 means a device where the setting was never written counts as
        // screensaver on.
        return Settings.Secure.getInt(mContext.getContentResolver(), "screensaver_enabled", 1) == 1;
    }

    /**
     * Uses the passed context, not mContext, to get PowerManager. With the screensaver on, the
     * screen sleeps only when the property "sys.hq.dream_status" is "1"; a null or other value
     * does nothing. With it off, the screen sleeps only when isScreenOn returns true. Only
     * reflection exceptions are caught, so a SecurityException thrown inside the invoked method
     * arrives wrapped in InvocationTargetException and is just logged.
     */
    public void goToSleep(Context context) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String methodName = "goToSleep";
        try {
            boolean isScreensaverOn = isScreensaverOn();
            if (isScreensaverOn) {
                String dreamStatus = getProperty("sys.hq.dream_status", null);
                Log.d(TAG, "goToSleep: dreamStatus=" + dreamStatus);
                if (dreamStatus != null && "1".equals(dreamStatus)) {
                    Method method = manager.getClass().getMethod(methodName, long.class);
                    // The hidden goToSleep(long) takes an event time on the uptime clock, hence
                    // uptimeMillis instead of wall time.
                    method.invoke(manager, SystemClock.uptimeMillis());
                }
            } else {
                Method method = manager.getClass().getMethod("isScreenOn");
                Object isScreenOnObj = method.invoke(manager);
                if (isScreenOnObj != null) {
                    boolean isScreenOn = (boolean) isScreenOnObj;
                    if (isScreenOn) {
                        method = manager.getClass().getMethod(methodName, long.class);
                        method.invoke(manager, SystemClock.uptimeMillis());
                    }
                }
            }

        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Log.e(TAG, "goToSleep error," + e);
        }

    }

    /**
     * Acts only when the screensaver is on and isScreenOn reports false; with the screensaver off,
     * or the screen on, nothing is invoked.
     */
    public void goToDream(Context context) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String methodName = "dream";
        Method method;
        try {
            boolean isScreensaverOn = isScreensaverOn();
            if (isScreensaverOn) {
                method = manager.getClass().getMethod("isScreenOn");
                Object isScreenOnObj = method.invoke(manager);
                Log.d(TAG, "goToDream: isScreenOnObj=" + isScreenOnObj);
                if (isScreenOnObj != null) {
                    boolean isScreenOn = (boolean) isScreenOnObj;
                    if (!isScreenOn) {
                        method = manager.getClass().getMethod(methodName, long.class);
                        // The int 0 is boxed to Integer, and Method.invoke unboxes and widens it
                        // to 0L for the long parameter.
                        method.invoke(manager, 0);
                    }
                }
            }

        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Log.e(TAG, "goToDream error," + e);
        }

    }

    public void notifyNeedShowCardMoveAnimation(boolean needShowMoveAnimation) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // true is sent as 1 and false as 0 under TYPE_IS_NEED_SHOW_CARD_MOVE_ANIMATION.
        int show = needShowMoveAnimation ? SHOW_CARD_MOVE_ANIMATION : 0;
        dataTransceiverManager.sendDataInt(TYPE_IS_NEED_SHOW_CARD_MOVE_ANIMATION, show);
    }

    public boolean isNeedShowCardMoveAnimation() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Only a cached value of exactly 1 gives true; a cached 0, or the -9999 default when
        // nothing is cached, gives false.
        int show = dataTransceiverManager.getCacheDataInt(TYPE_IS_NEED_SHOW_CARD_MOVE_ANIMATION, TYPE_UNKNOWN);
        return show == SHOW_CARD_MOVE_ANIMATION;
    }

    /**
     * This one value is both what notifyNeedShowCardMoveAnimation sends for true and what
     * isNeedShowCardMoveAnimation compares against.
     */
    public static final int SHOW_CARD_MOVE_ANIMATION = 1;

    public static final int CARD_VISIBLE = 1;
    public static final int CARD_INVISIBLE = 2;
}
