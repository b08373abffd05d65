/*
 * Concrete React Native fragment configured entirely through its arguments bundle. onCreate reads
 * the bundle file, module, component, launch params and extension class name, and guarantees an
 * "rnPageId" in the launch params. It then picks the JS bundle file and module from the main
 * mini-program bundle, dev load source settings or defaults, before the base onCreate builds the
 * delegate. createReactActivityDelegate creates a per-fragment ReactNativeHost from those values,
 * and onDestroyView hands that host to ReactNativeHelper.release. The page id travels with
 * visibility and configuration events emitted to JavaScript, and an optional ReactPageExtension,
 * built by reflection, receives activity results.
 */
package com.prilania.android.reactnative;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.prilania.android.reactnative.constant.RNConstant;
import com.prilania.android.reactnative.miniprogram.constant.MiniprogramConstant;
import com.prilania.android.reactnative.miniprogram.service.MiniAndroidMainManager;

import java.util.UUID;

import bundle.MiniProgramsBundleInfo;
import dev.DevMiniLoadSource;
import logger.AppLogger;

/**
 * Most overrides here only call super; the added behavior is in onCreate, the delegate factory,
 * the visibility and configuration events, and onDestroyView.
 */
public class ReactFragment extends DelayReactFragment {
    private Bundle bundle;
    private String delegateName;
    private String jsBundleFile;
    private String moduleName;
    private String componentName;
    protected String mPageId;

    /**
     * Shadows the base class's private field but holds the same object, because
     * createReactActivityDelegate assigns it and returns it to the base onCreate.
     */
    private ReactDelegate mReactDelegate;
    private ReactNativeHost mReactNativeHost;

    private ReactPageExtension mReactPageExtension;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactPageExtension != null) {
            // The extension is null when no class name was passed or reflection failed, hence the
            // check.
            mReactPageExtension.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the host built in createReactActivityDelegate whenever the view is torn down,
        // while the delegate created in onCreate remains.
        ReactNativeHelper.release(mReactNativeHost);
    }

    /**
     * RN创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        RnInitHelper.init();
        Bundle arguments = getArguments();
        // getArguments() must be non-null, so the fragment has to be created with arguments, as
        // newInstance does.
        bundle = arguments.getBundle("_React_Param_");
        jsBundleFile = arguments.getString("_React_JSBundleFile_");
        moduleName = arguments.getString("_React_Module_");
        componentName = arguments.getString("_React_Component_");
        delegateName = arguments.getString("_React_Extension_");

        // addBundlePageId only adds an id when the key is absent. The emptiness check below also
        // covers a key that is present but empty. Example: "rnPageId" = "" survives
        // addBundlePageId and is replaced here by a fresh "pageid_<uuid>".
        bundle = addBundlePageId(bundle);
        mPageId = bundle.getString("rnPageId");
        if(TextUtils.isEmpty(mPageId)){
            mPageId = createPageId();
            bundle.putString("rnPageId", mPageId);
        }
        String version = null;
        // The main mini-program bundle is used only when no bundle file was passed and the
        // all-module flag is on; its version is kept for tracking.
        if (TextUtils.isEmpty(jsBundleFile) && MiniprogramConstant.getIS_USE_ALL_MODULE()) {
            MiniProgramsBundleInfo mainjsbundle = MiniAndroidMainManager.getInstance().getMiniProgramsBundleInfo();
            if (mainjsbundle != null) {
                AppLogger.d("LXReactFragment androidMainJsBundleFile:" + mainjsbundle.getBundlePath());
                jsBundleFile = mainjsbundle.getBundlePath();
                version = mainjsbundle.getVersion();
            }
        }

        // In dev mode, a non-empty bundle file is cleared for the default and local sources, and
        // the default source also switches to the default mini-app module.
        if (MiniprogramConstant.getDEV_MINIAPP() && !TextUtils.isEmpty(jsBundleFile)) {
            if (DevMiniLoadSource.isDevMiniLoadSourceDef()) {
                jsBundleFile = null;
                moduleName = MiniprogramConstant.getDEFAULT_MINIAPP_MODULE();
            } else if (DevMiniLoadSource.isDevMiniLoadSourceLocal()) {
                jsBundleFile = null;
            } else {
                DevMiniLoadSource.isDevMiniLoadSourceService();
            }
        }
        // Final fallback: with neither a bundle file nor a module name, the default module is
        // used. Example: no arguments plus the default dev source gives a null file and the
        // default mini-app module, so this branch is skipped.
        if (TextUtils.isEmpty(jsBundleFile) && TextUtils.isEmpty(moduleName)) {
            AppLogger.d("LXReactActivity moduleName is null");
            moduleName = MiniprogramConstant.getDEFAULT_MODULE();
        }
        AppLogger.i("LXReactFragment moduleName:%s,componentName:%s,jsBundleFile:%s,dev:%s,devSource:%s", moduleName, componentName, jsBundleFile, MiniprogramConstant.getDEV_MINIAPP(), MiniprogramConstant.getDEV_MINIAPP_LOAD_SOURCE());
        AppLogger.d("LXReactFragment bundle             :" + bundle);
        AppLogger.d("LXReactFragment bundle pageId      :" + mPageId);
        //super.onCreate 要放在最后 ,因为里面会回调createReactActivityDelegate()
        super.onCreate(null);

        // Runs after the base onCreate, so the extension's constructor can already rely on the
        // delegate existing.
        initDelegateClass();
        ReactTracker.trackLoad(moduleName, componentName, version, jsBundleFile);
    }

    /**
     * Null input yields a new Bundle; an existing "rnPageId" key is never overwritten, even when
     * its value is empty.
     */
    public static Bundle addBundlePageId(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!bundle.containsKey("rnPageId")) {
            String pageId = createPageId();
            AppLogger.d("LXReactActivity pageId       :" + pageId);
            bundle.putString("rnPageId", pageId);
        }
        return bundle;
    }

    private static String createPageId() {
        return "pageid_" + UUID.randomUUID().toString();
    }

    private void initDelegateClass() {
        if (delegateName != null) {
            try {
                // The extension class needs a public constructor taking a ReactFragment. Any
                // failure is printed and leaves the extension null.
                mReactPageExtension = (ReactPageExtension) Class.forName(delegateName).getConstructor(ReactFragment.class).newInstance(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ReactFragment newInstance(Bundle bundle) {
        ReactFragment fragment = new ReactFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragment监听状态
     * UI可见状态下，使用RN的发送Event
     *
     * @param visible 是否可见
     */
    @Override
    public void onFragmentVisibleChanged(boolean visible) {
        // The base class runs first, so the root view is attached before the appear event is sent.
        super.onFragmentVisibleChanged(visible);
        if (visible) {
            WritableMap params = Arguments.createMap();
            params.putString("rnPageId", mPageId);
            sendEventToRN("RNNewWindowWillAppear", params);
        } else {
            WritableMap params = Arguments.createMap();
            params.putString("rnPageId", mPageId);
            sendEventToRN("RNWindowWillDisappear", params);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 创建RN对象 ReactDelegate
     */
    @Override
    protected ReactDelegate createReactActivityDelegate() {
        // Called from the base onCreate, so jsBundleFile and moduleName must already be resolved;
        // each fragment gets its own host.
        mReactNativeHost = ReactNativeHelper.createReactNativeHost(jsBundleFile, moduleName, true);
        mReactDelegate = new ReactDelegate(getActivity(), mReactNativeHost, getMainComponentName(), getLaunchOptions(), RNConstant.getIS_NEW_ARCHITECTURE_ENABLED());
        return mReactDelegate;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    protected String getMainComponentName() {
        return componentName;
    }

    @Override
    protected Bundle getLaunchOptions() {
        return bundle;
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    @Override
    @TargetApi(23)
    public int checkSelfPermission(String permission) {
        return super.checkSelfPermission(permission);
    }

    @Override
    @TargetApi(23)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        super.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public boolean checkReactNativeView() {
        return super.checkReactNativeView();
    }

    @Override
    public void reflectionReStore() {
        super.reflectionReStore();
    }

    public ReactPageExtension getReactPageExtension() {
        return mReactPageExtension;
    }

    public void sendEventToRN(String eventName, WritableMap data) {
        // Events are sent only when a React context exists; those raised before the context is
        // ready are dropped.
        if (mReactDelegate.getReactInstanceManager().getCurrentReactContext() != null) {
            mReactDelegate.getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WritableMap params = Arguments.createMap();
        params.putString("rnPageId", mPageId);
        // Carries the page id so JavaScript can tell which page's configuration changed.
        sendEventToRN("onConfigurationChanged", params);
    }
}
