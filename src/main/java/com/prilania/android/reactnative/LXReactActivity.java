/*
 * Opens a React Native page from intent extras. onCreate reads the bundle path, module, component,
 * extension class, toolbar flags and launch options, adds a page id, and picks which bundle or
 * module to load from the mini-program settings. Only then does it call the base onCreate, which
 * asks createReactDelegate for a delegate built from those fields. Afterwards it loads an optional
 * extension by reflection, which receives the finish, back and activity-result callbacks.
 * Lifecycle changes are sent to JavaScript as device events tagged with the page id or component
 * name, and the host is released after the base destroy.
 */
package com.prilania.android.reactnative;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.prilania.android.reactnative.miniprogram.constant.MiniprogramConstant;
import com.prilania.android.reactnative.miniprogram.service.MiniAndroidMainManager;
import com.prilania.android.view.AmToolBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import bundle.MiniProgramsBundleInfo;
import dev.DevMiniLoadSource;
import logger.AppLogger;
import tracker.EventTracker;

@Route(path = "/chjlibreactnative/react")
public class LXReactActivity extends LXReactBaseActivity {
    /**
     * 页面 pageId 的数据字段
     */
    public static final String BUNDLE_KEY_PAGE_ID = "rnPageId";
    /**
     * 当前模式 lightMode
     */
    public static final String BUNDLE_KEY_LIGHT_MODE = "isLightMode";

    /**
     * Created in createReactDelegate during the base onCreate and released in onDestroy; it is
     * null before that.
     */
    private ReactNativeHost mReactNativeHost;
    private String componentName = "";
    /**
     * Null or empty means no bundle file; onCreate may fill it from the mini-program info or clear
     * it in dev mode.
     */
    private String jsBundleFile = null;
    private String moduleName = "";
    /**
     * Fully qualified class name instantiated by reflection; the class needs a public constructor
     * taking an LXReactActivity.
     */
    private String extensionClassName = "";
    /**
     * After onCreate this is never null, because addBundlePageId creates a Bundle when the intent
     * has none.
     */
    private Bundle launchOptions;
    private ReactPageExtension mReactPageExtension;
    private String pageId;
    private boolean showToolBar = false;
    private String lightMode = "";
    private String title;
    private boolean showStatusBar = false;

    /**
     * 为bundle添加pageId
     *
     * @param bundle 为null时会返回有pageId的bundle
     */
    public static Bundle addBundlePageId(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // An existing rnPageId is kept, so a caller that set one keeps it; otherwise a value such
        // as "pageid_" plus a random UUID is stored.
        if (!bundle.containsKey(BUNDLE_KEY_PAGE_ID)) {
            String pageId = generatePageId();
            AppLogger.d("LXReactActivity pageId       :" + pageId);
            bundle.putString(BUNDLE_KEY_PAGE_ID, pageId);
        }
        return bundle;
    }

    /**
     * Only reports a bundle path that does not exist or points to a zero-length file. It never
     * changes jsBundleFile or stops the load, and any exception is logged and swallowed.
     */
    private void checkJsBundleFile() {
        try {
            if (!TextUtils.isEmpty(jsBundleFile)) {
                File file = new File(jsBundleFile);
                if (file.exists() == false) {
                    trackError("checkJsBundleFile exists false");
                } else {
                    if (file.length() == 0) {
                        trackError("checkJsBundleFile listFiles length=0");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.e(e.getMessage(), e);
        }
    }

    private static String generatePageId() {
        return "pageid_" + UUID.randomUUID().toString();
    }

    private void initReactPageExtension() {
        if (this.extensionClassName != null) {
            try {
                // Any failure leaves mReactPageExtension null, and every caller checks for null
                // before using it.
                mReactPageExtension = (ReactPageExtension) Class.forName(extensionClassName).getConstructor(LXReactActivity.class).newInstance(this);
            } catch (Exception e) {
                e.printStackTrace();
                trackError("initReactPageExtension failed:" + extensionClassName + " " + e);
            }
        }
    }

    /**
     * Logs the message and sends it as a miniapp_error event with the text under the "data" key.
     */
    private void trackError(String s) {
        AppLogger.e(s);
        Map<String, Object> ext = new HashMap<>();
        ext.put("data", s);
        EventTracker.getSingleton().toTrackEvent("miniapp_error", ext);
    }

    @Override
    protected ReactPageDelegate createReactDelegate() {
        // The base onCreate calls this method, so jsBundleFile, moduleName, componentName and
        // launchOptions must already be set by this class's onCreate before it calls
        // super.onCreate.
        mReactNativeHost = ReactNativeHelper.createReactNativeHost(jsBundleFile, moduleName, true);
        return new ReactPageDelegate(this, mReactNativeHost, getMainComponentName(), getLaunchOptions());
    }

    @Override
    public void finish() {
        // The destroy event carries the component name rather than the page id. It is dropped if
        // no React context exists yet.
        super.finish();
        if (mReactPageExtension != null) {
            mReactPageExtension.onfinish();
        }
        WritableMap event = Arguments.createMap();
        event.putString("pageName", getMainComponentName());
        sendEventToRN("RNWindowWillDestroy", event);
    }

    @Deprecated
    public Bundle getLaunchOptionsBundle() {
        return launchOptions;
    }

    @Override
    protected String getMainComponentName() {
        return this.componentName;
    }

    public String getPageId() {
        return pageId;
    }

    public ReactPageExtension getReactPageExtension() {
        return mReactPageExtension;
    }

    public String getRnComponentName() {
        // Unlike getMainComponentName, this returns "" instead of null.
        return componentName == null ? "" : componentName;
    }

    public ReactNativeHost getmReactNativeHost() {
        return mReactNativeHost;
    }

    protected Bundle getLaunchOptions() {
        return launchOptions;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base forwards the result to the delegate first, then the extension sees it, and the
        // global RnResultCallback, if one is set, receives only the data intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactPageExtension != null) {
            mReactPageExtension.onActivityResult(requestCode, resultCode, data);
        }

        RnResultCallback rnResultCallback = RnResultCallback.getRnResultCallback();
        if (rnResultCallback != null) {
            rnResultCallback.doResultIntent(data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mReactPageExtension != null) {
            mReactPageExtension.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any extra is read and before the delegate is built.
        RnInitHelper.init();
        launchOptions = getIntent().getBundleExtra("_React_Param_");
        jsBundleFile = getIntent().getStringExtra("_React_JSBundleFile_");
        moduleName = getIntent().getStringExtra("_React_Module_");
        componentName = getIntent().getStringExtra("_React_Component_");
        extensionClassName = getIntent().getStringExtra("_React_Extension_");
        String toolbar = getIntent().getStringExtra("_React_ToolBar_");
        String statusBar = getIntent().getStringExtra("_React_StatusBar_");
        if (!TextUtils.isEmpty(toolbar)) {
            showToolBar = Boolean.parseBoolean(toolbar);
        }
        if (!TextUtils.isEmpty(statusBar)) {
            showStatusBar = Boolean.parseBoolean(statusBar);
        }

        // Guarantees both a non-null launchOptions and a page id. The same id is used later for
        // the appear and disappear events.
        launchOptions = addBundlePageId(launchOptions);
        pageId = launchOptions.getString(BUNDLE_KEY_PAGE_ID);
        lightMode = launchOptions.getString(BUNDLE_KEY_LIGHT_MODE);
        title = getIntent().getStringExtra("_React_Title_");
        String version = null;
        // For example, with no bundle file in the intent and the all-module flag on, the path and
        // version come from the mini-program bundle info. If that info is null, both stay unset.
        if (TextUtils.isEmpty(jsBundleFile) && MiniprogramConstant.getIS_USE_ALL_MODULE()) {
            MiniProgramsBundleInfo miniappInfo = MiniAndroidMainManager.getInstance().getMiniProgramsBundleInfo();
            if (miniappInfo != null) {
                AppLogger.i("LXReactActivity androidMainJsBundleFile:" + miniappInfo.getBundlePath());
                jsBundleFile = miniappInfo.getBundlePath();
                version = miniappInfo.getVersion();
            }
        }
        // Dev mode only applies when a bundle file is known. The default source clears the file
        // and switches to the default miniapp module, and the local source only clears the file.
        if (MiniprogramConstant.getDEV_MINIAPP() && !TextUtils.isEmpty(jsBundleFile)) {
            if (DevMiniLoadSource.isDevMiniLoadSourceDef()) {
                jsBundleFile = null;
                moduleName = MiniprogramConstant.getDEFAULT_MINIAPP_MODULE();
            } else if (DevMiniLoadSource.isDevMiniLoadSourceLocal()) {
                jsBundleFile = null;
            } else if (DevMiniLoadSource.isDevMiniLoadSourceService()) {
            }
        }
        // For example, an intent with neither a bundle file nor a module, and the all-module flag
        // off, ends up loading the default module.
        if (TextUtils.isEmpty(jsBundleFile) && TextUtils.isEmpty(moduleName)) {
            AppLogger.d("LXReactActivity moduleName is null");
            moduleName = MiniprogramConstant.getDEFAULT_MODULE();
        }
        checkJsBundleFile();

        AppLogger.i("LXReactActivity moduleName:%s,componentName:%s,jsBundleFile:%s,dev:%s,devSource:%s",
                moduleName,
                componentName,
                jsBundleFile,
                MiniprogramConstant.getDEV_MINIAPP(),
                MiniprogramConstant.getDEV_MINIAPP_LOAD_SOURCE());

        AppLogger.d("LXReactActivity isShowToolbar    :" + showToolBar);
        AppLogger.d("LXReactActivity bundle           :" + launchOptions);
        AppLogger.d("LXReactActivity bundle pageId    :" + pageId);

        // Passing null discards any saved state. The base then builds the delegate from the fields
        // resolved above.
        super.onCreate(null);

        // Runs after the delegate exists, so the extension is absent while the delegate and host
        // are being created.
        initReactPageExtension();

        // version is non-null only when the bundle path came from the mini-program bundle info.
        ReactTracker.trackLoad(moduleName, componentName, version, jsBundleFile);
    }

    @Override
    protected void onDestroy() {
        // The base destroys the delegate first, and only then is the host released.
        super.onDestroy();
        ReactNativeHelper.release(mReactNativeHost);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WritableMap event = Arguments.createMap();
        // Sent under the same rnPageId key the launch options use, so JavaScript can match the
        // event to its page.
        event.putString("rnPageId", pageId);
        sendEventToRN("RNWindowWillDisappear", event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WritableMap event = Arguments.createMap();
        event.putString("rnPageId", pageId);
        sendEventToRN("RNNewWindowWillAppear", event);
    }

    @Override
    protected void setStatusBar() {
        //默认不开启状态栏的控制
    }

    @Override
    public void setContentView(View view) {
        // With the toolbar enabled, the React view is placed below an optional toolbar inside a
        // vertical black container that fits the system windows.
        if (showToolBar) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // A toolbar is added only when a title was given. Without one, the view is still
            // wrapped but shown alone.
            if (!TextUtils.isEmpty(title)) {
                AmToolBar amToolBar = new AmToolBar(this);
                amToolBar.setTitle(title);
                amToolBar.setNavLeftOnClickListener(new NavBackClickListener(this));
                linearLayout.addView(amToolBar);
            }
            linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setFitsSystemWindows(true);
            linearLayout.setBackgroundColor(Color.BLACK);
            super.setContentView(linearLayout);
        } else {
            super.setContentView(view);
        }
    }

}
