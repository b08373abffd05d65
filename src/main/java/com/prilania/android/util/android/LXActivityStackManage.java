package com.prilania.android.util.android;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The app's open activities (fed by M01ActivityLifecycleListener) and whether it is in front. */
public class LXActivityStackManage {
    public static final LXActivityStackManage instance = new LXActivityStackManage();
    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private volatile boolean appForeground;

    public static LXActivityStackManage getInstance() {
        return instance;
    }

    public void _setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public synchronized void _addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void _removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void _setAppForeground(boolean foreground) {
        appForeground = foreground;
    }

    public boolean isAppForeground() {
        return appForeground;
    }

    /** The activity last created, started, resumed or paused. */
    public Activity getTopActivity() {
        return current.get();
    }

    /** Finishes every activity whose class name is not className. */
    public synchronized void finishActivityExclude(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().equals(className)) activity.finish();
        }
    }

    /** A copy of the open activities, oldest first. */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /** Closes the app: finishes every activity, then ends the process. */
    public synchronized void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
