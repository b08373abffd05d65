/*
 * Filters tracked events against configured whitelists and sends accepted event records to a
 * log-sync API. getInstance lazily builds one shared instance under a class lock, and the
 * constructor takes the sync API from FedTrackApiManager. realTimeUp parses an event JSON into a
 * TrackLogBean and stamps its device info with sdk_data_channel. It then either passes the record
 * back to LiTrack's trackInternal with code 2000 or pushes it on an IO thread with results
 * observed on the main thread.
 */
package com.prilania.fed.sdk.track.realtime;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.bean.TrackLogBean;
import com.prilania.fed.sdk.track.manager.FedTrackApiManager;
import com.prilania.fed.sdk.track.network.AppLogSyncApi;
import com.prilania.fed.sdk.track.util.FedLog;
import com.prilania.fed.sdk.track.util.JSONUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealTimeUpload {

    private static RealTimeUpload realTimeUpload;
    private AppLogSyncApi mAppLogSyncApi;

    private RealTimeUpload() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The API is read once here, so a null result makes every later realTimeUp call do
        // nothing.
        mAppLogSyncApi = FedTrackApiManager.getInstance().getAppLogSyncApi();
    }
    public static RealTimeUpload getInstance() {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The class lock keeps concurrent callers from creating two instances.
        synchronized (RealTimeUpload.class) {
            try {
                if (realTimeUpload == null) {
                    realTimeUpload = new RealTimeUpload();
                }
            } catch (Exception e) {
                // If construction throws, the error is only logged and the field stays null, so
                // null is returned and the next call retries.
                FedLog.printStackTrace(e);
            }
            return realTimeUpload;
        }
    }


    /**
     * Returns true when the event name matches no whitelist pattern, or when the config or
     * whitelist is missing. Returns false when any pattern matches or LiTrack is absent.
     */
    public boolean ignoreEvent(String str) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (LiTrack.sharedInstance() != null) {
            try {
                if (LiTrack.sharedInstance().getConfigOptions() != null) {
                    List whitelist = LiTrack.sharedInstance().getConfigOptions().getWhitelist();
                    if (whitelist != null) {
                        int size = whitelist.size();
                        for (int i = 0; i < size; i++) {
                            if (checkEventName(str, (String) whitelist.get(i))) {
                                return false;
                            }
                        }

                    }
                }
                return true;
            } catch (Exception e) {
                FedLog.printStackTrace(e);
                // A null whitelist entry or an invalid regex throws inside checkEventName. That
                // lands here, so the event is not ignored.
                return false;
            }
        }
        return false;
    }


    // Whitelist entries are matched case-insensitively as regular expressions
    private boolean checkEventName(String str, String str2) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Uses find, so a pattern matching any substring counts. For example, pattern "pay"
        // accepts event "order_PAY_done".
        return Pattern.compile(str2.toUpperCase()).matcher(str.toUpperCase()).find();
    }


    /**
     * Event ids that do not contain li_autotrack always qualify. Ids that contain it qualify only
     * on an exact match in the auto-tracker whitelist.
     */
    private boolean checkEventRealTime(String event_id) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            if (event_id.indexOf(LI_AUTOTRACK) == -1) {
                return true;
            } else {
                List<String> autoTrackerWhiteList = LiTrack.sharedInstance().getInternalConfig().getAutoTrackerWhiteList();
                if (autoTrackerWhiteList != null && autoTrackerWhiteList.size() > 0) {
                    for (int i = 0; i < autoTrackerWhiteList.size(); i++) {
                        if (event_id.equals(autoTrackerWhiteList.get(i))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure here, such as a null event id or internal config, makes the event count as
            // not qualifying.
            FedLog.i(TAG, "checkTempCollection fail");
        }
        return false;
    }

    private final static String LI_AUTOTRACK = "li_autotrack";
    private static final String TAG = "RealTimeUpload";

    public void realTimeUp(JSONObject jSONObject) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiTrack liTrack = LiTrack.sharedInstance();
        if (liTrack == null) {
            return;
        }
        int channelType = liTrack.getInternalConfig().getChannelType();
        // Channel type 1 disables real-time upload entirely.
        if (channelType == 1) {
            return;
        }
        int autoTrackerType = liTrack.getInternalConfig().getAutoTrackerType();
        if (mAppLogSyncApi != null && jSONObject != null) {
            try {
                JSONUtils jsonUtils = new JSONUtils(jSONObject.toString());
                TrackLogBean trackLogBean = (TrackLogBean) jsonUtils.getBean(TrackLogBean.class);
                JSONObject jobj = new JSONObject(trackLogBean.getDevice_info());
                FedLog.i(TAG, "Event_id=" + trackLogBean.getEvent_id());
                // "2" is the default channel, used whenever the channel type is not 3.
                String channel = "2";
                // With both types 3, an unlisted li_autotrack event is not dropped. It is tagged
                // "0" and re-queued through trackInternal instead of being uploaded.
                if (channelType == 3 && autoTrackerType == 3 && !checkEventRealTime(trackLogBean.getEvent_id())) {
                    channel = "0";
                    jobj.put("sdk_data_channel", channel);
                    trackLogBean.setDevice_info(jobj.toString());
                    trackLogBean.setSdk_session_index(liTrack.getRealSessionIndex());
                    liTrack.trackInternal(2000, trackLogBean.toJSON());

                } else {

                    // With auto-tracker type 3 and any other channel type, such an event is
                    // discarded. For example, channel type 2 with "li_autotrack_x" unlisted
                    // returns here.
                    if (autoTrackerType == 3 && !checkEventRealTime(trackLogBean.getEvent_id())) {
                        return;
                    }
                    if (channelType == 3) {
                        channel = "0";
                    }
                    jobj.put("sdk_data_channel", channel);
                    trackLogBean.setDevice_info(jobj.toString());
                    trackLogBean.setSdk_session_index(liTrack.getRealSessionIndex());
                    // The push result is only logged, so a failed upload is not retried or
                    // re-queued.
                    mAppLogSyncApi.push(trackLogBean)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onNext(Object stringHttpResult) {
                                    FedLog.i("RealTimeUpload", "stringHttpResult=" + stringHttpResult);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    FedLog.i("RealTimeUpload", "throwable=" + throwable);

                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                }

            } catch (Exception e) {
                // Parse failures, such as a malformed device_info string, drop the event after
                // logging.
                FedLog.printStackTrace(e);
            }
        }
    }
}
