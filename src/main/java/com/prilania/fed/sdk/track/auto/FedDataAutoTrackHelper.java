/*
 * Records automatic analytics events for app startup, activity and fragment page visits, and user
 * clicks, and hooks a logging interceptor into OkHttp builders. Every entry point is a public
 * static hook that builds a JSONObject of properties and hands it to
 * LiTrack.sharedInstance().track with the "autotrack" source tag, after asking
 * isAutoTrackEventTypeIgnored whether that event type is switched off. Page hooks share plain
 * static fields with no synchronization: the current and previous page ids and session timestamps
 * for activities and fragments. Start hooks set this state and pause hooks read it and then rotate
 * it, so each pause expects a matching earlier start. Click hooks only read it to tag each click
 * with the current page and its session.
 */
package com.prilania.fed.sdk.track.auto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Keep;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.bean.TrackerPage;
import com.prilania.fed.sdk.track.bean.TrackerPageEx;
import com.prilania.fed.sdk.track.config.ActionType;
import com.prilania.fed.sdk.track.config.LevelType;
import com.prilania.fed.sdk.track.data.FedTrackDatabaseHelper;
import com.prilania.fed.sdk.track.network.HttpLogInterceptor;
import com.prilania.fed.sdk.track.util.AssemblyDataUtils;
import com.prilania.fed.sdk.track.util.FedLog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 全埋点工具类
 */
public class FedDataAutoTrackHelper {
    /**
     * Start point used for the cold-start duration; assigned from one of the three captured
     * timestamps each time appStartTime reports.
     */
    private static long mStartTime;
    /**
     * Time of the first activity onCreate seen since the last report; set only while it is 0, so
     * later creations cannot move it forward.
     */
    private static long mOnCreateTime;
    /**
     * Time captured in attachBaseContext; when non-zero it takes priority over the other two start
     * timestamps.
     */
    private static long mAttachInitTime;
    /**
     * Page id of the activity now in front, or "" after a pause has cleared it.
     */
    private static String mCurrentActivity = "";
    /**
     * Millisecond timestamp that identifies the current activity visit; 0 means no visit is open,
     * and the pause hook also uses it as the visit's start time.
     */
    private static long mPageSessionId;
    /**
     * Page id of the previous activity (or a page id set by the RN and out-of-tree hooks),
     * reported as refer_url.
     */
    private static String mOldActivity = "";
    /**
     * While true, setCurrentUrl ignores every call; trackActivityOnStartForOut sets it and
     * trackActivityOnStart clears it.
     */
    private static boolean isRNStatus;

    /**
     * Fragment-level counterparts of the activity fields, kept separately so a fragment visit does
     * not overwrite the activity it sits in.
     */
    private static String mCurrentFragment = "";
    private static String mOldFragment = "";
    /**
     * Time of the latest activity start; appStartTime falls back to it when neither earlier
     * timestamp is set.
     */
    private static long mOnStartTime;
    /**
     * Start time of the current fragment visit, 0 when none is open; fragment exposure time is
     * measured from it.
     */
    private static long mPageFragmentSessionId;

    /**
     * Reports cold-start duration only when the database counts exactly one activity. The source
     * is picked in order attach time, then onCreate time, then onStart time, and passed with a
     * second argument of 0, 2 or 1 respectively. Example: attach at 1000 ms and focus at 1850 ms
     * reports 850 with 0. Used timestamps are zeroed so a later focus does not report again from
     * them; the onStart time is never zeroed.
     */
    private static void appStartTime() {
        try {
            if (FedTrackDatabaseHelper.getInstance().getActivityCount() == 1) {
                FedLog.e("appStartTime", System.currentTimeMillis() + "");
                if (mAttachInitTime > 0) {
                    mStartTime = mAttachInitTime;
                    LiTrack.sharedInstance().appStartTrack(System.currentTimeMillis() - mStartTime, 0);
                    mAttachInitTime = 0;
                    mOnCreateTime = 0;
                } else if (mOnCreateTime > 0){
                    mStartTime = mOnCreateTime;
                    LiTrack.sharedInstance().appStartTrack(System.currentTimeMillis() - mStartTime, 2);
                    mOnCreateTime = 0;
                }else{
                    mStartTime = mOnStartTime;
                    LiTrack.sharedInstance().appStartTrack(System.currentTimeMillis() - mStartTime, 1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 记录App启动时间:在attachBaseContext中调用
     */
    @Keep
    public static void trackAttachBaseContext(Object object) {
        // Only stores the time; nothing is reported until the first window focus reaches
        // appStartTime.
        mAttachInitTime = System.currentTimeMillis();
    }

    /**
     * 记录当前页面地址
     *
     * @param object 当前 Activity
     */
    private static void initCurrentUrl(Object object) {
        // A page registered with the manager supplies its own page id; otherwise the activity's
        // canonical class name is used. The caller must pass a non-null object, because getClass
        // is called on it.
        TrackerPage page = FedDataAutoTrackManage.getSingleton().getTrackerPage(object);
        String pageId = page == null ? object.getClass().getCanonicalName() : page.getPageId();
        setCurrentUrl(pageId);
    }

    /**
     * Closing a visit clears both fields, so the next start hook opens a fresh session.
     */
    private static void resetCurrentUrl() {
        mCurrentActivity = "";
        mPageSessionId = 0;
    }

    /**
     * Updates both LiTrack's current and last-current URL plus the local field, except while an RN
     * page is active, when all three stay as they are.
     */
    private static void setCurrentUrl(String pageId){
        if(isRNStatus){
            return;
        }
        LiTrack.sharedInstance().setCurrentUrl(pageId);
        LiTrack.sharedInstance().setLastCurrentUrl(pageId);
        mCurrentActivity = pageId;
    }

    /**
     * Unlike setCurrentUrl this ignores isRNStatus, so an RN page always becomes the refer page
     * for the next visit.
     */
    private static void setReferUrl(String pageId) {
        LiTrack.sharedInstance().setReferUrl(pageId);
        mOldActivity = pageId;
    }


    private static void setPageSessionId(long sessionId) {
        LiTrack.sharedInstance().setPageSessionId(sessionId);
        mPageSessionId = sessionId;
    }

    /**
     * $AppViewScreen
     */
    @Keep
    public static void trackActivityOnStart(Object object) {
        try {
            // Returning here still runs the finally block, so isRNStatus is cleared even when page
            // events are ignored.
            if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(16)) {
                return;
            }
            // Recorded before any session logic so appStartTime can fall back to it if no attach
            // or onCreate time exists.
            mOnStartTime = System.currentTimeMillis();
            // The session id survives from onCreate if no pause has cleared it, so a create
            // followed by a start shares one session; after a pause it is 0 and a new one is made.
            if (mPageSessionId == 0) {
                setPageSessionId(System.currentTimeMillis());
            }

            JSONObject trackProperties = new JSONObject();
            if (object != null) {
                // Order matters: the current URL must be set before updateCurrentActivityPageId
                // and before current_url is read below. If isRNStatus is still true at this point,
                // setCurrentUrl leaves mCurrentActivity as it was.
                initCurrentUrl(object);
                updateCurrentActivityPageId(object);

                trackProperties.put("current_url", mCurrentActivity);
                trackProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                trackProperties.put("page_session_id", mPageSessionId);

                // The page-in event is sent only for a non-null activity, unlike the create,
                // destroy and pause events, which are sent even with empty properties.
                LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_IN.getDescription(), ActionType.PAGE_IN.value(), trackProperties.toString(), "autotrack");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing the RN flag here re-enables setCurrentUrl for later calls; it runs after
            // this method's own initCurrentUrl.
            isRNStatus = false;
        }

    }

    @Keep
    public static void trackActivityOnCreate(Object object) {
        try {
            // Captured before the ignore check, so cold-start timing works even when page events
            // are disabled.
            if (mOnCreateTime == 0) {
                mOnCreateTime = System.currentTimeMillis();
            }
            if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(16)) {
                return;
            }
            // Every activity creation starts a new session, replacing any open one without a pause
            // event for the old one.
            setPageSessionId(System.currentTimeMillis());

            JSONObject trackProperties = new JSONObject();
            if (object != null) {
                initCurrentUrl(object);
                // current_url here is always the class name, not the registered page id that
                // initCurrentUrl stored.
                trackProperties.put("current_url", object.getClass().getCanonicalName());
                trackProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                trackProperties.put("page_session_id", mPageSessionId);
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_CREATE.getDescription(), ActionType.PAGE_CREATE.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Keep
    public static void trackActivityOnDestroy(Object object) {
        // Destroy events are gated by their own ignore flag 32, separate from the flag 16 used by
        // the other page hooks.
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(32)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            if (object != null) {
                trackProperties.put("current_url", object.getClass().getCanonicalName());
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_DESTROY.getDescription(), ActionType.PAGE_DESTROY.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Keep
    public static void trackActivityOnPause(Object object) {
        // Returning here skips the finally block as well, so the current page is not moved to
        // mOldActivity and the session stays open.
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(16)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            if (object != null) {
                trackProperties.put("current_url", mCurrentActivity);
                trackProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                trackProperties.put("page_session_id", mPageSessionId);
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_OUT.getDescription(), ActionType.PAGE_OUT.value(), trackProperties.toString(), "autotrack");

            //exposure_time
            JSONObject timeProperties = new JSONObject();
            if (object != null) {
                timeProperties.put("current_url", mCurrentActivity);
                timeProperties.put("page_session_id", mPageSessionId);
                timeProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                // Exposure time is the time since the session id was stamped, because the id is
                // itself a millisecond timestamp. Example: session id 10000 and pause at 13500
                // give 3500 ms. If the session id is 0 the value is the whole current epoch time.
                timeProperties.put("exposure_time", System.currentTimeMillis() - mPageSessionId);
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.EXPOSURE_TIME.getDescription(), ActionType.EXPOSURE_TIME.value(), timeProperties.toString(), "autotrack");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if an event failed: the page just left becomes the refer page for the next
            // start, and the current page and session are cleared.
            mOldActivity = mCurrentActivity;
            resetCurrentUrl();
        }
    }

    /**
     * Reports a page supplied by id from outside the activity lifecycle, sending pageTrack with
     * the previous activity as origin and the caller's properties. The finally block sets
     * isRNStatus for every call, even with a null pageId, so later setCurrentUrl calls do nothing
     * until trackActivityOnStart clears it; if the flag is already set, this call's own
     * setCurrentUrl is ignored too.
     */
    public static void trackActivityOnStartForOut(String pageId, Map<String,Object> properties) {
        try {
            JSONObject tipPropertiesCurrent = new JSONObject();
            if (pageId != null) {
                setCurrentUrl(pageId);
                Map<String,Object> orignalData = new TrackerPageEx(mOldActivity).toMap();
                LiTrack.sharedInstance().pageTrack(pageId, properties, null, orignalData,0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isRNStatus = true;
        }
    }

    /**
     * 窗口获得焦点时记录App启动耗时
     */
    @Keep
    public static void trackActivityOnWindow(Object object, boolean hasFocus) {
        // Only gaining focus counts; appStartTime itself limits reporting to the state where
        // exactly one activity exists.
        if (hasFocus) {
            //冷启动app_start
            appStartTime();
        }
    }

    /**
     * 记录AdapterView(ListView ...)的OnItemClick事件
     *
     * @param adapterView         AdapterView
     * @param view                view
     * @param position            Position
     */
    @Keep
    public static void fedTrackViewOnClick(AdapterView adapterView, View view, int position) {
        // Flag 4 gates every click hook in this class.
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            Context context = adapterView.getContext();
            if (context == null) {
                return;
            }

            JSONObject trackProperties = new JSONObject();

            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);

            // Page name comes from the activity behind the context and may be absent; current_url
            // comes from the lifecycle state and may be "" between a pause and the next start.
            Activity activity = AssemblyDataUtils.getActivityFromContext(context);
            String idString = AssemblyDataUtils.getViewId(adapterView);
            if (!TextUtils.isEmpty(idString)) {
                trackProperties.put("$element_id", idString);
            }
            if (activity != null) {
                trackProperties.put("$pageName", activity.getClass().getCanonicalName());
            }

            trackProperties.put("$element_position", String.valueOf(position));
            // A Spinner's content is the selected adapter item, recorded only when that item is a
            // String; other item types leave content out.
            if (adapterView instanceof Spinner) {
                trackProperties.put("$element_type", "Spinner");
                Object itemObject = adapterView.getItemAtPosition(position);
                if (itemObject != null && itemObject instanceof String) {
                    trackProperties.put("$element_content", (String) itemObject);
                }
            } else {
                // ListView and GridView get a type; any other AdapterView that is not a Spinner is
                // sent with no $element_type.
                if (adapterView instanceof ListView) {
                    trackProperties.put("$element_type", "ListView");
                } else if (adapterView instanceof GridView) {
                    trackProperties.put("$element_type", "GridView");
                }
                String elementContent = null;

                if (view instanceof ViewGroup) {
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        elementContent = AssemblyDataUtils.traverseViewContent(stringBuilder, (ViewGroup) view);
                        if (!TextUtils.isEmpty(elementContent)) {
                            // Drops the last character of the text gathered from the row's child
                            // views. A failure while walking the row is caught here so the click
                            // is still sent without content.
                            elementContent = elementContent.substring(0, elementContent.length() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    elementContent = AssemblyDataUtils.getElementContent(view);
                }
                if (!TextUtils.isEmpty(elementContent)) {
                    trackProperties.put("$element_content", elementContent);
                }
            }

            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录通常View（Button 等）的OnClick事件
     *
     */
    @Keep
    public static void fedTrackViewOnClick(View view) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            // JSONObject.put with a null value removes the key, so any helper below that returns
            // null simply leaves that property out.
            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);

            String type = AssemblyDataUtils.getElementType(view);
            String idString = AssemblyDataUtils.getViewId(view);
            String clickElementContent = AssemblyDataUtils.getElementContent(view);
            Activity activity = AssemblyDataUtils.getActivityFromView(view);
            trackProperties.put("$element_type", type);
            trackProperties.put("$element_id", idString);
            trackProperties.put("$element_content", clickElementContent);
            if (activity != null) {
                trackProperties.put("$pageName", activity.getClass().getCanonicalName());
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录对话框 OnClick
     *
     */
    @Keep
    public static void fedTrackViewOnClick(DialogInterface dialog, int which, boolean isChecked) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            Dialog dialog_v7 = null;
            // Only real Dialog instances can be inspected; other DialogInterface implementations
            // produce no event.
            if (dialog instanceof Dialog) {
                dialog_v7 = (Dialog) dialog;
            }
            if (dialog_v7 == null) {
                return;
            }

            Activity activity = AssemblyDataUtils.getActivityFromContext(dialog_v7.getContext());
            if (activity == null) {
                // Falls back to the owner activity when the dialog's context does not resolve to
                // one.
                activity = dialog_v7.getOwnerActivity();
            }
            JSONObject trackProperties = new JSONObject();
            if (activity != null) {
                trackProperties.put("$pageName", activity.getClass().getCanonicalName());
            }

            ListView listView = null;
            // Both the framework and AndroidX AlertDialog are handled; other dialogs, or one
            // without a list, are sent with no content.
            if (dialog_v7 instanceof AlertDialog) {
                listView = ((AlertDialog) dialog_v7).getListView();
            } else if (dialog_v7 instanceof androidx.appcompat.app.AlertDialog) {
                listView = ((androidx.appcompat.app.AlertDialog) dialog_v7).getListView();
            }

            if (listView != null) {
                // For multi-choice lists, which is the index of the toggled row; only String items
                // become content, so custom adapters leave it empty.
                Object itemObject = listView.getAdapter().getItem(which);
                if (itemObject != null && itemObject instanceof String) {
                    trackProperties.put("$element_content", (String) itemObject);
                }
            }

            trackProperties.put("isChecked", isChecked);

            trackProperties.put("$element_type", "Dialog");
            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);

            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录对话框 OnClick
     *
     * @param dialog Dialog
     * @param whichButton DialogInterface
     */
    @Keep
    public static void fedTrackViewOnClick(DialogInterface dialog, int whichButton) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            Dialog dialog_v7 = null;
            if (dialog instanceof Dialog) {
                dialog_v7 = (Dialog) dialog;
            }
            if (dialog_v7 == null) {
                return;
            }

            Activity activity = AssemblyDataUtils.getActivityFromContext(dialog_v7.getContext());
            if (activity == null) {
                activity = dialog_v7.getOwnerActivity();
            }
            JSONObject trackProperties = new JSONObject();
            if (activity != null) {
                trackProperties.put("$pageName", activity.getClass().getCanonicalName());
            }
            TextView textView = null;
            if (dialog_v7 instanceof AlertDialog) {
                // getButton returns null when whichButton does not name one of the dialog's
                // buttons, for example a list row index, and then content is left out.
                textView = ((AlertDialog) dialog_v7).getButton(whichButton);
            } else if (dialog_v7 instanceof androidx.appcompat.app.AlertDialog) {
                textView = ((androidx.appcompat.app.AlertDialog) dialog_v7).getButton(whichButton);
            }

            if (textView != null) {
                // The button's CharSequence text is put as-is; JSONObject stores it via its string
                // form when serialized.
                trackProperties.put("$element_content", textView.getText());
            }

            trackProperties.put("$element_type", "Dialog");
            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);

            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录通常TabHost的onTabChanged事件
     *
     * @param tabId TabId
     */
    @Keep
    public static void fedTrackTabHost(String tabId) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);

            trackProperties.put("$element_type", "TabHost");
            // The tab id is the only content available; no page name or element id is added here.
            trackProperties.put("$element_content", tabId);

            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录Action bar 的 OnMenuItemClick 事件
     *
     * @param obj      Activity 的实例
     * @param menuItem 被点击的 menu item
     */
    @Keep
    public static void fedTrackViewOnClick(Object obj, MenuItem menuItem) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            Context context = null;
            // Only a Context target yields an element id and page name; any other object still
            // produces an event with title, type and page state.
            if (obj instanceof Context) {
                context = (Context) obj;
            }
            JSONObject trackProperties = new JSONObject();

            trackProperties.put("$element_type", "menuItem");
            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);
            trackProperties.put("$element_content", menuItem.getTitle());
            if (context != null) {
                try {
                    // Menu items without a resource name make getResourceEntryName throw; the
                    // inner catch keeps the event going without $element_id.
                    String entryName = context.getResources().getResourceEntryName(menuItem.getItemId());
                    if (!TextUtils.isEmpty(entryName)) {
                        trackProperties.put("$element_id", entryName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Activity activity = AssemblyDataUtils.getActivityFromContext(context);
                if (activity != null) {
                    trackProperties.put("$pageName", activity.getClass().getCanonicalName());
                }
            }

            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checkbox、RadioButton Click 事件
     *
     * @param buttonView CompoundButton
     * @param isChecked CompoundButton
     */
    public static void fedTrackViewOnClick(CompoundButton buttonView, boolean isChecked) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            Context context = buttonView.getContext();
            if (context == null) {
                return;
            }

            JSONObject trackProperties = new JSONObject();
            Activity activity = AssemblyDataUtils.getActivityFromContext(context);
            try {
                // The resource entry name is used directly here instead of the shared view-id
                // helper; a view with no id throws and is caught so the event is still sent.
                String idString = context.getResources().getResourceEntryName(buttonView.getId());
                if (!TextUtils.isEmpty(idString)) {
                    trackProperties.put("$element_id", idString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (activity != null) {
                trackProperties.put("$pageName", activity.getClass().getCanonicalName());
            }

            String elementContent = null;
            String type = null;

            // Order matters: the first matching type wins, and any other CompoundButton falls
            // through to its canonical class name.
            if (buttonView instanceof CheckBox) {
                type = "CheckBox";
                if (!TextUtils.isEmpty(((CheckBox) buttonView).getText())) {
                    elementContent = ((CheckBox) buttonView).getText().toString();
                }
            } else if (buttonView instanceof SwitchCompat) {
                type = "SwitchCompat";
                // Switches and toggles record the on-text or off-text that matches the new state,
                // so content reflects what the user switched to.
                if (isChecked) {
                    if (!TextUtils.isEmpty(((SwitchCompat) buttonView).getTextOn())) {
                        elementContent = ((SwitchCompat) buttonView).getTextOn().toString();
                    }
                } else {
                    if (!TextUtils.isEmpty(((SwitchCompat) buttonView).getTextOff())) {
                        elementContent = ((SwitchCompat) buttonView).getTextOff().toString();
                    }
                }
            } else if (buttonView instanceof ToggleButton) {
                type = "ToggleButton";
                if (isChecked) {
                    if (!TextUtils.isEmpty(((ToggleButton) buttonView).getTextOn())) {
                        elementContent = ((ToggleButton) buttonView).getTextOn().toString();
                    }
                } else {
                    if (!TextUtils.isEmpty(((ToggleButton) buttonView).getTextOff())) {
                        elementContent = ((ToggleButton) buttonView).getTextOff().toString();
                    }
                }
            } else if (buttonView instanceof RadioButton) {
                type = "RadioButton";
                if (!TextUtils.isEmpty(((RadioButton) buttonView).getText())) {
                    elementContent = ((RadioButton) buttonView).getText().toString();
                }
            } else {
                // getCanonicalName can be null, for example for anonymous classes, which is why
                // type is checked before it is put.
                type = buttonView.getClass().getCanonicalName();
            }

            if (!TextUtils.isEmpty(elementContent)) {
                trackProperties.put("$element_content", elementContent);
            }

            if (!TextUtils.isEmpty(type)) {
                trackProperties.put("$element_type", type);
            }

            trackProperties.put("isChecked", isChecked);
            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);


            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录 ExpandableListView 的 OnGroupClick 事件
     *
     * @param listView      ExpandableListView
     * @param groupPosition groupPosition
     */
    @Keep
    public static void fedTrackExpandableListViewGroupOnClick(ExpandableListView listView, View v, int groupPosition) {
        // A group click is forwarded with childPosition -1, the marker the four-argument version
        // uses to mean there is no child.
        fedTrackExpandableListViewGroupOnClick(listView, v, groupPosition, -1);
    }

    @Keep
    public static void fedTrackExpandableListViewGroupOnClick(ExpandableListView listView, View view, int groupPosition,
                                                              int childPosition) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(4)) {
            return;
        }
        try {
            Context context = listView.getContext();
            if (context == null) {
                return;
            }

            JSONObject trackProperties = new JSONObject();
            trackProperties.put("current_url", mCurrentActivity);
            trackProperties.put("page_session_id", mPageSessionId);

            Activity activity = AssemblyDataUtils.getActivityFromContext(context);

            if (activity != null) {
                trackProperties.put("$pageName", activity.getClass().getCanonicalName());
            }

            // Position is "group:child" for child clicks, e.g. 2 and 5 give "2:5", and just the
            // group index, e.g. "2", for group clicks; the fixed locale keeps the digits plain
            // ASCII.
            if (childPosition != -1) {
                trackProperties.put("$element_position",
                        String.format(Locale.CHINA, "%d:%d", groupPosition, childPosition));
            } else {
                trackProperties.put("$element_position",
                        String.format(Locale.CHINA, "%d", groupPosition));
            }
            String idString = AssemblyDataUtils.getViewId(listView);
            if (!TextUtils.isEmpty(idString)) {
                trackProperties.put("$element_id", idString);
            }
            trackProperties.put("$element_type", "ExpandableListView");
            String viewText = null;
            // Only a ViewGroup row yields content; a plain View row is sent without
            // $element_content.
            if (view instanceof ViewGroup) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    viewText = AssemblyDataUtils.traverseViewContent(stringBuilder, (ViewGroup) view);
                    if (!TextUtils.isEmpty(viewText)) {
                        viewText = viewText.substring(0, viewText.length() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(viewText)) {
                trackProperties.put("$element_content", viewText);
            }


            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.APP_CLICK.getDescription(), ActionType.APP_CLICK.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Keep
    public static void trackFragmentOnCreate(Object object) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(16)) {
            return;
        }
        try {
            // A new fragment session starts at every create, while page_session_id below still
            // carries the enclosing activity's session.
            mPageFragmentSessionId = System.currentTimeMillis();
            // Called before the null check, so a null fragment throws inside getClass, is caught
            // below, and no create event is sent.
            initFragmentCurrentUrl(object);
            JSONObject trackProperties = new JSONObject();
            if (object != null) {
                // Falls back to the class name only if the stored fragment id is empty, which can
                // happen when a pause ran after the URL was set.
                trackProperties.put("current_url", TextUtils.isEmpty(mCurrentFragment) ? object.getClass().getCanonicalName() : mCurrentFragment);
                // parent_url ties the fragment to the activity page currently in front, or "" if
                // none is open.
                trackProperties.put("parent_url", TextUtils.isEmpty(mCurrentActivity) ? "" : mCurrentActivity);
                trackProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                trackProperties.put("page_session_id", mPageSessionId);
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_CREATE.getDescription(), ActionType.PAGE_CREATE.value(), trackProperties.toString(), "autotrack");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Keep
    public static void trackFragmentOnDestroy(Object object) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(32)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            if (object != null) {
                trackProperties.put("current_url", object.getClass().getCanonicalName());
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_DESTROY.getDescription(), ActionType.PAGE_DESTROY.value(), trackProperties.toString(), "autotrack");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Keep
    public static void trackFragmentUserVisibleHin(Object object, boolean isHan) {
        // A visible hint of true is treated as a fragment start and false as a fragment pause.
        if (isHan) {
            trackFragmentOnStart(object);
        } else {
            trackFragmentOnPause(object);
        }
    }

    @Keep
    public static void trackFragmentOnPause(Object object) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(16)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            if (object != null) {
                trackProperties.put("current_url", TextUtils.isEmpty(mCurrentFragment) ? object.getClass().getCanonicalName() : mCurrentFragment);
                trackProperties.put("parent_url", TextUtils.isEmpty(mCurrentActivity) ? "" : mCurrentActivity);
                trackProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                trackProperties.put("page_session_id", mPageSessionId);
            }

            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_OUT.getDescription(), ActionType.PAGE_OUT.value(), trackProperties.toString(), "autotrack");

            //exposure_time
            JSONObject timeProperties = new JSONObject();
            if (object != null) {
                timeProperties.put("current_url", TextUtils.isEmpty(mCurrentFragment) ? object.getClass().getCanonicalName() : mCurrentFragment);
                timeProperties.put("page_session_id", mPageSessionId);
                timeProperties.put("parent_url", TextUtils.isEmpty(mCurrentActivity) ? "" : mCurrentActivity);
                timeProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                // Fragment exposure is measured from the fragment session stamp, not the activity
                // one. Example: stamp 20000 and pause at 26000 give 6000 ms.
                timeProperties.put("exposure_time", System.currentTimeMillis() - mPageFragmentSessionId);
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.EXPOSURE_TIME.getDescription(), ActionType.EXPOSURE_TIME.value(), timeProperties.toString(), "autotrack");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Remembers the fragment just left so the next registered fragment's pageTrack can
            // name it as origin, then closes the fragment visit.
            mOldFragment = mCurrentFragment;
            resetFragmentCurrentUrl();
        }

    }

    @Keep
    public static void trackFragmentOnStart(Object object) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(16)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            // Keeps a session opened by onCreate; a new stamp is taken only after a pause has
            // reset it to 0.
            if (mPageFragmentSessionId == 0) {
                mPageFragmentSessionId = System.currentTimeMillis();
            }
            // Runs before initFragmentCurrentUrl, so pageTrack for a registered fragment goes out
            // before the fragment URL state changes.
            updateCurrentFragmentPageId(object);

            if (object != null) {
                initFragmentCurrentUrl(object);
                trackProperties.put("current_url", TextUtils.isEmpty(mCurrentFragment) ? object.getClass().getCanonicalName() : mCurrentFragment);
                trackProperties.put("parent_url", TextUtils.isEmpty(mCurrentActivity) ? "" : mCurrentActivity);
                trackProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
                trackProperties.put("page_session_id", mPageSessionId);

                LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_IN.getDescription(), ActionType.PAGE_IN.value(), trackProperties.toString(), "autotrack");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a fragment page supplied by id, skipping everything when pageId is null or empty. A
     * non-empty parentPageId replaces mOldActivity, so it becomes the refer_url here and for later
     * events until something else changes it.
     */
    public static void trackFragmentOnStartForOut(String pageId, String parentPageId) {
        try {
            JSONObject trackProperties = new JSONObject();
            if (TextUtils.isEmpty(pageId)) {
                return;
            }
            mPageFragmentSessionId = System.currentTimeMillis();
            setFragmentCurrentUrl(pageId);
            if (!TextUtils.isEmpty(parentPageId)) {
                mOldActivity = parentPageId;
            }

            trackProperties.put("current_url", mCurrentFragment);
            trackProperties.put("parent_url", TextUtils.isEmpty(mCurrentActivity) ? "" : mCurrentActivity);
            trackProperties.put("refer_url", TextUtils.isEmpty(mOldActivity) ? "" : mOldActivity);
            trackProperties.put("page_session_id", mPageSessionId);

            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_IN.getDescription(), ActionType.PAGE_IN.value(), trackProperties.toString(), "autotrack");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录当前 Fragment 页面地址
     *
     * @param object 当前 Fragment
     */
    private static void initFragmentCurrentUrl(Object object) {
        // Resolves the id through the fragment registry; unregistered fragments use their
        // canonical class name, and a null object throws.
        TrackerPage page = FedDataAutoTrackManage.getSingleton().getTrackerFragmentPage(object);
        String pageId = page == null ? object.getClass().getCanonicalName() : page.getPageId();
        setFragmentCurrentUrl(pageId);
    }

    private static void resetFragmentCurrentUrl() {
        mCurrentFragment = "";
        mPageFragmentSessionId = 0;
    }

    /**
     * Only the last-current URL is pushed to LiTrack; the current URL stays that of the activity.
     */
    private static void setFragmentCurrentUrl(String pageId) {
        mCurrentFragment = pageId;
        LiTrack.sharedInstance().setLastCurrentUrl(pageId);
    }

    public static void trackRNOnCreate(String pageId) {
        if (LiTrack.sharedInstance().isAutoTrackEventTypeIgnored(16)) {
            return;
        }
        try {
            JSONObject trackProperties = new JSONObject();
            if (!TextUtils.isEmpty(pageId)) {
                trackProperties.put("current_url", pageId);
                // The refer page is read before setReferUrl below replaces it, so this event names
                // the page visited before the RN page.
                trackProperties.put("refer_url", mOldActivity);
            }
            LiTrack.sharedInstance().track(2000, LevelType.BEHAVIOR_LEVEL.value(), ActionType.PAGE_CREATE.getDescription(), ActionType.PAGE_CREATE.value(), trackProperties.toString(), "autotrack");
            // Called even for an empty pageId, in which case the refer page becomes that empty
            // value.
            setReferUrl(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * RecyclerView.Adapter onBindViewHolder 插入点，当前不做处理
     */
    @Keep
    public static void trackAdapterOnBind(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * 处理okhttp的日志拦截器
     *
     * @param value OkHttpClient.Builder
     */
    @Keep
    public static void trackIntercept(OkHttpClient.Builder value) {
        try {
            if (value == null) {
                return;
            }
            // OkHttp's Builder returns its live network-interceptor list, so adding to it
            // registers the interceptor with clients built later.
            List<Interceptor> interceptors = value.networkInterceptors();
            // The interceptor is added only when FedAutoUtils.haveInterceptor returns true for the
            // current list.
            if (FedAutoUtils.haveInterceptor(interceptors)) {
                interceptors.add(new HttpLogInterceptor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 记录页面PageId
     */
    private static void updateCurrentActivityPageId(Object object) {
        // Only pages registered with the manager are reported through pageTrack, with their data
        // map and the previous activity id as origin; the activity path passes 0 as the last
        // argument.
        TrackerPage page = FedDataAutoTrackManage.getSingleton().getTrackerPage(object);
        if(page == null){
            return;
        }
        Map<String,Object> orignalData = new TrackerPageEx(mOldActivity).toMap();
        LiTrack.sharedInstance().pageTrack(page.getPageId(), page.getDataMap(), null, orignalData,0);
    }

    /**
     * Same as the activity version but uses the fragment registry, the previous fragment as
     * origin, and 1 as the last argument.
     */
    private static void updateCurrentFragmentPageId(Object object) {
        TrackerPage page = FedDataAutoTrackManage.getSingleton().getTrackerFragmentPage(object);
        if(page == null){
            return;
        }
        Map<String,Object> orignalData = new TrackerPageEx(mOldFragment).toMap();
        LiTrack.sharedInstance().pageTrack(page.getPageId(), page.getDataMap(), null, orignalData,1);
    }
}
