package com.prilania.fed.sdk.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.prilania.android.business.common.log.LogUpApi;
import com.prilania.fed.sdk.track.auto.FedDataAutoTrackHelper;
import com.prilania.fed.sdk.track.collection.CollectionUploadFileKey;
import com.prilania.fed.sdk.track.config.CollectionLoader;
import com.prilania.fed.sdk.track.data.FedTrackDatabaseHelper;
import com.prilania.fed.sdk.track.data.save.bean.LogStorage;
import com.prilania.fed.sdk.track.data.save.dao.Dao;
import com.prilania.fed.sdk.track.data.save.factory.app.AppLogFactory;
import com.prilania.fed.sdk.track.data.save.upload.UploadFile;
import com.prilania.fed.sdk.track.manager.FedTrackApiManager;
import com.prilania.fed.sdk.track.thread.FedThread;
import com.prilania.fed.sdk.track.util.AssemblyDataUtils;
import com.prilania.fed.sdk.track.util.DeviceUtils;
import com.prilania.fed.sdk.track.util.FileUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The tracking SDK's hub: its settings, ids and urls, the event entry points, the store of log
 * files (one folder per type: 1000 errors, 2000 user, 3000 system) and their upload.
 */
public class LiTrack {
    private static volatile LiTrack sInstance;

    private final Context mContext;
    private final ConfigOptions mConfigOptions;
    private final InternalConfig mInternalConfig = new InternalConfig();
    private final FedThread mFedThread = new FedThread();
    private final AtomicReference<String> mAppGeo = new AtomicReference<>("");
    private final String mSessionId = UUID.randomUUID().toString();
    private Dao mDao;
    private AppLogFactory mLogFactory;
    private String mLogRoot;
    private String mCurrentUrl = "";
    private String mLastCurrentUrl = "";
    private String mReferUrl = "";
    private long mPageSessionId;

    /** Null until init; on another thread, waits while init runs. */
    public static synchronized LiTrack sharedInstance() {
        return sInstance;
    }

    /** Starts the SDK once; page events of every Activity are tracked from then on. */
    public static synchronized LiTrack init(Context context, ConfigOptions options) {
        if (sInstance == null) {
            sInstance = new LiTrack(context.getApplicationContext(), options);
            boolean ready = false;
            try {
                // the log root depends on the debug mode read through sharedInstance()
                sInstance.mLogRoot = FileUtil.getTrackFilePath((Application) sInstance.mContext, "/fed_log/");
                sInstance.mDao = new Dao(sInstance.mContext, new LogStorage(sInstance.mLogRoot));
                sInstance.mLogFactory = new AppLogFactory(sInstance.mDao);
                sInstance.mLogFactory.start();
                FedTrackDBDataHelper.init(sInstance.mContext).saveTrack();
                if (sInstance.mContext instanceof Application) {
                    ((Application) sInstance.mContext).registerActivityLifecycleCallbacks(new PageCallbacks());
                }
                ready = true;
            } finally {
                if (!ready) {
                    sInstance = null;
                }
            }
        }
        return sInstance;
    }

    private LiTrack(Context context, ConfigOptions options) {
        mContext = context;
        mConfigOptions = options;
    }

    public Context getContext() {
        return mContext;
    }

    public ConfigOptions getConfigOptions() {
        return mConfigOptions;
    }

    public ConfigOptions getDebugMode() {
        return mConfigOptions;
    }

    public InternalConfig getInternalConfig() {
        return mInternalConfig;
    }

    public FedThread getFedThread() {
        return mFedThread;
    }

    public LogUpApi getLogUpApi() {
        return mConfigOptions.logUpApi != null ? mConfigOptions.logUpApi : FedTrackApiManager.getInstance();
    }

    public String getDeviceId() {
        return DeviceUtils.getDeviceId(mContext);
    }

    public String getSessionId() {
        return mSessionId;
    }

    public int getRealSessionIndex() {
        return 0;
    }

    public String getLoginId() {
        return mConfigOptions.loginId;
    }

    public String getAccountIdSup() {
        return "";
    }

    public String getInternalId() {
        return getDeviceId();
    }

    public String getOneId() {
        return "";
    }

    public String getOaId() {
        return "";
    }

    public AtomicReference<String> getAppGeo() {
        return mAppGeo;
    }

    public CollectionUploadFileKey getUserProperty() {
        return (CollectionUploadFileKey) CollectionLoader.loadPersistent("user_property");
    }

    public long getSaveUploadFileTime() {
        String time = ((CollectionUploadFileKey) CollectionLoader.loadPersistent("upload_file_time")).get();
        return time.isEmpty() ? 0 : Long.parseLong(time);
    }

    public void setSaveUploadFileKeyTime(long time) {
        ((CollectionUploadFileKey) CollectionLoader.loadPersistent("upload_file_time")).commit(String.valueOf(time));
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public void setCurrentUrl(String url) {
        mCurrentUrl = url;
    }

    public void setLastCurrentUrl(String url) {
        mLastCurrentUrl = url;
    }

    public void setReferUrl(String url) {
        mReferUrl = url;
    }

    public void setPageSessionId(long id) {
        mPageSessionId = id;
    }

    /** Auto-tracked kinds switched off by the options' mask (4 clicks, 16 page in/out, 32 page end). */
    public boolean isAutoTrackEventTypeIgnored(int type) {
        return (mConfigOptions.ignoredAutoTrackTypes & type) != 0;
    }

    /** One event of a log type; without a device id yet it waits in the events table. */
    public void track(int type, String level, String actionType, int actionValue, String data, String eventClass) {
        JSONObject json = AssemblyDataUtils.getUserTrackData(level, actionType, actionValue, data, getDeviceId(), eventClass, 0);
        if (json != null) trackInternal(type, json);
    }

    public void pageTrack(String pageId, Map<String, Object> data, Map<String, Object> pageEx, Map<String, Object> globalEx, int pageType) {
        JSONObject json = AssemblyDataUtils.getUserPageTrackData(pageId, getDeviceId(), data, pageEx, globalEx, pageType, 0);
        if (json != null) trackInternal(2000, json);
    }

    /** One custom event of the app (EventTracker). */
    public void eventTrack(String eventKey, Map<String, Object> data) {
        JSONObject json = AssemblyDataUtils.getUserEventTrackData(eventKey, getDeviceId(), data, null, null, 0);
        if (json != null) trackInternal(2000, json);
    }

    public void appStartTrack(long startTime, int type) {
        JSONObject json = AssemblyDataUtils.getAppStartData(getDeviceId(), startTime, type, 0);
        if (json != null) trackInternal(2000, json);
    }

    public void addRealTimeTrackEvent(Runnable event) {
        mFedThread.execute(event);
    }

    /** Appends the event as a line to the newest log file of its type. */
    public void trackInternal(int type, JSONObject json) {
        List<String> files = mDao.getTables(type);
        if (files.isEmpty()) return;
        mDao.setLogBean(type, files.get(files.size() - 1), json.toString() + "\n");
    }

    /** Zips all stored log files and puts them to object storage. */
    public void flushSync() {
        UploadFile.getInstance().init(mLogRoot, mContext.getCacheDir().getAbsolutePath() + "/fed_zip/", new ArrayList<>(Collections.singletonList("all")));
    }

    /** Calls the page hooks for every Activity and counts the started ones. */
    private static class PageCallbacks implements Application.ActivityLifecycleCallbacks {
        private int started;

        public void onActivityCreated(Activity a, Bundle b) {
            FedDataAutoTrackHelper.trackActivityOnCreate(a);
        }

        public void onActivityStarted(Activity a) {
            FedTrackDatabaseHelper.getInstance().commitActivityCount(++started);
            FedDataAutoTrackHelper.trackActivityOnStart(a);
        }

        public void onActivityResumed(Activity a) {
        }

        public void onActivityPaused(Activity a) {
            FedDataAutoTrackHelper.trackActivityOnPause(a);
        }

        public void onActivityStopped(Activity a) {
            FedTrackDatabaseHelper.getInstance().commitActivityCount(--started);
        }

        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        public void onActivityDestroyed(Activity a) {
            FedDataAutoTrackHelper.trackActivityOnDestroy(a);
        }
    }

    /** Settings the app gives at start. */
    public static class ConfigOptions {
        String projectId = "";
        String serverUrl = "fed_track";
        String loginId = "";
        long flushBulkSize = 100 * 1024;
        boolean enableTrackAppFlush = true;
        boolean debugMode;
        int ignoredAutoTrackTypes;
        List<String> whitelist;
        LogUpApi logUpApi;

        public ConfigOptions(String projectId) {
            this.projectId = projectId;
        }

        public ConfigOptions setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public ConfigOptions setLogUpApi(LogUpApi api) {
            this.logUpApi = api;
            return this;
        }

        public String getProjectId() {
            return projectId;
        }

        public List getWhitelist() {
            return whitelist;
        }

        public long getmFlushBulkSize() {
            return flushBulkSize;
        }

        public boolean ismEnableTrackAppFlush() {
            return enableTrackAppFlush;
        }

        public String getmServerUrl() {
            return serverUrl;
        }

        public boolean isDebugMode() {
            return debugMode;
        }
    }

    /** Settings the backend may hand down: how real-time sending runs and whom it collects for. */
    public static class InternalConfig {
        int autoTrackerType = 1;
        int channelType = 2;
        List<String> autoTrackerWhiteList = new ArrayList<>();
        List<String> netWorkUrl = new ArrayList<>();
        List<String> netWorkAid = new ArrayList<>();
        List<String> netWorkDid = new ArrayList<>();

        public int getAutoTrackerType() {
            return autoTrackerType;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public List<String> getAutoTrackerWhiteList() {
            return autoTrackerWhiteList;
        }

        public List<String> getNetWordUrl() {
            return netWorkUrl;
        }

        public List<String> getNetWorkAid() {
            return netWorkAid;
        }

        public List<String> getNetWorkDid() {
            return netWorkDid;
        }
    }
}
