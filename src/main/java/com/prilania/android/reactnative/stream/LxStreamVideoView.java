/*
 * Shows a remote screen stream on a TextureView whose Surface is handed to the LxVicStreamManager
 * singleton, and passes touches and menu and home presses back to that manager. Two string states
 * set from outside, tvState and wifiState, together with the streamStarted flag set by manager
 * callbacks, decide through updateBackground whether the texture, a static background image or an
 * opening video is visible. Manager callbacks arrive through StreamListener, which updates fields
 * at once and posts its view changes to the view's message queue as small Runnable tasks. Full
 * screen works by detaching this view from its parent and adding it to the activity's decor view
 * in landscape, then putting it back into the saved parent, index and layout params on exit.
 * Screen-mode, connection and wifi changes are reported to JavaScript as device events named
 * StreamEvent and WifiEvent.
 */
package com.prilania.android.reactnative.stream;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jalsania.base.receiver.WifiReceiver;
import com.jalsania.base.utils.ClickUtils;
import com.jalsania.base.utils.DeviceUtils2;
import com.jalsania.base.utils.TimerUtils;
import com.velveria.lib.sslink.manager.LxVicStreamManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.prilania.android.log.logcat.LogcatLogger;
import com.prilania.android.reactnative.R;
import com.prilania.android.util.android.AppInfo;
import com.prilania.fed.sdk.track.auto.FedDataAutoTrackHelper;
import logger.AppLogger;

public class LxStreamVideoView extends FrameLayout {
    private static final String TAG = "LxStreamVideoView";
    /**
     * Used two ways: compared with the screen's height/width ratio, and used to derive one side of
     * the content from the other. 16/9 is about 1.778.
     */
    private static final float ASPECT_RATIO_16_9 = 16.0f / 9.0f;

    private TextureView surfaceView;
    private Surface surface;
    private ImageView fullBtn;
    private ImageView streamBgView;
    private RelativeLayout contentLayout;
    private ImageView homeIcon;
    private ImageView menuIcon;
    private RelativeLayout verticalCancelLayout;
    private LinearLayout verticalButtons;
    private RelativeLayout horizontalCancelLayout;
    private LinearLayout horizontalButtons;
    private RelativeLayout horizontalMenuLayout;
    private RelativeLayout horizontalHomeLayout;
    private VideoView lottieView;
    private RelativeLayout offScreenLayout;
    private RelativeLayout offScreen1Layout;
    private Context context;
    private int videoWidth;
    private int videoHeight;

    private boolean fullScreen = false;
    private boolean streamStarted = false;
    /**
     * Both states start at "-1", which matches none of the values tested in updateBackground or
     * the touch handlers, so until a setter runs the view takes the fallback branches: plain
     * background, and surface touches are not forwarded.
     */
    private String tvState = "-1";
    private String wifiState = "-1";

    /**
     * Position of this view inside originalParent before full screen, so exit can reinsert it at
     * the same slot; -1 means it was not found there.
     */
    private int originalIndex;
    /**
     * True when the screen's height/width ratio exceeds 16:9. It is computed once in initView and
     * picks both the full-screen sizing rule and which control set refreshControlVisibility shows.
     */
    private boolean wideScreen = false;
    /**
     * Mirrors the manager's dock callback; while true, the full-screen button row stays hidden.
     */
    private boolean dockShowing = true;
    /**
     * Set by onWindowVisibilityChanged; checkWifiAvailable does nothing while it is false.
     */
    private boolean windowVisible = false;

    private WifiReceiver wifiReceiver;
    /**
     * Holds a texture kept alive across a TextureView destroy while streaming, so it can be
     * reattached instead of creating a new Surface; null otherwise.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Saved by enterFullScreen and read by exitFullScreen to move this view back to where it was.
     */
    private ViewGroup originalParent;
    private Activity activity;
    private ViewGroup.LayoutParams originalLayoutParams;
    private ViewGroup fullScreenContainer;

    /**
     * Links the TextureView's lifecycle to the stream: a fresh texture is wrapped in a Surface and
     * given to the manager, while a texture kept from an earlier destroy is put back on the view.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            AppLogger.dTag(TAG, "onSurfaceTextureAvailable  ---  width: " + width + "  height:  " + height);
            // The view's pixel size, sent along with every touch event forwarded to the manager.
            videoWidth = width;
            videoHeight = height;
            // In the reattach branch no new Surface is made and setSurface is not called again;
            // the manager keeps the Surface it was given before.
            if (LxStreamVideoView.this.surfaceTexture != null) {
                surfaceView.setSurfaceTexture(LxStreamVideoView.this.surfaceTexture);
            } else {
                surface = new Surface(surfaceTexture);
                LxVicStreamManager.Companion.getInstance().setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            AppLogger.dTag(TAG, "onSurfaceTextureSizeChanged  --- width:  " + width + "  height:  " + height);
            videoWidth = width;
            videoHeight = height;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            AppLogger.dTag(TAG, "onSurfaceTextureDestroyed  --- : " + streamStarted);
            if (streamStarted) {
                LxStreamVideoView.this.surfaceTexture = surfaceTexture;
            } else {
                LxStreamVideoView.this.surfaceTexture = null;
            }
            // Returning false while streaming tells TextureView not to release the texture,
            // leaving that to this class (releaseStream does it); returning true lets TextureView
            // release it.
            return !streamStarted;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    public LxStreamVideoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every constructor ends here: inflates the layout into this FrameLayout, looks up the child
     * views, wires the click and touch listeners, and registers the stream and wifi listeners.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_stream_video_view, this, true);

        surfaceView = findViewById(R.id.surface_view);
        // Example: a 1080x2400 screen gives 2400/1080 ≈ 2.22 > 1.778, so wideScreen is true; a
        // 1080x1920 screen gives exactly 16/9, so it is false.
        wideScreen = getScreenRatio() > ASPECT_RATIO_16_9;
        fullBtn = findViewById(R.id.fullBtn);
        streamBgView = findViewById(R.id.ivStreamBg);

        contentLayout = findViewById(R.id.reContent);
        homeIcon = findViewById(R.id.iv_stream_home);
        menuIcon = findViewById(R.id.iv_stream_menu);

        verticalCancelLayout = findViewById(R.id.reVerticalCancel);
        verticalButtons = findViewById(R.id.llVerticalStreamBtn);

        horizontalCancelLayout = findViewById(R.id.reHorizontalCancel);
        horizontalButtons = findViewById(R.id.llHorizontalStreamBtn);

        horizontalMenuLayout = findViewById(R.id.reHorizontalMenuBtn);
        horizontalHomeLayout = findViewById(R.id.reHorizontalHomeBtn);

        lottieView = findViewById(R.id.videoView);
        offScreenLayout = findViewById(R.id.reOffScreen);
        offScreen1Layout = findViewById(R.id.reOffScreen1);

        // Touches on both off-screen overlays end in handleTouchEvent, so they still reach the
        // manager unless tvState is "0".
        offScreen1Layout.setOnTouchListener(new OffScreen1TouchListener(this));
        offScreenLayout.setOnTouchListener(new OffScreenTouchListener(this));
        horizontalMenuLayout.setOnClickListener(new HorizontalMenuClickListener(this));
        horizontalHomeLayout.setOnClickListener(new HorizontalHomeClickListener());
        homeIcon.setOnClickListener(new HomeClickListener());
        horizontalCancelLayout.setOnClickListener(new HorizontalCancelClickListener(this));
        fullBtn.setOnClickListener(new FullBtnClickListener(this));
        menuIcon.setOnClickListener(new MenuClickListener(this));

        // May be null when no Activity is in the context chain; enterFullScreen and exitFullScreen
        // then do not move the view, and onWindowVisibilityChanged jumps to its catch block.
        activity = findActivity(getContext());
        surfaceView.setSurfaceTextureListener(surfaceListener);
        surfaceView.setOnTouchListener(new SurfaceTouchListener(this));
        registerWifiReceiver();
    }

    private void registerWifiReceiver() {
        // The stream callbacks and the wifi receiver are both set up here, once per constructed
        // view and again when it is attached after a detach, which unregisters the receiver.
        LxVicStreamManager.Companion.getInstance().setStreamListener(new StreamListener(this));
        wifiReceiver = new WifiReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiReceiver.setWifiChangeListener(new WifiChangeListener(this));
        context.registerReceiver(wifiReceiver, intentFilter);
    }

    public LxStreamVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LxStreamVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public LxStreamVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Follows getBaseContext() through nested ContextWrappers until an Activity appears; returns
     * null when the chain ends in a context that is not a wrapper, or when the argument is not a
     * wrapper at all.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            while (contextWrapper != null && !(contextWrapper instanceof Activity)) {
                Context base = contextWrapper.getBaseContext();
                contextWrapper = base instanceof ContextWrapper ? (ContextWrapper) base : null;
            }
            return (Activity) contextWrapper;
        }
        return null;
    }

    /**
     * Emits to JavaScript only when the context given at construction is a ReactContext; for any
     * other context the event is dropped silently, and an exception during the emit is printed and
     * swallowed.
     */
    private void sendEvent(String eventName, WritableMap params) {
        if (context == null) return;

        try {
            if (context instanceof ReactContext) {
                ((ReactContext) context)
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only signals that wifi changed; the ssid is logged but not included in the event.
     */
    private void onWifiChanged(String ssid) {
        AppLogger.iDisk(TAG, "onWifiChange   ssid:  " + ssid,LogcatLogger.getSingleton());
        WritableMap params = Arguments.createMap();
        params.putString("state", "onWifiChange");
        sendEvent("WifiEvent", params);
    }

    /**
     * Both overlay touch paths share handleTouchEvent; the view argument is not used.
     */
    private boolean onPlayerTouch(View view, MotionEvent event) {
        return handleTouchEvent(event);
    }

    private boolean onOffScreenTouch(View view, MotionEvent event) {
        return handleTouchEvent(event);
    }

    /**
     * Tracks the click, then asks the manager to toggle its control center, but only in full
     * screen. The callback ignores its result and reports the current fullScreen flag back to the
     * manager.
     */
    private void onMenuClick(View view) {
        FedDataAutoTrackHelper.fedTrackViewOnClick(view);
        if (!fullScreen) return;
        LxVicStreamManager.Companion.getInstance().toggleControlCenter(new MenuToggleCallback(this));
    }

    /**
     * Works in any screen mode, since there is no fullScreen check; it needs no instance state, so
     * it is static.
     */
    private static  void onHomeButtonClick(View view) {
        FedDataAutoTrackHelper.fedTrackViewOnClick(view);
        LxVicStreamManager.Companion.getInstance().backHome();
    }

    private static void onHomeClick(View view) {
        FedDataAutoTrackHelper.fedTrackViewOnClick(view);
        LxVicStreamManager.Companion.getInstance().backHome();
    }

    /**
     * Has no fullScreen check of its own; exitFullScreen returns early when not in full screen.
     */
    private void onHorizontalCancelClick(View view) {
        FedDataAutoTrackHelper.fedTrackViewOnClick(view);
        exitFullScreen();
    }

    private void onFullBtnClick(View view) {
        FedDataAutoTrackHelper.fedTrackViewOnClick(view);
        if (!fullScreen) return;
        exitFullScreen();
    }

    private void onMenuIconClick(View view) {
        FedDataAutoTrackHelper.fedTrackViewOnClick(view);
        if (!fullScreen) return;
        LxVicStreamManager.Companion.getInstance().toggleControlCenter(new MenuIconToggleCallback(this));
    }

    /**
     * Touches on the texture are consumed in every case but forwarded only when tvState is exactly
     * "1". This is stricter than handleTouchEvent, which forwards for any state except "0".
     */
    private boolean onSurfaceTouch(View view, MotionEvent event) {
        if (!tvState.equals("1")) return true;
        LxVicStreamManager.Companion.getInstance().onTouchEvent(event, videoWidth, videoHeight);
        return true;
    }

    /**
     * Returns true even when tvState is "0" and nothing is forwarded, so the touch is consumed
     * either way.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        if (tvState.equals("0")) return true;
        // A move within 5 px of the top edge is rewritten on the event object itself as ACTION_UP
        // before forwarding, ending the gesture there; for example, a drag that reaches y=3.0 is
        // sent as an up at y=3.0.
        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() <= 5.0f) {
            AppLogger.iTag(TAG, "onTouchEvent   <=5");
            event.setAction(MotionEvent.ACTION_UP);
        }
        LxVicStreamManager.Companion.getInstance().onTouchEvent(event, videoWidth, videoHeight);
        return true;
    }

    /**
     * Chooses what covers the stream. With wifi "1": tv "2" plays the opening video; tv "1" shows
     * the default background (unless the video is visible), requests a stream start, and once
     * streaming reveals the texture and hides video and background; tv "3" changes nothing; other
     * tv values show the plain background. Otherwise the background is shown, default for tv "1"
     * and plain for the rest.
     */
    private void updateBackground() {
        AppLogger.dDisk(TAG, " changeBgState  wifi:  " + wifiState + "  tv: " + tvState + "  start:  " + streamStarted,LogcatLogger.getSingleton());
        if ("1".equals(wifiState)) {
            if ("2".equals(tvState)) {
                startLottie();
                return;
            }
            if ("1".equals(tvState)) {
                streamBgView.setImageResource(R.drawable.stream_default_bg);
                if (lottieView.getVisibility() != View.VISIBLE) {
                    streamBgView.setVisibility(View.VISIBLE);
                }
                // Reached on every call with both states "1", so a stream start is requested each
                // time while the window is visible.
                checkWifiAvailable();
                if (streamStarted) {
                    surfaceView.setVisibility(View.VISIBLE);
                    stopLottie();
                    streamBgView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (!"3".equals(tvState)) {
                streamBgView.setVisibility(View.VISIBLE);
                streamBgView.setImageResource(R.drawable.stream_bg);
                return;
            }
            return;
        }
        streamBgView.setVisibility(View.VISIBLE);
        if ("1".equals(tvState)) {
            streamBgView.setImageResource(R.drawable.stream_default_bg);
        } else {
            streamBgView.setImageResource(R.drawable.stream_bg);
        }
    }

    private void enterFullScreen() {
        // Runs only after the first frame has set streamStarted, only when not already full
        // screen, and only when ClickUtils.isRealClick accepts the call.
        if (!ClickUtils.isRealClick() || !streamStarted || fullScreen) return;
        // Set before fullScreenAndLandscape so refreshControlVisibility shows the full-screen
        // controls. When activity is null the flag is still set, but the view stays where it is.
        fullScreen = true;
        if (activity != null) {
            WritableMap params = Arguments.createMap();
            params.putString("ScreenState", "1");
            sendEvent("StreamEvent", params);
            // Parent, layout params and index are captured before removal, because exitFullScreen
            // reinserts the view with exactly these values.
            originalParent = (ViewGroup) getParent();
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullScreenAndLandscape();
            AppLogger.dTag(TAG, "originalParent  id: " + originalParent.getId() + "  f " + originalParent.getChildCount());
            originalLayoutParams = getLayoutParams();
            originalIndex = originalParent.indexOfChild(this);
            if (originalIndex != -1) {
                originalParent.removeViewAt(originalIndex);
            }
            fullScreenContainer = (ViewGroup) activity.getWindow().getDecorView();
            // -1 is MATCH_PARENT for both sides, so the view fills the decor view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            fullScreenContainer.addView(this, layoutParams);
        }
    }

    /**
     * Reverses enterFullScreen: shows the system bars, requests portrait, resizes the content back
     * to 16:9, sends ScreenState "0", and reinserts this view at its saved slot. The flag is
     * cleared before the guard on activity, parent and index.
     */
    private void exitFullScreen() {
        if (!ClickUtils.isRealClick() || !fullScreen) return;
        fullScreen = false;
        if (activity == null || originalParent == null || originalIndex == -1) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cancelFullScreen();
        WritableMap params = Arguments.createMap();
        params.putString("ScreenState", "0");
        sendEvent("StreamEvent", params);
        // Removed from the decor view first, because a view that still has a parent cannot be
        // added to another one.
        fullScreenContainer.removeView(this);
        originalParent.addView(this, originalIndex, originalLayoutParams);
    }

    /**
     * In full screen, a wide screen uses the vertical cancel bar and vertical buttons, and other
     * screens use the horizontal pair; the buttons hide while the dock is showing. Outside full
     * screen all four are hidden.
     */
    private void refreshControlVisibility() {
        if (fullScreen) {
            if (wideScreen) {
                verticalButtons.setVisibility(dockShowing ? View.GONE : View.VISIBLE);
                verticalCancelLayout.setVisibility(View.VISIBLE);
            } else {
                horizontalCancelLayout.setVisibility(View.VISIBLE);
                horizontalButtons.setVisibility(dockShowing ? View.GONE : View.VISIBLE);
            }
        } else {
            verticalButtons.setVisibility(View.GONE);
            verticalCancelLayout.setVisibility(View.GONE);
            horizontalCancelLayout.setVisibility(View.GONE);
            horizontalButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Height divided by width, so a portrait phone gives a value above 1.
     */
    private float getScreenRatio() {
        return (float) DeviceUtils2.getScreenHeight() / (float) DeviceUtils2.getScreenWidth();
    }
    /**
     * Plays the raw opening video resource in lottieView from position 0; the background image
     * stays until LottieInfoListener sees rendering begin.
     */
    private void startLottie() {
        if (lottieView == null) return;
        AppLogger.dTag(TAG, "startLottie  ------ ");
        Uri uri = Uri.parse("android.resource://" + AppInfo.getPackageName() + "/" + R.raw.opening);
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setVideoURI(uri);
        lottieView.seekTo(0);
        lottieView.start();
        lottieView.setOnInfoListener(new LottieInfoListener(this));
    }

    private void stopLottie() {
        AppLogger.dTag(TAG, "stopLottie   ---- ");
        if (lottieView != null) {
            lottieView.stopPlayback();
            lottieView.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped while the window is hidden. The manager answers asynchronously; a result of 1 starts
     * the stream and any other value does nothing. The lambda returns null because the callback
     * type expects a return value.
     */
    private void checkWifiAvailable() {
        if (!windowVisible) return;
        LxVicStreamManager.Companion.getInstance().checkWifiConnectAvailable(result -> {
            if (result.intValue() == 1) {
                LxVicStreamManager.Companion.getInstance().startStream();
            }
            return null;
        });
    }



    private void setWindowKeepShow(boolean show) {
        setKeepScreenOn(show);
    }

    // 对外接口
    public void changeScreen() {
        // Only enters full screen; leaving it happens through the cancel and full buttons, the
        // state setters or the stream callbacks.
        enterFullScreen();
    }

    public Surface getSurface() {
        // Null until the first texture becomes available, and null again after releaseStream until
        // a new texture arrives.
        return surface;
    }

    public void release() {
    }

    public void setTvState(String state) {
        AppLogger.dTag(TAG, "setTvState    tvState:  " + state);
        // Repeated values are ignored, and a change from "1" to "2" is dropped, leaving tvState at
        // "1" and the opening video unplayed.
        if (tvState.equals(state)) return;
        if (tvState.equals("1") && state.equals("2")) return;

        // Example in full screen: "3"→"1" keeps full screen, any change to "3" keeps it, and
        // "2"→"1" exits it.
        boolean tvOff = tvState.equals("3") && state.equals("1");
        tvState = state;

        if (fullScreen && !state.equals("3") && !tvOff) {
            exitFullScreen();
        }

        updateBackground();
    }

    public void setWifiState(String state) {
        // Any real change of the wifi state leaves full screen before the background is redrawn.
        if (wifiState.equals(state)) return;
        wifiState = state;
        if (fullScreen) {
            exitFullScreen();
        }
        updateBackground();
    }

    /**
     * Sizes the content to the screen width at 16:9 and centers it (rule 13 is
     * RelativeLayout.CENTER_IN_PARENT). Example: a width of 1080 gives 1080/1.778 = 607.5,
     * truncated to 607.
     */
    public void cancelFullScreen() {
        int width = DeviceUtils2.getScreenWidth();
        int height = (int) (width / ASPECT_RATIO_16_9);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(13);
        contentLayout.setLayoutParams(params);
        refreshControlVisibility();
        AppLogger.dTag(TAG, "height:  " + height + "  width: " + width + "   ASPECT_RATIO_16_9:  " + ASPECT_RATIO_16_9);
    }

    /**
     * Computes a 16:9 box from the screen size and passes its sides in swapped order, because the
     * view is turning to landscape. A wide 1080x2400 screen takes width 1080 and gives height
     * 1080*1.778 = 1920, so the params are 1920x1080. A 1200x1920 screen takes height 1920 and
     * gives about 1080, so the params are about 1920x1080.
     */
    public void fullScreenAndLandscape() {
        int width;
        int height;
        if (wideScreen) {
            width = DeviceUtils2.getScreenWidth();
            height = (int) (width * ASPECT_RATIO_16_9);
        } else {
            height = DeviceUtils2.getScreenHeight();
            width = (int) (height / ASPECT_RATIO_16_9);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, width);
        // Centers the content in its RelativeLayout parent, as in cancelFullScreen.
        params.addRule(13);
        contentLayout.setLayoutParams(params);
        refreshControlVisibility();
        postInvalidate();
        AppLogger.dTag(TAG, "height:  " + width + "  width: " + height +" ASPECT_RATIO_16_9:  " + ASPECT_RATIO_16_9);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.dTag(TAG,"onConfigurationChanged:  " + newConfig.orientation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after onDetachedFromWindow has cleared the receiver, so the first
        // attach after construction does not register a second time.
        if (wifiReceiver == null) {
            registerWifiReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters through the Context stored at construction, the same one
        // registerWifiReceiver used.
        context.unregisterReceiver(wifiReceiver);
        wifiReceiver = null;
    }

    /**
     * With every touch intercepted here, children never get events through normal dispatch; they
     * receive them only from the loop in onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截所有触摸事件，交由 onTouchEvent 统一分发给子View
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 将事件分发给子View
        getParent().requestDisallowInterceptTouchEvent(true);
        // Each child gets the same event, with this view's coordinates, whether or not the touch
        // falls inside it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.dispatchTouchEvent(event);
        }
        return true;
    }

    /**
     * Becoming visible cancels the pending stop timer and refreshes the background, which may
     * request a stream start. Becoming hidden schedules a stop after 120 * 1000 ms (two minutes)
     * under the TAG key, so the next visible call can cancel it.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        AppLogger.dDisk(TAG, "onWindowVisibilityChanged  visibility:  " + visibility + "  wifiState: " + wifiState + " tvState: " + tvState,LogcatLogger.getSingleton());
        try {
            // The value read here is not used. If this lookup throws, or activity is null, control
            // goes to the catch block and windowVisible and the timer are left unchanged.
            Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

            if (visibility == View.VISIBLE) {
                windowVisible = true;
                TimerUtils.Companion.cancel(TAG);
                updateBackground();
            } else {
                windowVisible = false;
                // 窗口不可见超过两分钟后停止投屏
                TimerUtils.Companion.schedule(TAG, 120 * 1000, () -> {
                    AppLogger.dDisk(TAG, "onWindowVisibilityChanged timer  stopStream --- ",LogcatLogger.getSingleton());
                    // Stops only if the manager reports that a stream is running.
                    if (LxVicStreamManager.Companion.getInstance().isStart()) {
                        LxVicStreamManager.Companion.getInstance().stopStream();
                    }
                    return null;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.eDisk(TAG, "onWindowVisibilityChanged  error: " + e.toString(), LogcatLogger.getSingleton());
        }

    }

    /**
     * Ignores the toggle result and reports the view's current fullScreen flag to the manager as
     * the control show state.
     */
    private static final class MenuToggleCallback implements LxVicStreamManager.BooleanResultCallback {
        private final LxStreamVideoView videoView;

        private MenuToggleCallback(LxStreamVideoView activity) {
            this.videoView = activity;
        }

        @Override
        public void onResult(boolean result) {
            LxVicStreamManager.Companion.getInstance().setControlShowState(videoView.fullScreen);
        }
    }

    /**
     * Behaves like MenuToggleCallback; this one is used by the menu icon.
     */
    private static final class MenuIconToggleCallback implements LxVicStreamManager.BooleanResultCallback {
        private final LxStreamVideoView videoView;

        private MenuIconToggleCallback(LxStreamVideoView activity) {
            this.videoView = activity;
        }

        @Override
        public void onResult(boolean result) {
            LxVicStreamManager.Companion.getInstance().setControlShowState(videoView.fullScreen);
        }
    }

    /**
     * Posted by StreamListener.onBackPressed so that leaving full screen runs in the view's
     * message queue.
     */
    private static final class BackPressedTask implements Runnable {
        private final StreamListener callback;

        private BackPressedTask(StreamListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.exitFullScreenIfNeeded();
        }
    }

    /**
     * Hides both off-screen overlays when the manager reports the stream started.
     */
    private static final class StreamStartedTask implements Runnable {
        private final StreamListener callback;

        private StreamStartedTask(StreamListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.hideOverlays();
        }
    }

    /**
     * Runs on the view's queue after onFirstFrameReceived has already set streamStarted, so
     * updateBackground sees the running stream.
     */
    private static final class FirstFrameTask implements Runnable {
        private final StreamListener callback;

        private FirstFrameTask(StreamListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onStreamReady();
        }
    }

    /**
     * With the screen on and a stream running, both overlays hide. Otherwise only one overlay is
     * shown: offScreen1Layout in full screen and offScreenLayout outside it; the other keeps its
     * current visibility.
     */
    private static final class ScreenStateTask implements Runnable {
        private final StreamListener callback;
        private final boolean screenOn;

        private ScreenStateTask(StreamListener callback, boolean z) {
            this.callback = callback;
            this.screenOn = z;
        }

        @Override
        public void run() {
            if (screenOn && callback.videoView.streamStarted) {
                callback.videoView.offScreenLayout.setVisibility(View.GONE);
                callback.videoView.offScreen1Layout.setVisibility(View.GONE);
            } else if (callback.videoView.fullScreen) {
                callback.videoView.offScreen1Layout.setVisibility(View.VISIBLE);
            } else {
                callback.videoView.offScreenLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * dockShowing is updated by the listener before this task is posted, so the refresh reads the
     * new value.
     */
    private static final class DockStatusTask implements Runnable {
        private final StreamListener callback;

        private DockStatusTask(StreamListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.videoView.refreshControlVisibility();
        }
    }

    /**
     * Wraps releaseStream so the Surface teardown and TextureView re-add run in the view's queue.
     */
    private static final class StreamStoppedTask implements Runnable {
        private final StreamListener callback;

        private StreamStoppedTask(StreamListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.releaseStream();
        }
    }

    /**
     * Handles manager callbacks: flag changes and JavaScript events happen inside the callback
     * itself, while changes to views are posted as tasks.
     */
    private static final class StreamListener implements LxVicStreamManager.StreamCallback {
        final LxStreamVideoView videoView;

        StreamListener(LxStreamVideoView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void onScreenStateChanged(boolean isScreenOn) {
            AppLogger.dTag(TAG,"onScreenStateChanged:  " + isScreenOn + " isStartStream:  " + videoView.streamStarted);
            videoView.post(new ScreenStateTask(this, isScreenOn));
        }

        @Override
        public void onDockStatusChanged(boolean isDockShow) {
            AppLogger.dTag(TAG, "onDockStatusChanged  --- isShow: " + isDockShow);
            videoView.dockShowing = isDockShow;
            videoView.post(new DockStatusTask(this));
        }

        @Override
        public void onStreamStopped() {
            AppLogger.dTag(TAG, "onStreamStopped  --- ");
            // Cleared before the posted release runs, so the destroy callback triggered by
            // re-adding the TextureView returns true and does not keep the old texture.
            videoView.streamStarted = false;
            WritableMap params = Arguments.createMap();
            params.putString("connectState", "0");
            videoView.sendEvent("StreamEvent", params);
            videoView.post(new StreamStoppedTask(this));
        }

        @Override
        public void onStreamStarted() {
            videoView.post(new StreamStartedTask(this));
        }

        @Override
        public void onFirstFrameReceived() {
             AppLogger.dTag(TAG,"onFirstFrameReceived  ---  first  tvState: " + videoView.tvState + "  wifiState:  " + videoView.wifiState);
            // Set only here, on the first frame; enterFullScreen and the texture-reveal branch of
            // updateBackground both require it.
            videoView.streamStarted = true;
            WritableMap params = Arguments.createMap();
            params.putString("connectState", "1");
            videoView.sendEvent("StreamEvent", params);
            videoView.post(new FirstFrameTask(this));
        }

        @Override
        public void onBackPressed() {
            videoView.post(new BackPressedTask(this));
        }

        /**
         * With both states "1", updateBackground now reveals the texture and stops the opening
         * video, and the screen is kept on while streaming.
         */
        private void onStreamReady() {
            videoView.updateBackground();
            videoView.setKeepScreenOn(true);
        }

        private void exitFullScreenIfNeeded() {
            if (videoView.fullScreen) {
                videoView.exitFullScreen();
            }
        }

        private void hideOverlays() {
            videoView.offScreenLayout.setVisibility(View.GONE);
            videoView.offScreen1Layout.setVisibility(View.GONE);
        }

        /**
         * Turns keep-screen-on off and releases the Surface and any kept texture. It then removes
         * and re-adds the TextureView at the same index, so a fresh texture arrives and
         * onSurfaceTextureAvailable gives the manager a new Surface. Finally it leaves full screen
         * and redraws the background.
         */
        private void releaseStream() {
            videoView.setKeepScreenOn(false);

            if (videoView.surface != null) {
                videoView.surface.release();
                videoView.surface = null;
            }
            if (videoView.surfaceTexture != null) {
                videoView.surfaceTexture.release();
                videoView.surfaceTexture = null;
            }

            // 重新挂载 TextureView 以便重建 SurfaceTexture
            int index = videoView.contentLayout.indexOfChild(videoView.surfaceView);
            if (index != -1) {
                videoView.contentLayout.removeView(videoView.surfaceView);
                videoView.contentLayout.addView(videoView.surfaceView, index);
            }

            if (videoView.fullScreen) {
                videoView.exitFullScreen();
            }
            videoView.updateBackground();
        }

        @Override
        public void onWifiApOpened(String apName, String password) {
            // Passes the access point name and password to JavaScript as a WifiEvent.
            WritableMap params = Arguments.createMap();
            params.putString("ssid", apName);
            params.putString("password", password);
            videoView.sendEvent("WifiEvent", params);
        }

        @Override
        public void onRoofBarOpened() {
        }
    }

    /**
     * This listener and OffScreenTouchListener call different methods that both end in
     * handleTouchEvent.
     */
    private static final class OffScreen1TouchListener implements View.OnTouchListener {
        private final LxStreamVideoView activity;

        private OffScreen1TouchListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return activity.onOffScreenTouch(view, event);
        }
    }

    private static final class OffScreenTouchListener implements View.OnTouchListener {
        private final LxStreamVideoView activity;

        private OffScreenTouchListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return activity.onPlayerTouch(view, event);
        }
    }

    private static final class HorizontalMenuClickListener implements View.OnClickListener {
        private final LxStreamVideoView activity;

        private HorizontalMenuClickListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onMenuClick(view);
        }
    }

    /**
     * Has no field because onHomeButtonClick uses only the manager singleton; HomeClickListener is
     * built the same way.
     */
    private static final class HorizontalHomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onHomeButtonClick(view);
        }
    }

    private static final class HomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onHomeClick(view);
        }
    }

    private static final class HorizontalCancelClickListener implements View.OnClickListener {
        private final LxStreamVideoView activity;

        private HorizontalCancelClickListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onHorizontalCancelClick(view);
        }
    }

    private static final class FullBtnClickListener implements View.OnClickListener {
        private final LxStreamVideoView activity;

        private FullBtnClickListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onFullBtnClick(view);
        }
    }

    private static final class MenuClickListener implements View.OnClickListener {
        private final LxStreamVideoView activity;

        private MenuClickListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onMenuIconClick(view);
        }
    }

    /**
     * Routes texture touches through onSurfaceTouch, which forwards them only when tvState is "1".
     */
    private static final class SurfaceTouchListener implements View.OnTouchListener {
        private final LxStreamVideoView activity;

        private SurfaceTouchListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return activity.onSurfaceTouch(view, event);
        }
    }

    /**
     * Adapts the receiver's callback to onWifiChanged, which sends a WifiEvent.
     */
    private static final class WifiChangeListener implements WifiReceiver.WifiChangeListener {
        private final LxStreamVideoView activity;

        private WifiChangeListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public void onWifiChange(String ssid) {
            activity.onWifiChanged(ssid);
        }
    }

    private static final class LottieInfoListener implements MediaPlayer.OnInfoListener {
        private final LxStreamVideoView activity;

        private LottieInfoListener(LxStreamVideoView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AppLogger.iTag(TAG,"setOnInfoListener  what -------" + what);
            // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START; at that point the static
            // background is hidden so the video shows, and the event counts as handled. Other
            // codes return false.
            if (what == 3) {
                activity.streamBgView.setVisibility(View.GONE);
                return true;
            }
            return false;
        }
    }
}
