/*
 * Builds analytics records (crashes, ANRs, feedback, custom events, pages, behaviour, system data,
 * app start and memory) as TrackLogBean objects. Each bean is filled with session, login, project,
 * geo and device data read from the shared LiTrack instance at call time. Each record builder
 * passes its bean to saveNoInfo: if the device id is empty, the record goes into the local event
 * table and the builder returns null. Otherwise the bean is queued as a real-time event, either
 * directly or through upLoadRealTime, which picks the queue by auto-tracker type, and checkoutJson
 * decides whether the caller gets its JSON. View helpers read text, type, resource id and Activity
 * from Android views and contexts, and pass-through methods hand a bean's JSON to RealTimeUpload.
 */
package com.prilania.fed.sdk.track.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import com.prilania.fed.sdk.track.FedTrackDBDataHelper;
import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.auto.FedDataAutoTrackHelper;
import com.prilania.fed.sdk.track.bean.BehaviorTrackBean;
import com.prilania.fed.sdk.track.bean.CurrentTrackBean;
import com.prilania.fed.sdk.track.bean.ErrorTrackBean;
import com.prilania.fed.sdk.track.bean.SystemTrackBean;
import com.prilania.fed.sdk.track.bean.TrackLogBean;
import com.prilania.fed.sdk.track.config.ActionType;
import com.prilania.fed.sdk.track.config.LevelType;
import com.prilania.fed.sdk.track.config.PlatformType;
import com.prilania.fed.sdk.track.data.FedTrackDatabaseHelper;
import com.prilania.fed.sdk.track.data.save.db.DbParams;
import com.prilania.fed.sdk.track.detect.PerformanceDataManager;
import com.prilania.fed.sdk.track.network.utils.FedMd5Utils;
import com.prilania.fed.sdk.track.realtime.RealTimeUpload;
import com.prilania.android.util.android.NetworkUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state of its own; every value a record needs is fetched
 * from LiTrack, FedTrackDatabaseHelper and FedMd5Utils each time a builder runs.
 */
public class AssemblyDataUtils {

    public static final String TAG = "AssemblyDataUtils";

    /**
     * 组装ANR奔溃数据
     */
    public static JSONObject getANRTrackData(String obj, String eventId, int originArea) {
        // ANR record at error level, with the ANR_ERROR description as its action, the fuller
        // getAllDeviceInfo device data, the raw obj string as data and the event class
        // "autotrack".
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.ERROR_LEVEL.value(), eventId, 0L, ActionType.ANR_ERROR.getDescription(), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getAllDeviceInfo(), obj, LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "autotrack", FedMd5Utils.getFedMD5(), originArea);
        // When saveNoInfo stores the bean locally because its device id is empty, the caller gets
        // null and no real-time event is queued; the same short-circuit appears in every builder
        // below.
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }

    /**
     * 组装崩溃数据
     */
    public static JSONObject getErrorTrackData(String obj, String eventId, int originArea) {
        // Same layout as the ANR record except the action description, which comes from
        // ERROR_ACTION_TYPE.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.ERROR_LEVEL.value(), eventId, 0L, ActionType.ERROR_ACTION_TYPE.getDescription(), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getAllDeviceInfo(), obj, LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "autotrack", FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }

    /**
     * 组装native奔溃数据
     */
    public static JSONObject getNativeErrorTrackData(String obj, String eventId, int originArea) {
        // Built with the same level, action type and device data as getErrorTrackData, so records
        // from the two methods look alike once stored.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.ERROR_LEVEL.value(), eventId, 0L, ActionType.ERROR_ACTION_TYPE.getDescription(), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getAllDeviceInfo(), obj, LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "autotrack", FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }

    /**
     * 保存反馈数据
     *
     * @param eventId
     * @param title
     * @param content
     * @param originArea
     * @return
     */
    public static JSONObject getErrorFeedback(String eventId, String title, String content, int originArea) {
        // Feedback title and content are merged into one data string by JSONUtils.feedbackString;
        // unlike the crash records, this uses the shorter getDeviceInfo device data.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.ERROR_LEVEL.value(), eventId, 0L, ActionType.FEEDBACK_ERROR.getDescription(), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), JSONUtils.feedbackString(title, content), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "autotrack", FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }

    /**
     * 组装用户自定义元素数据
     *
     * @param level
     * @param actionType
     * @param data
     * @param originArea
     * @return
     */
    public static JSONObject getUserTrackData(String level, String actionType, String data, int originArea) {
        // A null or empty level or actionType stops the call before any bean exists, so nothing is
        // stored locally or queued.
        if (TextUtils.isEmpty(level) || (TextUtils.isEmpty(actionType))) {
            FedLog.e(TAG, "This String must be not null");
            return null;
        }

        // The level is cut to its first 200 characters: a 250-character level keeps characters 0
        // to 199, while a 50-character one is kept whole. The record is at business level with an
        // empty event class.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.BUSINESS_LEVEL.value(), data, 0L, level.substring(0, ((level.length() > 200) ? 200 : level.length())), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), actionType, LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "", FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        // Business records skip upLoadRealTime, so they are queued whatever the auto-tracker type
        // or the aid/did lists say.
        LiTrack.sharedInstance().addRealTimeTrackEvent(new BusinessRealTimeEvent(trackLogBean));
        // The event is already queued at this point; checkoutJson can still hand the caller null
        // when the channel type is 3.
        return checkoutJson(trackLogBean);
    }

    /**
     * 组装用户自定义事件数据
     *
     * @param eventKey
     * @param data
     * @param eventEx
     * @return
     */
    public static JSONObject getUserEventTrackData(String eventKey, String eventId, Map<String, Object> data, Map<String, Object> eventEx, Map<String, Object> globalEx, int originArea) {
        // Only the event key is validated; null maps are left for JSONUtils.mapToJsonString to
        // handle.
        if (TextUtils.isEmpty(eventKey)) {
            FedLog.e(TAG, "This String must be not null");
            return null;
        }
        // The event key is cut to 200 characters the same way as the level above, and data,
        // eventEx and globalEx are merged into one JSON string under the event class "event".
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.EVENT_LEVEL.value(), eventId, 0L,
                eventKey.substring(0, ((eventKey.length() > 200) ? 200 : eventKey.length())), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo()
                , JSONUtils.mapToJsonString(data, eventEx, globalEx), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "event", FedMd5Utils.getFedMD5(), originArea);

        if (saveNoInfo(trackLogBean)) return null;

        // Only data and eventEx appear in this debug line; globalEx is not logged.
        FedLog.d(TAG, String.format("EventTracker: eventKey:%s, data:%s ,eventEx:%s", eventKey, JSONUtils.toJSONString(data), JSONUtils.toJSONString(eventEx)));
        LiTrack.sharedInstance().addRealTimeTrackEvent(new EventRealTimeEvent(trackLogBean));
        return checkoutJson(trackLogBean);
    }

    /**
     * 组装用户自定义页面数据
     *
     * @param pageName
     * @param data
     * @param pageType
     * @param pageEx
     * @return
     */
    public static JSONObject getUserPageTrackData(String pageName, String deviceId, Map<String, Object> data, Map<String, Object> pageEx, Map<String, Object> globalEx, int pageType, int originArea) {
        // A null or empty page name returns null before anything is stored or queued.
        if (TextUtils.isEmpty(pageName)) {
            FedLog.e(TAG, "This String must be not null");
            return null;
        }
        // globalEx is first combined with the current URL by JSONUtils.getPageMap, and the result
        // is merged with data and pageEx; the page name is capped at 200 characters.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.PAGE_LEVEL.value(), deviceId, 0L,
                pageName.substring(0, ((pageName.length() > 200) ? 200 : pageName.length())), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(),
                JSONUtils.mapToJsonString(data, pageEx, JSONUtils.getPageMap(globalEx, LiTrack.sharedInstance().getCurrentUrl())), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack
                .sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "page", FedMd5Utils.getFedMD5(), originArea);
        // Besides storing the record locally, this branch logs the page name and the device id
        // that was passed in.
        if (saveNoInfo(trackLogBean)) {
            FedLog.e(TAG, "This deviceid must be not null" + pageName + "----" + deviceId);
            return null;
        }
        // Reached only when the device id was present, so pages stored locally by saveNoInfo are
        // not logged here.
        FedLog.d(TAG, String.format("pageId:%s, data:%s, pageEx:%s, pageType:%s", pageName, JSONUtils.toJSONString(data), JSONUtils.toJSONString(globalEx), pageType));
        // Page type 1 also starts fragment page tracking, with the refer URL taken from globalEx,
        // before the page event is queued; any other value skips it.
        if (pageType == 1) {
            FedDataAutoTrackHelper.trackFragmentOnStartForOut(pageName, JSONUtils.getReferUrl(globalEx));
        }
        LiTrack.sharedInstance().addRealTimeTrackEvent(new PageRealTimeEvent(trackLogBean));
        return checkoutJson(trackLogBean);
    }

    /**
     * 获取当前页面数据
     *
     * @param trackBean
     * @param originArea
     * @return
     */
    public static JSONObject getCurrentTrackData(String viewId, CurrentTrackBean trackBean, int originArea) {
        // The check only tests whether the event id is empty; no numeric comparison is made
        // despite the log text.
        if (TextUtils.isEmpty(trackBean.getEvent_id())) {
            FedLog.e(TAG, "This actionTypes must be greater than 400000");
            return null;
        }
        String event = trackBean.getEvent_id();

        // Level, data and event class all come from the CurrentTrackBean, and viewId fills the
        // slot that other builders give to an event or device id.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), trackBean.getLevel(), viewId, 0L, event, LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), trackBean.getData(), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), trackBean.getEvent_class(), FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }

    /**
     * 获取页面时间
     *
     * @param viewId
     * @param url
     * @param action
     * @param startTime
     * @param originArea
     * @return
     */
    public static JSONObject getPageDataLoaded(String viewId, String url, String action, long startTime, int originArea) {
        // Behaviour-level page-load record whose data is built from url, action and startTime by
        // JSONUtils.getLoadedJson.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.BEHAVIOR_LEVEL.value(), viewId, 0L, ActionType.PAGE_DATA_LOADED.getDescription(), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), JSONUtils.getLoadedJson(url, action, startTime), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "autotrack", FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }

    /**
     * 行为数据
     *
     * @param trackBean
     * @param originArea
     * @return
     */
    public static JSONObject getUserTrackData(String deviceId, BehaviorTrackBean trackBean, int originArea) {
        // Only an empty event id is rejected here as well.
        if (TextUtils.isEmpty(trackBean.getEvent_id())) {
            FedLog.e(TAG, "This actionTypes must be greater than 300000");
            return null;
        }
        String event = trackBean.getEvent_id();
        // Level and data come from the BehaviorTrackBean, but the event class is fixed to "event"
        // rather than read from the bean.
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), trackBean.getLevel(), deviceId, 0L, event, LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), trackBean.getData(), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "event", FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }


    /**
     * No field is checked here, so empty strings go straight into the bean; getAppMemory builds
     * its record through this overload.
     */
    public static JSONObject getUserTrackData(String level, String actionType, int actionValue, String data, String viewId, String event_class, int originArea) {
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), level, viewId, 0L, actionType, LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), data, LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), event_class, FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }


    /**
     * 获取系统级数据
     *
     * @param viewId
     * @param trackLogBean
     * @param originArea
     * @return
     */
    public static JSONObject getSystemTrackData(String viewId, SystemTrackBean trackLogBean, int originArea) {
        // Same empty-id guard as the other bean-based builders.
        if (TextUtils.isEmpty(trackLogBean.getEvent_id())) {
            FedLog.e(TAG, "This actionTypes must be greater than 100000");
            return null;
        }
        String event = trackLogBean.getEvent_id();

        // Level, data and event class are copied from the SystemTrackBean into a new TrackLogBean.
        TrackLogBean trackBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), trackLogBean.getLevel(), viewId, 0L, event, LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), trackLogBean.getData(), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), trackLogBean.getEvent_class(), FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackBean)) return null;
        return upLoadRealTime(trackBean);
    }

    public static JSONObject getErrorTrackData(String viewId, ErrorTrackBean trackLogBean, int originArea) {
        // Same empty-id guard as the other bean-based builders.
        if (TextUtils.isEmpty(trackLogBean.getEvent_id())) {
            FedLog.e(TAG, "This actionTypes must be greater than 200000");
            return null;
        }
        String event = trackLogBean.getEvent_id();

        // Built the same way as the system record, from the ErrorTrackBean's level, data and event
        // class.
        TrackLogBean trackBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), trackLogBean.getLevel(), viewId, 0L, event, LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), trackLogBean.getData(), LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), trackLogBean.getEvent_class(), FedMd5Utils.getFedMD5(), originArea);
        if (saveNoInfo(trackBean)) return null;
        return upLoadRealTime(trackBean);
    }

    /**
     * 组装需要上传的页面数据
     *
     * @param trackEvent
     * @return
     */
    private static JSONObject upLoadRealTime(TrackLogBean trackEvent) {
        // Without a shared instance, nothing is queued and the JSON is returned without the
        // channel check.
        if (LiTrack.sharedInstance() == null) return trackEvent.toJSON();
        int infoSupplyType = LiTrack.sharedInstance().getInternalConfig().getAutoTrackerType();
        // Type 2 queues a NetworkFilteredRealTimeEvent only when the login id or internal id is in
        // the configured lists; types 1 and 3 always queue an AutoTrackRealTimeEvent. Any other
        // type queues nothing: with type 0, no event is queued but the JSON is still returned
        // unless the channel type is 3.
        if (infoSupplyType == 2) {
            if (checkRealTime()) {
                LiTrack.sharedInstance().addRealTimeTrackEvent(new NetworkFilteredRealTimeEvent(trackEvent));
            }
        } else if (infoSupplyType == 1 || infoSupplyType == 3) {
            LiTrack.sharedInstance().addRealTimeTrackEvent(new AutoTrackRealTimeEvent(trackEvent));
        }
        return checkoutJson(trackEvent);
    }


    /**
     * 定制ID判断
     *
     * @return
     */
    private static boolean checkRealTime() {
        // The login id is checked against the aid list first, then the internal id against the did
        // list; the first match returns true. Any exception ends the check with false. A null
        // login id matches no aid entry, and the did list is still read.
        try {
            // With no shared instance, neither id list is read and the check fails.
            if (LiTrack.sharedInstance() == null) return false;
            String aid = LiTrack.sharedInstance().getLoginId();
            String did = LiTrack.sharedInstance().getInternalId();
            List<String> supplementAID = LiTrack.sharedInstance().getInternalConfig().getNetWorkAid();
            if (supplementAID != null && supplementAID.size() > 0) {
                for (int i = 0; i < supplementAID.size(); i++) {
                    String temp = supplementAID.get(i);
                    if (aid != null && aid.equals(temp)) {
                        return true;
                    }
                }
            }

            List<String> supplementDID = LiTrack.sharedInstance().getInternalConfig().getNetWorkDid();
            if (supplementDID != null && supplementDID.size() > 0) {
                for (int i = 0; i < supplementDID.size(); i++) {
                    String temp = supplementDID.get(i);
                    if (did.equals(temp)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Only a fixed message is logged; the exception itself is dropped and the method falls
            // through to false.
            FedLog.i(TAG, "checkTempCollection fail");
        }
        return false;
    }

    /**
     * A start time of zero or below returns null at once, so nothing is stored or queued. A start
     * time of 0 never reaches saveNoInfo.
     */
    public static JSONObject getAppStartData(String viewId, long startTime, int type, int originArea) {
        if (startTime <= 0) return null;
        String data = getAppStartTime(startTime, type);
        if (TextUtils.isEmpty(data)) return null;
        TrackLogBean trackLogBean = new TrackLogBean(PlatformType.ANDROID_APP.value(), LevelType.BEHAVIOR_LEVEL.value(), viewId, 0L, ActionType.APPSTAET_ACTION_TYPE.getDescription(), LiTrack.sharedInstance().getSessionId(), FedTrackDatabaseHelper.getInstance().getDeviceInfo(), data, LiTrack.sharedInstance().getConfigOptions().getProjectId(), LiTrack.sharedInstance().getLoginId(), LiTrack.sharedInstance().getAppGeo().get(), LiTrack.sharedInstance().getAccountIdSup(), "autotrack", FedMd5Utils.getFedMD5(), originArea);
        // This log runs before the device-id check, so records that end up stored locally are
        // logged too.
        FedLog.e("getAppStartData", trackLogBean.toJSON().toString());
        if (saveNoInfo(trackLogBean)) return null;
        return upLoadRealTime(trackLogBean);
    }

    /**
     * Builds the JSON by string concatenation: type 1 with start time 1200 gives
     * {"type":1,"time":1200}.
     */
    private static String getAppStartTime(long startTime, int type) {
        String json = "";
        try {
            json = "{" + "\"type\":" + type + "," + "\"time\":" + startTime + "}";
        } catch (Exception e) {
        }
        return json;
    }


    /**
     * Values that change at runtime are read fresh on every call. If any getter throws, the
     * remaining keys are left out and a partly filled object is returned.
     */
    public static JSONObject getPresetProperties(Context context) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("lib", "FedTrackSDK");
            properties.put("lib_version", "5.8.0");
            properties.put("os", "Android");
            properties.put("os_version", DeviceUtils.getOS());
            properties.put("battery", DeviceUtils.getBattery_Capacity(context));
            properties.put("network_type", NetworkUtils.networkType(context));
            properties.put("memory", DeviceUtils.getAppMemory(context));
            properties.put("app_version", AppInfoUtils.getAppVersionName(context));
            properties.put("app_versionCode", AppInfoUtils.getVersionCode(context));
            properties.put("RAM", DeviceUtils.getRamFreeSpace(context));
            properties.put("ROM", DeviceUtils.getRomFreeSpace());
            // The CPU value has a percent sign appended, so a reading of 12 is stored as the
            // string "12%".
            properties.put("cpu_rate", PerformanceDataManager.getInstance().getCpuData() + "%");
            properties.put("operators", FedTrackDataUtils.getCarrier(context));
            properties.put("sdk_data_channel", "1");
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return properties;
    }

    /**
     * Device facts plus the one id and oaid from LiTrack. An empty ABI array makes the [0] read
     * throw, which leaves cpu, cpu_name, brand, oneid and oaid out of the returned object.
     */
    public static JSONObject getFixedPresetProperties(Context context) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("product", DeviceUtils.getManufacturer());
            properties.put("model", DeviceUtils.getModel());
            properties.put("orientation", DeviceUtils.isScreenOriatationPortrait(context));
            properties.put("cpu", DeviceUtils.getCpu_ABI()[0]);
            properties.put("cpu_name", DeviceUtils.getCpuName());
            properties.put("brand", DeviceUtils.getBrand());
            properties.put("oneid", LiTrack.sharedInstance().getOneId());
            properties.put("oaid", LiTrack.sharedInstance().getOaId());
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return properties;
    }

    /* 获取当前屏幕内容*/
    public static String traverseViewContent(final StringBuilder sb, ViewGroup view) {

        // Depth-first walk that appends the text of every visible leaf view, each followed by "-",
        // to the shared builder. A TextView "OK" and a Button "Cancel" give "OK-Cancel-".
        // Invisible or gone children and their whole subtrees are skipped.
        try {
            if (view == null) {
                return sb.toString();
            }
            final int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = view.getChildAt(i);
                CharSequence text_content = null;
                if (child.getVisibility() == View.VISIBLE) {
                    if (child instanceof ViewGroup) {
                        // The recursive call writes into the same builder, so its return value is
                        // not needed.
                        traverseViewContent(sb, (ViewGroup) child);

                    } else {
                        // Subclasses are tested before Button and TextView, which they extend, so
                        // each widget gets its own rule; ToggleButton must come before Button to
                        // report its on or off text.
                        if (child instanceof CheckBox) {
                            text_content = ((CheckBox) child).getText();
                        } else if (child instanceof SwitchCompat) {
                            // A SwitchCompat always reports its on-text, whatever its checked
                            // state.
                            text_content = ((SwitchCompat) child).getTextOn();
                        } else if (child instanceof RadioButton) {
                            text_content = ((RadioButton) child).getText();
                        } else if (child instanceof ToggleButton) {

                            final ToggleButton toggle = (ToggleButton) child;
                            if (toggle.isChecked()) {
                                text_content = toggle.getTextOn();
                            } else {
                                text_content = toggle.getTextOff();
                            }
                        } else if (child instanceof Button) {
                            text_content = ((Button) child).getText();
                        } else if (child instanceof CheckedTextView) {
                            text_content = ((CheckedTextView) child).getText();
                        } else if (child instanceof TextView) {
                            text_content = ((TextView) child).getText();
                        } else if (child instanceof ImageView) {
                            // ImageButton also lands here because it extends ImageView; only a
                            // non-empty content description is used.
                            ImageView imageView = (ImageView) child;

                            String contentDescription = imageView.getContentDescription() == null ? null : imageView.getContentDescription().toString();

                            if (!TextUtils.isEmpty(contentDescription)) {
                                text_content = imageView.getContentDescription().toString();
                            }
                        }

                        if (!TextUtils.isEmpty(text_content)) {
                            sb.append(text_content.toString()).append("-");
                        }
                    }
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // Text gathered before the exception is still returned.
            e.printStackTrace();
            return sb.toString();
        }
    }

    /**
     * device_id 为空时先将数据存入数据库
     *
     * @param trackLogBean
     */
    private static boolean saveNoInfo(TrackLogBean trackLogBean) {
        // A null bean counts as handled: callers get true and return null, and nothing is stored.
        if (trackLogBean == null) return true;
        // With an empty device id, the whole bean is kept as JSON in the data column of the event
        // table, created_at is set to 0, and true tells the caller to stop before any upload.
        if (TextUtils.isEmpty(trackLogBean.getDevice_id())) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("data", trackLogBean.toJSON().toString());
            contentValues.put("created_at", 0);
            FedTrackDBDataHelper.getInstance().insert(DbParams.getInstance().getEventUri(), contentValues);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 根据 Context 获取 Activity
     *
     * @param context
     * @return 可能为 null
     */
    public static Activity getActivityFromContext(Context context) {
        // Unwraps a chain of ContextWrapper objects through getBaseContext until an Activity
        // appears. The loop ends at the first context that is not a wrapper, including null, and
        // the method then returns null. A ContextThemeWrapper around an Activity is unwrapped in
        // one step.
        Activity activity = null;
        try {
            if (null != context) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if (context instanceof ContextWrapper) {
                    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * 根据 View 获取 Activity
     *
     * @param view
     * @return 可能为 null
     */
    public static Activity getActivityFromView(View view) {
        // Starts from the view's own context and unwraps it the same way as
        // getActivityFromContext; a null view returns null at once.
        Activity activity = null;
        if (null == view) {
            return null;
        }
        try {
            Context context = view.getContext();
            if (null != context) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if (context instanceof ContextWrapper) {
                    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * 组装内存信息数据
     *
     * @param data
     * @param type
     * @param originArea
     * @return
     */
    public static String getAppMemory(String data, long type, String viewId, int originArea) {
        // A positive type writes "type":0 and zero or below writes "type":1. Data is inserted
        // unquoted, so it must already be a valid JSON value: data "1024" with type 5 gives
        // {"type":0,"memory":1024}.
        String json = "";
        if (type > 0) {
            json = "{" + "\"type\":0," + "\"memory\":" + data + "}";
        } else {
            json = "{" + "\"type\":1," + "\"memory\":" + data + "}";
        }
        // The record is built through the unchecked overload at behaviour level, with
        // MEMORY_ACTION_TYPE's description as its action and "autotrack" as its class.
        JSONObject userTrackData = getUserTrackData(LevelType.BEHAVIOR_LEVEL.value(), ActionType.MEMORY_ACTION_TYPE.getDescription(), ActionType.MEMORY_ACTION_TYPE.value(), json, viewId, "autotrack", originArea);

        // Null comes back when the record was stored locally or the channel type is 3; both cases
        // are reported as an empty string.
        if (userTrackData == null) {
            return "";
        }
        String msg = userTrackData.toString();
        return msg;
    }


    /**
     * 获取元素内容和类型
     *
     * @param view
     * @return
     */
    public static String getElementContent(View view) {
        // Uses the same subclass ordering as traverseViewContent, and also covers SeekBar progress
        // and RatingBar rating as strings, so a rating of 3.5 gives "3.5". An ImageView, or any
        // unlisted view, yields null.
        if (view == null)
            return null;
        CharSequence text = null;
        if (view instanceof CheckBox) {
            text = ((CheckBox) view).getText();
        } else if (view instanceof SwitchCompat) {
            text = ((SwitchCompat) view).getTextOn();
        } else if (view instanceof RadioButton) {
            text = ((RadioButton) view).getText();
        } else if (view instanceof ToggleButton) {

            final ToggleButton toggle = (ToggleButton) view;
            if (toggle.isChecked()) {
                text = toggle.getTextOn();
            } else {
                text = toggle.getTextOff();
            }
        } else if (view instanceof Button) {
            text = ((Button) view).getText();
        } else if (view instanceof CheckedTextView) {
            text = ((CheckedTextView) view).getText();
        } else if (view instanceof TextView) {
            text = ((TextView) view).getText();
        } else if (view instanceof SeekBar) {
            text = String.valueOf(((SeekBar) view).getProgress());
        } else if (view instanceof RatingBar) {
            text = String.valueOf(((RatingBar) view).getRating());
        }
        return text == null ? null : text.toString();
    }


    /**
     * Returns a fixed label for the first matching class. ImageButton is tested before ImageView
     * because it extends ImageView, and any unlisted view gives null.
     */
    public static String getElementType(View view) {
        if (view == null)
            return null;
        String type = null;
        if (view instanceof CheckBox) {
            type = "CheckBox";
        } else if (view instanceof SwitchCompat) {
            type = "SwitchCompat";
        } else if (view instanceof RadioButton) {
            type = "RadioButton";
        } else if (view instanceof ToggleButton) {
            type = "ToggleButton";
        } else if (view instanceof Button) {
            type = "Button";
        } else if (view instanceof CheckedTextView) {
            type = "CheckedTextView";
        } else if (view instanceof TextView) {
            type = "TextView";
        } else if (view instanceof ImageButton) {
            type = "ImageButton";
        } else if (view instanceof ImageView) {
            type = "ImageView";
        } else if (view instanceof RatingBar) {
            type = "RatingBar";
        } else if (view instanceof SeekBar) {
            type = "SeekBar";
        }

        return type;

    }

    /**
     * 获取 View 的资源 id 名称
     *
     * @param view
     * @return
     */
    public static String getViewId(View view) {
        // A view declared with @+id/submit gives "submit". NO_ID gives null, and a failed name
        // lookup, including one on a null view, is swallowed and also gives null.
        String result = null;
        try {
            if (view.getId() != View.NO_ID) {
                result = view.getContext().getResources().getResourceEntryName(view.getId());
            }

        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 单条发送指定事件
     *
     * @param trackLogBean
     */
    public static void uploadEventRealTime(TrackLogBean trackLogBean) {
        // Each of the five public upload methods delegates to its private send method, and all
        // five send the bean's JSON through the same RealTimeUpload.realTimeUp call.
        sendEventRealTime(trackLogBean);
    }

    public static void uploadPageRealTime(TrackLogBean trackLogBean) {
        sendPageRealTime(trackLogBean);
    }

    public static void uploadBusinessRealTime(TrackLogBean trackLogBean) {
        sendBusinessRealTime(trackLogBean);
    }

    public static void uploadRealTimeUnchecked(TrackLogBean trackLogBean) {
        sendRealTimeUnchecked(trackLogBean);
    }

    public static void uploadRealTimeNetwork(TrackLogBean trackLogBean) {
        sendRealTimeNetwork(trackLogBean);
    }

    /**
     * Sends right away with no device-id or channel check; the caller must supply a fully built
     * bean.
     */
    private static void sendEventRealTime(TrackLogBean bean) {
        RealTimeUpload.getInstance().realTimeUp(bean.toJSON());
    }

    private static void sendPageRealTime(TrackLogBean bean) {
        RealTimeUpload.getInstance().realTimeUp(bean.toJSON());
    }

    private static void sendBusinessRealTime(TrackLogBean bean) {
        RealTimeUpload.getInstance().realTimeUp(bean.toJSON());
    }

    private static void sendRealTimeUnchecked(TrackLogBean bean) {
        RealTimeUpload.getInstance().realTimeUp(bean.toJSON());
    }

    private static void sendRealTimeNetwork(TrackLogBean bean) {
        RealTimeUpload.getInstance().realTimeUp(bean.toJSON());
    }


    /**
     * Channel type 3 hands callers null even though the record may already be queued; any other
     * value returns the bean's JSON.
     */
    private static JSONObject checkoutJson(TrackLogBean trackEvent) {
        if (LiTrack.sharedInstance() == null) return trackEvent.toJSON();
        return LiTrack.sharedInstance().getInternalConfig().getChannelType() == 3 ? null : trackEvent.toJSON();
    }
}
