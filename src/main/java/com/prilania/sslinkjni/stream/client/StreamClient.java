/*
 * Drives a remote screen stream by wrapping a native client handle and an on-demand SinkManager
 * behind one private HandlerThread. Public methods check that the client has not been released,
 * then post a matching run* task. The native calls, the SinkManager's lifecycle and most user
 * callbacks all happen on that handler thread, so these fields are changed by only one thread. Two
 * methods, checkWifiConnectAvailable and toggleControlCenter, make the caller wait on a
 * ConditionVariable until their task reports a result. release posts a teardown that destroys the
 * native handle, frees the sink and quits the thread; after that, calls that test mHandler return
 * ERROR or do nothing.
 */
package com.prilania.sslinkjni.stream.client;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;

import com.prilania.sslinkjni.mirror.common.TouchEvent;
import com.prilania.sslinkjni.mirror.sink.IMirrorSinkCallback;
import com.prilania.sslinkjni.mirror.sink.SinkManager;
import com.prilania.sslinkjni.mirror.utils.LiLog;
import com.prilania.sslinkjni.stream.common.ErrorCode;
import com.prilania.sslinkjni.stream.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 车机镜像客户端实例，用于发起投屏请求和处理回调消息
 */
public class StreamClient {

    /**
     * Built from hashCode() in the constructor, so log lines from several live clients can be told
     * apart.
     */
    final String TAG;

    private int mDeviceId;
    private Context mContext;
    /**
     * Set to null by runRelease, which is why every use checks for null first.
     */
    StreamClientCallback mCallback;
    /**
     * Created by runRequestStream, and released and set to null by runStopStream, runOnStreamStop,
     * handleMirrorError and runRelease; these all run on the handler thread.
     */
    SinkManager mSinkManager;

    /**
     * Doubles as the released flag: runRelease sets it to null on the handler thread, and the
     * public methods test it on the caller's thread.
     */
    Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Set by onMirrorStart and cleared by onMirrorStop. While it is null, touch input is dropped
     * and setDisplaySurface throws; otherwise it is handed to SinkManager with each touch and
     * surface call.
     */
    String mToken;

    /**
     * Last size from onMirrorSizeChanged, combined with the scale factors in onMirrorInfoChanged;
     * both stay 0 until a size has been reported.
     */
    int mWidth;
    int mHeight;

    /**
     * 0 means the native client has not been created yet or has been destroyed; each run* task
     * that calls native code checks for it.
     */
    private long mNativeStreamClient = 0;

    /**
     * Set by onMirrorStart; runRequestStream only logs a warning when it is true and still sends
     * the request.
     */
    boolean isStreamStarted;

    /**
     * 构造函数，创建一个StreamClient实例
     *
     * @param deviceId 设备ID
     * @param context  androidContext
     * @param cb       详见{@link StreamClientCallback}
     */
    public StreamClient(int deviceId, Context context, StreamClientCallback cb) {
        // Same as the four-argument constructor with reserved set to false.
        this(deviceId, context, cb, false);
    }

    /**
     * 构造函数，创建一个StreamClient实例
     *
     * @param deviceId 设备ID
     * @param context  androidContext
     * @param cb       详见{@link StreamClientCallback}
     * @param reserved 未使用
     */
    public StreamClient(int deviceId, Context context, StreamClientCallback cb, boolean reserved) {
        TAG = "StreamClient" + hashCode();
        LiLog.i(TAG, "StreamClient: deviceId = " + deviceId);
        // The thread must be started before getLooper(), which waits until the thread's looper
        // exists.
        mHandlerThread = new HandlerThread("StreamClient");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        this.mDeviceId = deviceId;
        this.mCallback = cb;
        this.mContext = context;

        // Native creation is posted rather than done inline, so the constructor returns before the
        // handle exists. Any task posted later queues behind this one and sees the handle, unless
        // creation returned 0.
        mHandler.post(() -> runInitNative(deviceId));
    }

    /**
     * 向车机发起返回首页的请求
     *
     * @return {@link ErrorCode} code码
     */
    public ErrorCode backToHome() {
        LiLog.i(TAG, "backToHome");
        if (mHandler == null) {
            LiLog.w(TAG, "backToHome: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        // SUCCESS only means the task was queued; the native result is just logged by
        // runBackToHome.
        mHandler.post(() -> runBackToHome());
        return ErrorCode.SUCCESS;
    }

    /**
     * 检查Wifi连接是否可用
     *
     * @return {@link ErrorCode} code码
     */
    public ErrorCode checkWifiConnectAvailable() {
        if (mHandler == null) {
            LiLog.w(TAG, "checkWifiConnectAvailable: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        // Only the first address in this list reaches the native check.
        List<String> ips = CommonUtils.getWlanIpAddresses(mContext);
        if (ips.isEmpty()) {
            LiLog.e(TAG, "checkWifiConnectAvailable: no wifi connect");
            // An element is added so that ips.get(0) in the handler task always has something to
            // read.
            ips.add("");
        }
        LiLog.i(TAG, "checkWifiConnectAvailable: ips = " + ips);
        ConditionVariable cv = new ConditionVariable();
        AtomicInteger atomicInteger = new AtomicInteger();
        // Handler.post returns false once the looper is quitting, which covers a release that has
        // started but has not yet cleared mHandler.
        if (!mHandler.post(() -> runCheckWifiConnectAvailable(atomicInteger, ips, cv))) {
            LiLog.w(TAG, "checkWifiConnectAvailable: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        // Blocks the caller with no timeout until the task opens cv. Called on the handler thread
        // itself, this would wait for a task that can never run. If the handle is 0, the task
        // opens cv without setting a value, so fromValue gets 0.
        cv.block();
        return ErrorCode.fromValue(atomicInteger.get());
    }

    /**
     * 携带用户操作的触摸事件
     *
     * @param event  MotionEvent
     * @param width  View width
     * @param height View height
     */
    public void onTouchEvent(MotionEvent event, int width, int height) {
        if (mToken == null) {
            LiLog.i(TAG, "onTouchEvent: StreamClient is not started");
            return;
        }
        if (mHandler == null) {
            LiLog.w(TAG, "onTouchEvent: StreamClient is already released");
            return;
        }
        // The JSON is built here, before posting, so the handler task never reads the MotionEvent
        // after this method returns.
        TouchEvent events = new TouchEvent(event, width, height);
        String json = events.toJsonString();
        LiLog.i(TAG, "onTouchEvent: " + events.toJsonString());
        mHandler.post(() -> runOnTouchEvent(json));
    }

    /**
     * 通过蓝牙请求打开Wifi热点
     *
     * @return {@link ErrorCode} code码
     */
    public ErrorCode openWifiApWithBle() {
        LiLog.i(TAG, "openWifiApWithBle");
        if (mHandler == null) {
            LiLog.w(TAG, "openWifiApWithBle: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        mHandler.post(() -> runOpenWifiApWithBle());
        return ErrorCode.SUCCESS;
    }

    /**
     * 刷新车机界面
     *
     * @return {@link ErrorCode} code码
     */
    public ErrorCode refreshScreen() {
        LiLog.i(TAG, "refreshScreen");
        if (mHandler == null) {
            LiLog.w(TAG, "refreshScreen: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        mHandler.post(() -> runRefreshScreen());
        return ErrorCode.SUCCESS;
    }

    /**
     * 释放Native镜像客户端实例
     */
    public void release() {
        LiLog.i(TAG, "release");
        if (mHandler == null) {
            LiLog.w(TAG, "release: StreamClient is already released");
            return;
        }
        // Asynchronous: tasks already queued still run before the teardown, and isReleased checks
        // stay false until runRelease clears mHandler.
        mHandler.post(() -> runRelease());
    }

    /**
     * 向车机发起镜像请求
     *
     * @return {@link ErrorCode} code码
     */
    public ErrorCode requestStream(StreamClientConfig config) {
        LiLog.i(TAG, "requestStream");
        if (mHandler == null) {
            LiLog.w(TAG, "requestStream: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        // The config object is read later on the handler thread, when runRequestStream serializes
        // it.
        mHandler.post(() -> runRequestStream(config));
        return ErrorCode.SUCCESS;
    }

    /**
     * 设置显示的Surface
     *
     * @param surface surface
     */
    public ErrorCode setDisplaySurface(Surface surface) {
        LiLog.i(TAG, "setDisplaySurface: surface = " + surface);

        // Unlike the other methods, a call before the stream has started throws instead of
        // returning an error code.
        if (mToken == null) {
            throw new RuntimeException("StreamClient is not started");
        }

        if (mHandler == null) {
            LiLog.w(TAG, "setDisplaySurface: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        mHandler.post(() -> runSetDisplaySurface(surface));
        return ErrorCode.SUCCESS;
    }

    /**
     * 停止镜像接收，并释放SinkManager
     *
     * @return {@link ErrorCode} code码
     */
    public ErrorCode stopStream() {
        LiLog.i(TAG, "stopStream");
        if (mHandler == null) {
            LiLog.w(TAG, "stopStream: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        mHandler.post(() -> runStopStream());
        return ErrorCode.SUCCESS;
    }

    public ErrorCode toggleControlCenter() {
        LiLog.i(TAG, "toggleControlCenter");
        if (mHandler == null) {
            LiLog.w(TAG, "toggleControlCenter: StreamClient is already released");
            return ErrorCode.ERROR;
        }
        ConditionVariable cv = new ConditionVariable();
        // A one-element array lets the lambda hand back a result. If the 2000 ms wait times out,
        // ret[0] is still 0 and that value goes to fromValue.
        int[] ret = new int[1];
        // 延时10ms后执行，最多等待2s
        mHandler.postDelayed(() -> runToggleControlCenter(cv, ret), 10);
        cv.block(2000);
        return ErrorCode.fromValue(ret[0]);
    }

    /**
     * _nativeCreateStreamClient returns the handle kept in mNativeStreamClient. The other methods
     * take that handle as ptr and return an int, which callers log, pass to ErrorCode.fromValue,
     * or test for a negative value.
     */
    private native long _nativeCreateStreamClient(int deviceId, String name, String serviceType);

    private native int _nativeOpenRoofBar(long ptr);

    private native int _nativeBackToHome(long ptr);

    private native int _nativeOpenWifiApWithBle(long ptr);

    private native int _nativeRequestStream(long ptr, String configJson);

    private native int _OpenControlCenter(long ptr);

    private native int _nativeStopStream(long ptr);

    private native int _nativeCheckWifiConnectAvailable(long ptr, String ssid);

    private native int _nativeRefreshScreen(long ptr);

    private native void _nativeDestroyStreamClient(long ptr);

    /**
     * Registered on each SinkManager that runRequestStream creates. Only onMirrorError posts to
     * the handler; the other overrides update fields and call mCallback on whatever thread invokes
     * them.
     */
    private final IMirrorSinkCallback mSinkCallback = new IMirrorSinkCallback() {
        @Override
        public void onMirrorError() {
            LiLog.i(TAG, "onMirrorError");
            // The release is posted so that mSinkManager is changed only on the handler thread,
            // like every other use of it.
            mHandler.post(() -> handleMirrorError());
        }

        @Override
        public void onMirrorInfoChanged(float scaleX, float scaleY) {
            // Pairs the last known size with the new scale factors; for example, width 1920 and
            // height 720 with scales 0.5 and 0.5 give StreamInfo(1920, 720, 0.5, 0.5).
            StreamInfo streamInfo = new StreamInfo(mWidth, mHeight, scaleX, scaleY);
            LiLog.i(TAG, "onStreamInfoChanged: " + streamInfo);
            if (mCallback != null) {
                mCallback.onStreamInfoChanged(streamInfo);
            }
        }

        @Override
        public void onMirrorSizeChanged(int width, int height, int length) {
            LiLog.i(TAG, "onMirrorSizeChanged: width = " + width + ", height = " + height + ", format = " + length);
            mWidth = width;
            mHeight = height;
            if (mCallback != null) {
                // onFirstFrameReceived is called on every size report, not only the first one.
                mCallback.onFirstFrameReceived();
            }
        }

        @Override
        public void onMirrorStart(String token) {
            LiLog.i(TAG, "onMirrorStart: " + token);
            // The token is stored before the callback fires, so a setDisplaySurface call made from
            // onStreamStarted gets past its token check.
            mToken = token;
            isStreamStarted = true;
            if (mCallback != null) {
                mCallback.onStreamStarted();
            }
        }

        @Override
        public void onMirrorStop(String token) {
            LiLog.i(TAG, "onMirrorStop: " + token);
            // Only the token is cleared here; the SinkManager stays until a stop, an error or a
            // release frees it.
            mToken = null;
        }

        private void handleMirrorError() {
            if (mSinkManager != null) {
                mSinkManager.release();
                mSinkManager = null;
            }
        }
    };

    // Tasks run on the handler thread
    private void runOnStreamStarted() {
        if (mCallback != null) {
            LiLog.i(TAG, "onStreamStarted from native: " + mDeviceId);
            mCallback.onStreamStarted();
        }
    }

    private void runOpenWifiApWithBle() {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "stream client ptr is released");
            return;
        }
        int ret = _nativeOpenWifiApWithBle(mNativeStreamClient);
        LiLog.i(TAG, "openWifiApWithBle: ret = " + ret);
    }

    private void runOnRoofBarOpened() {
        if (mCallback != null) {
            mCallback.onRoofBarOpened();
        }
    }

    private void runOnDockStatusChanged(boolean enable) {
        if (mCallback != null) {
            mCallback.onDockStatusChanged(enable);
        }
    }

    private void runOnScreenStateChanged(boolean screenOn) {
        if (mCallback != null) {
            mCallback.onScreenStateChanged(screenOn);
        }
    }

    private void runOnWifiApOpened(String ssid, String password) {
        if (mCallback != null) {
            mCallback.onWifiApOpened(ssid, password);
        }
    }

    private void runRequestStream(StreamClientConfig config) {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "stream client ptr is released");
            return;
        }
        if (mSinkManager == null) {
            // The async and vsync flags take effect only when a new manager is built; an existing
            // manager keeps the modes it was created with.
            mSinkManager = new SinkManager("com.prilania.sslink.stream", config.isAsyncMode(), config.isVsyncMode());
            mSinkManager.registerSinkCallback(mSinkCallback);
        }
        if (isStreamStarted) {
            LiLog.w(TAG, "stream is started");
        }
        String configJson = config.toJSONString();
        LiLog.i(TAG, "requestStream: config = " + configJson);
        if (TextUtils.isEmpty(configJson)) {
            LiLog.e(TAG, "requestStream: config is empty");
            return;
        }
        int ret = _nativeRequestStream(mNativeStreamClient, configJson);
        LiLog.i(TAG, "requestStream: ret = " + ret);
        // A negative native result is reported to the user as a stopped stream, but the
        // SinkManager created above is kept.
        if (ret < 0) {
            if (mCallback != null) {
                mCallback.onStreamStopped();
            }
        }
    }

    private void runInitNative(int deviceId) {
        // The stored handle stays 0 if creation returns 0, and every later task that checks the
        // handle then returns early.
        mNativeStreamClient = _nativeCreateStreamClient(deviceId, "streamServer", "com.prilania.sslink.stream");
    }

    private void runOnStreamStop() {
        // The sink is freed before the user is told the stream stopped, so a requestStream issued
        // from that callback builds a fresh manager.
        if (mSinkManager != null) {
            mSinkManager.release();
            mSinkManager = null;
        }
        if (mCallback != null) {
            mCallback.onStreamStopped();
        }
    }

    private void runOnTouchEvent(String touchEventJson) {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "already released");
            return;
        }
        if (mSinkManager == null) {
            LiLog.w(TAG, "onTouchEvent: sink manager is null");
            return;
        }
        // mToken is read when the task runs, so it addresses whichever session is current at that
        // time.
        mSinkManager.sendTouchEvent(mToken, touchEventJson);
    }

    private void runSetDisplaySurface(Surface surface) {
        if (mSinkManager == null) {
            LiLog.w(TAG, "setDisplaySurface: sink manager is null");
            return;
        }
        int ret = mSinkManager.setDisplaySurface(mToken, surface);
        if (ret < 0) {
            LiLog.e(TAG, "setDisplaySurface: ret = " + ret);
            return;
        }
        if (surface != null) {
            // refreshScreen posts a further task, so the refresh runs after this task finishes. A
            // null surface detaches the display and skips the refresh.
            refreshScreen();
        }
    }

    private void runBackToHome() {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "stream client ptr is released");
            return;
        }
        int ret = _nativeBackToHome(mNativeStreamClient);
        LiLog.i(TAG, "backToHome: ret = " + ret);
    }

    private void runStopStream() {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "already released");
            return;
        }
        int ret = _nativeStopStream(mNativeStreamClient);
        LiLog.i(TAG, "stopStream: ret = " + ret);
        // The sink is released even when the native stop returns a failure code.
        if (mSinkManager != null) {
            mSinkManager.release();
            mSinkManager = null;
        }
    }

    private void runCheckWifiConnectAvailable(AtomicInteger result, List<String> ips, ConditionVariable cv) {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "stream client ptr is released");
            cv.open();
            return;
        }
        // The first address collected by checkWifiConnectAvailable is passed as the ssid argument.
        int ret = _nativeCheckWifiConnectAvailable(mNativeStreamClient, ips.get(0));
        result.set(ret);
        LiLog.i(TAG, "checkWifiConnectAvailable: ret = " + result);
        // cv is opened on both paths so the blocked caller always wakes.
        cv.open();
    }

    private void runRefreshScreen() {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "stream client ptr is released");
            return;
        }
        int ret = _nativeRefreshScreen(mNativeStreamClient);
        LiLog.i(TAG, "refreshScreen: ret = " + ret);
    }

    private void runRelease() {
        // Teardown order: destroy the native handle and zero it so queued tasks return early, free
        // the sink, then drop the callback so callback tasks still queued do nothing.
        if (mNativeStreamClient != 0) {
            _nativeDestroyStreamClient(mNativeStreamClient);
            mNativeStreamClient = 0;
        }
        if (mSinkManager != null) {
            mSinkManager.release();
            mSinkManager = null;
        }
        mCallback = null;

        if (mHandlerThread != null) {
            // quitSafely lets messages that are already due finish, then drops later ones; setting
            // mHandler to null afterwards makes the public methods report the client as released.
            mHandlerThread.quitSafely();
        }
        mHandlerThread = null;
        mHandler = null;
    }

    private void runToggleControlCenter(ConditionVariable cv, int[] ret) {
        if (mNativeStreamClient == 0) {
            LiLog.e(TAG, "stream client ptr is released");
            cv.open();
            return;
        }
        // The result is written before cv.open(), so a caller woken by the open reads it. A caller
        // whose 2000 ms wait has already timed out has returned and never sees it.
        ret[0] = _OpenControlCenter(mNativeStreamClient);
        LiLog.i(TAG, "toggleControlCenter: ret = " + ret[0]);
        // cv is opened on both paths so the waiting caller is not held for the full 2000 ms.
        cv.open();
    }

    // JNI callbacks
    private void onDockStatusChanged(boolean enable) {
        // Each of these methods posts the event to the handler thread, so StreamClientCallback
        // sees it on the same thread as the other run* tasks, after any work already queued.
        if (mHandler == null) {
            LiLog.w(TAG, "onDockStatusChanged: StreamClient is already released");
            return;
        }
        mHandler.post(() -> runOnDockStatusChanged(enable));
    }

    private void onRoofBarOpened() {
        if (mHandler == null) {
            LiLog.w(TAG, "onRoofBarOpened: StreamClient is already released");
            return;
        }
        mHandler.post(() -> runOnRoofBarOpened());
    }

    private void onScreenStateChanged(boolean screenOn) {
        if (mHandler == null) {
            LiLog.w(TAG, "onScreenStateChanged: StreamClient is already released");
            return;
        }
        mHandler.post(() -> runOnScreenStateChanged(screenOn));
    }

    private void onStreamStarted() {
        if (mHandler == null) {
            LiLog.w(TAG, "onStreamStarted: StreamClient is already released");
            return;
        }
        mHandler.post(() -> runOnStreamStarted());
    }

    private void onStreamStop() {
        // A stop from native code goes through runOnStreamStop, which frees the sink and then
        // calls onStreamStopped.
        LiLog.i(TAG, "onStreamStop from rust");
        if (mHandler == null) {
            LiLog.w(TAG, "onStreamStop: StreamClient is already released");
            return;
        }
        mHandler.post(() -> runOnStreamStop());
    }

    private void onWifiApOpened(String ssid, String password) {
        if (mHandler == null) {
            LiLog.w(TAG, "onWifiApOpened: StreamClient is already released");
            return;
        }
        mHandler.post(() -> runOnWifiApOpened(ssid, password));
    }


}
