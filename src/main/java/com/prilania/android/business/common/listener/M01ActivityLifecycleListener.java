/*
 * Follows the activity lifecycle callbacks to keep the shared activity stack manager's current
 * activity and activity list in step, and to detect when the whole app moves to the foreground or
 * background. A counter of started-but-not-stopped activities rises in onActivityStarted and falls
 * in onActivityStopped. The switch from 0 to 1 signals foreground and the switch from 1 to 0
 * signals background, unless the stopped activity was changing configuration. The framework calls
 * these methods once the instance is registered as the application's lifecycle callbacks.
 */
package com.prilania.android.business.common.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.velveria.oc.m01.listener.LXProcessLifecycleOwner;
import com.prilania.android.business.common.util.AppUtils;
import com.prilania.android.util.android.LXActivityStackManage;

import logger.AppLogger;

import org.simple.eventbus.EventBus;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

import moduleinfo.ModuleInfoProvider;

public class M01ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped; zero means none is visible.
     */
    private int mAppCount;
    /**
     * Taken from the most recently stopped activity and kept until the next stop. While true, a
     * start or stop that crosses zero is treated as an activity being recreated, such as on
     * rotation, rather than as a foreground or background switch.
     */
    private boolean isActivityChangingConfigurations;


    public M01ActivityLifecycleListener(Context context) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        mAppCount = 0;
        isActivityChangingConfigurations = false;
    }

    /**
     * Returns the raw started-minus-stopped counter.
     */
    @Deprecated
    public int getAppCount() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return mAppCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        AppLogger.i("onActivityCreated:" + activity);
        // App status is set to 1 only when the created activity's class name equals the main or
        // home class name from AppUtils; other activities leave it as it was.
        if (activity.getClass().getName().equals(AppUtils.getMainClassName())
            || activity.getClass().getName().equals(AppUtils.getHomeClassName())
        ) {
            ModuleInfoProvider.getInstance().setAppStatus(1);
        }
        // The new activity becomes current before it is added to the stack list.
        LXActivityStackManage.getInstance()._setCurrentActivity(activity);
        LXActivityStackManage.getInstance()._addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        AppLogger.i("onActivityStarted:" + activity);
        LXActivityStackManage lxActivityStackManage = LXActivityStackManage.getInstance();
        lxActivityStackManage._setCurrentActivity(activity);
        // 前台
        if (mAppCount++ == 0 && !isActivityChangingConfigurations) {
            lxActivityStackManage._setAppForeground(true);
            LXProcessLifecycleOwner.get()._onEnterForeground();
            // Posts the value true under the tag "front_type_changed"; the background branch below
            // posts nothing to EventBus.
            EventBus.getDefault().post(true, "front_type_changed");

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        AppLogger.i("onActivityResumed:" + activity);
        LXActivityStackManage.getInstance()._setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        AppLogger.i("onActivityPaused:" + activity);
        LXActivityStackManage.getInstance()._setCurrentActivity(activity);
    }


    @Override
    public void onActivityStopped(Activity activity) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        AppLogger.i("onActivityStopped:" + activity);
        // The flag must be read before the decrement so that this very stop can be excluded from
        // counting as a background switch.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        // 后台
        if (--mAppCount == 0 && !isActivityChangingConfigurations) {
            LXActivityStackManage.getInstance()._setAppForeground(false);
            LXProcessLifecycleOwner.get()._onEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        AppLogger.i("onActivitySaveInstanceState:" + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        AppLogger.i("onActivityDestroyed:" + activity);
        // Destruction only removes the activity from the stack; the counter is left alone because
        // onActivityStopped already decremented it.
        LXActivityStackManage.getInstance()._removeActivity(activity);
    }
}
