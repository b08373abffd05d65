/*
 * Hosts a React Native screen inside a fragment and waits to attach its root view until the
 * fragment first becomes visible. The ReactDelegate is built once in onCreate through
 * createReactActivityDelegate. It loads the app in onCreateView and receives the fragment's pause,
 * resume, destroy, back, key and activity-result callbacks. onCreateView returns an empty
 * FrameLayout, and onFragmentVisibleChanged adds the root view to it and schedules
 * RestoreFragmentViewTask after 5000 ms. checkVisibleAndRestore tests whether the root view has
 * children and, if it has none, puts the host's ReactInstanceManager back into it by reflection.
 * Permission requests from React go through the fragment and are answered through the stored
 * listener.
 */
package com.prilania.android.reactnative;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsania.base.base.BaseFragment;
import com.jalsania.base.utils.ThreadLifecycleUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.prilania.android.reactnative.constant.RNConstant;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import logger.AppLogger;
import tracker.EventTracker;

/**
 * Implements PermissionAwareActivity so React modules can check and request permissions through
 * this fragment.
 */
abstract class DelayReactFragment extends BaseFragment implements PermissionAwareActivity {
    /**
     * RN根视图是否已添加到容器中
     */
    private boolean mReactViewInited = false;

    private ReactDelegate mReactDelegate;
    private PermissionListener mPermissionListener;

    /**
     * Stays null until onCreateView runs, and onFragmentVisibleChanged dereferences it, so
     * visibility must not be reported before the view exists.
     */
    private FrameLayout mContainerView = null;

    /**
     * Static entry point that delegates to restoreIfNotVisible on the given fragment.
     */
    public static void checkVisibleAndRestore(DelayReactFragment fragment) {
        fragment.restoreIfNotVisible();
    }

    private void restoreIfNotVisible() {
        // A false result means the root view has no children yet, so the instance-manager restore
        // is attempted.
        if (!checkReactNativeView()) {
            reflectionReStore();
        }
    }

    /**
     * Does nothing when the delegate or its root view is null; otherwise it always ends with a
     * requestLayout so the root view is measured again.
     */
    public void reflectionReStore() {
        if (mReactDelegate != null && mReactDelegate.getReactRootView() != null) {
            if (mReactDelegate.getReactRootView().getReactInstanceManager() == null) {
                // 根视图丢失ReactInstanceManager时，通过反射重新设置
                EventTracker.getSingleton().toTrackerEvent(getMainComponentName() + " rnFragment reflectReStore");
                Class<? extends ViewGroup> fragmentClass = mReactDelegate.getReactRootView().getClass();
                try {
                    // getDeclaredField looks only at the root view's exact runtime class, so if
                    // that class does not declare the field itself, NoSuchFieldException is caught
                    // and only printed, and the manager stays null.
                    Field field_mReactInstanceManager = fragmentClass.getDeclaredField("mReactInstanceManager");
                    field_mReactInstanceManager.setAccessible(true);
                    // The manager comes from getReactNativeHost(), which subclasses may override,
                    // so it matches the host the delegate was created with.
                    field_mReactInstanceManager.set(mReactDelegate.getReactRootView(), getReactNativeHost().getReactInstanceManager());
                    // Restores the field's access flag; this is skipped if set throws.
                    field_mReactInstanceManager.setAccessible(false);
                    mReactDelegate.getReactRootView().requestLayout();
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                mReactDelegate.getReactRootView().requestLayout();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactDelegate.onActivityResult(requestCode, resultCode, data, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created through an overridable method, so a subclass must fill every
        // field its override reads before calling super.onCreate.
        mReactDelegate = createReactActivityDelegate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The app starts loading here (once per fragment), but the root view is not added yet. The
        // container returned below starts empty; a recreated view takes the root view over.
        if (mReactDelegate.getReactRootView() == null) {
            mReactDelegate.loadApp();
        } else if (mReactDelegate.getReactRootView().getParent() != null) {
            ((ViewGroup) mReactDelegate.getReactRootView().getParent()).removeView(mReactDelegate.getReactRootView());
        }
        // Reset for every new view, because each new container starts empty and must receive the
        // root view on the next visible event. The old parent is removed first because addView
        // would throw if the root view still had one.
        mReactViewInited = false;

        mContainerView = new FrameLayout(getContext());
        mContainerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReactDelegate.onHostDestroy();
    }

    @Override
    public void onFragmentVisibleChanged(boolean visible) {
        // The root view is added once per created view. Later visibility changes do not add it
        // again.
        if (visible && !mReactViewInited) {
            mReactViewInited = true;
            // The root view is either new from loadApp or was detached in onCreateView, so it has
            // no parent here.
            mContainerView.addView(mReactDelegate.getReactRootView());
            // 5000ms后检查RN视图是否已渲染，未渲染则反射恢复
            ThreadLifecycleUtil.runOnUiTask(this, new RestoreFragmentViewTask(this), 5000L);
        }
    }

    public boolean onBackPressed() {
        return mReactDelegate.onBackPressed();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mReactDelegate.shouldShowDevMenuOrReload(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        mReactDelegate.onHostPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mPermissionListener != null &&
                mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            // The listener is dropped only when it reports that it handled the result; otherwise
            // it stays for later callbacks.
            mPermissionListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mReactDelegate.onHostResume();
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // Needs the fragment to be attached, since getActivity() is dereferenced directly.
        return getActivity().checkPermission(permission, pid, uid);
    }

    @Override
    @TargetApi(23)
    public int checkSelfPermission(String permission) {
        return getActivity().checkSelfPermission(permission);
    }

    @Override
    @TargetApi(23)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Stored before the request so the result, which arrives in onRequestPermissionsResult,
        // reaches this listener.
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    protected ReactDelegate createReactActivityDelegate() {
        return new ReactDelegate(getActivity(), getReactNativeHost(), getMainComponentName(), getLaunchOptions(), RNConstant.getIS_NEW_ARCHITECTURE_ENABLED());
    }

    public boolean checkReactNativeView() {
        AppLogger.d("LXDelayReactFragment checkReactNativeViewAndLoad");
        // Example: a root view with 0 children gives count 0, the method returns false, and
        // restoreIfNotVisible then calls reflectionReStore; one or more children return true.
        int count = mReactDelegate.getReactRootView().getChildCount();
        if (count <= 0) {
            Map<String, Object> map = new HashMap<>();
            ReactNativeHost reactNativeHost = getReactNativeHost();
            if (reactNativeHost != null) {
                map.put("hasInstance", reactNativeHost.hasInstance());
                ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
                if (reactInstanceManager != null) {
                    map.put("currentReactContext", reactInstanceManager.getCurrentReactContext() != null);
                } else {
                    map.put("reactInstanceManager", "null");
                }
            } else {
                map.put("reactNativeHost", "null");
            }
            return false;
        }
        return true;
    }

    // React specific properties that can be overridden
    protected String getMainComponentName() {
        // Default null; subclasses supply the component name passed to the ReactDelegate.
        return null;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        // The activity's Application must implement ReactApplication, or this cast throws
        // ClassCastException.
        return ((ReactApplication) getActivity().getApplication()).getReactNativeHost();
    }


}
