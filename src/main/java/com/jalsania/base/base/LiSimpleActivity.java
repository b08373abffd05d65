/*
 * Activity base whose onCreate runs a fixed sequence: it gets the subclass layout id, finishing at
 * once if that id is 0, then sets the content and overlays a server notice if one is configured
 * for this class. It then enables hardware acceleration, lets the subclass style the status bar,
 * registers with EventBus, and calls initViews then initEventAndData. A loading dialog is shown
 * and hidden directly or through EventBus events tagged event_show_login_loading and
 * event_hide_login_loading, and is shown only while the foreground flag is true. onDestroy
 * dismisses the dialog and unregisters from EventBus.
 */
package com.jalsania.base.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalsania.base.R;
import com.jalsania.base.utils.StatusBarUtils;
import com.jalsania.base.widget.ServerNoticeView;
import com.prilania.android.tracker.bean.TrackerModel;

import java.util.ArrayList;
import java.util.HashMap;

import dialog.LoadingDialog;
import logger.AppLogger;
import v1.ChjNoticeConfig;
import v1.NoticeConfigManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class LiSimpleActivity extends BaseSupportActivity {
    protected Activity activity;
    private LoadingDialog.LoadingDialogBuilder loadingBuilder;
    public  LoadingDialog                      mLoginAmLoadingDialog;
    public TrackerModel mTrackerModel;


    /**
     * The flag starts true so showLoginLoading works during onCreate, before the first onResume.
     */
    private boolean foreground = true;


    private void showServerNotice() {
        ChjNoticeConfig chjNoticeConfigBean = NoticeConfigManager.getInstance().getChjNoticeConfigBean();
        if(chjNoticeConfigBean == null){
            return;
        }
        // pages maps an activity's simple class name to an index into contents.
        HashMap<String, Integer> pages = chjNoticeConfigBean.getPages();
        ArrayList<ChjNoticeConfig.NoticeContent> contents = chjNoticeConfigBean.getContents();
        if(pages == null || pages.size() <= 0 || contents == null || contents.size() <=0){
            return;
        }
        String simpleName = this.getClass().getSimpleName();
        if(!pages.containsKey(simpleName)){
            return;
        }
        Integer integer = pages.get(simpleName);
        // The index must be below the list size; e.g. index 2 with two contents returns without
        // showing anything.
        if(contents.size() <= integer){
            return;
        }
        ChjNoticeConfig.NoticeContent noticeContent = contents.get(integer);
        if(noticeContent == null ){
            return;
        }
        Window window = getWindow();
        if(window == null){
            return;
        }
        View decorView = window.getDecorView();
        // The notice is added as the decor view's last child, after the content set in onCreate,
        // so it sits above that content.
        if(decorView instanceof ViewGroup == false){
            return;
        }
        ServerNoticeView noticeView = new ServerNoticeView(this);
        noticeView.setTitle(noticeContent.getTitle());
        noticeView.setMsg(noticeContent.getMsg());
        ((ViewGroup)decorView).addView(noticeView);
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setLightMode(this);
    }

    protected void dismissLoginLoading() {
        if (mLoginAmLoadingDialog != null && mLoginAmLoadingDialog.isShowing()) {
            mLoginAmLoadingDialog.dismiss();
        }
    }


    protected void initViews() {

    }




    protected abstract int getLayoutId();

    protected abstract void initEventAndData();
    public boolean isForeground() {
        return foreground;
    }


    protected void showLoginLoading() {
        // In the background no dialog is created at all; onResume also dismisses any dialog still
        // showing.
        if (!foreground) {
            return;
        }
        // This check avoids stacking a second dialog over one already showing.
        if (mLoginAmLoadingDialog != null && mLoginAmLoadingDialog.isShowing()) {
            return;
        }

        // The builder is created once and reused; only its message is re-read from resources on
        // later calls.
        if (loadingBuilder == null) {
            loadingBuilder = new LoadingDialog.LoadingDialogBuilder(this)
                    .setMessage(getResources().getString(R.string.base_loading))
                    .setCancelable(true)
                    .setCancelOutside(false);
        } else {
            loadingBuilder.setMessage(getResources().getString(R.string.base_loading));
        }
        // A new dialog is built on every call, replacing the reference to the earlier one, which
        // is no longer showing.
        mLoginAmLoadingDialog = loadingBuilder.create();
        // On a finishing activity the dialog is built and stored but not shown.
        if (!isFinishing()) {
            mLoginAmLoadingDialog.show();
        }
    }

    /**
     * EventBus delivers a string payload, which is ignored; any post with this tag hides the
     * dialog.
     */
    @Subscriber(tag = "event_hide_login_loading")
    public void hideLoginLoading(String msg) {
        dismissLoginLoading();
    }
    public <T extends Fragment> T newInstanceFragment(Class<T> tClass, Bundle bundle) {
        T fragment = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; on any failure the
            // exception is printed and null is returned, so callers must check the result.
            fragment = tClass.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A subclass returning 0 gets an error logged and the activity finished before content,
        // EventBus registration or the init hooks run.
        if (layoutId == 0) {
            AppLogger.e(this.getClass() + "布局文件为空");
            finish();
            return;
        }
        mTrackerModel = new TrackerModel();
        setContentView(layoutId);
        showServerNotice();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setStatusBar();
        // Registering before the init hooks means events posted during them already reach this
        // activity's @Subscriber methods.
        EventBus.getDefault().register(this);
        // The activity field is set only here, so it stays null if onCreate returned early.
        activity = this;
        initViews();
        initEventAndData();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissLoginLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front dismisses any loading dialog left over from before the pause.
        foreground = true;
        dismissLoginLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This overrides the flag only until the next onPause or onResume resets it.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    protected void setStatusBar(){

    }
    @Subscriber(tag = "event_show_login_loading")
    public void startLoginLoading(String msg) {
        showLoginLoading();
    }

}
