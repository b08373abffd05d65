package com.prilania.sslinkjni.mirror.source;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;

import com.prilania.sslinkjni.mirror.common.MotionEventInjector;
import com.prilania.sslinkjni.mirror.common.SessionInfo;
import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.io.IOException;

/**
 * One mirror session on the source side: sets the native session up, encodes frames from the
 * encoder's input surface and sends them to native, and injects the touch events that come back.
 */
class SourceEntity {
    private static final String TAG = "SourceEntity";

    private final String mToken;
    private final long mPtr;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private VideoEncoder mEncoder;
    private MotionEventInjector mInjector;

    SourceEntity(Context context, String token, long ptr, IMirrorSourceCallback callback, boolean injectTouch) {
        mToken = token;
        mPtr = ptr;
        mThread = new HandlerThread("SourceEntity");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        if (injectTouch) {
            try {
                mInjector = new MotionEventInjector(context, mThread.getLooper(), Display.DEFAULT_DISPLAY);
            } catch (RuntimeException e) {
                LiLog.e(TAG, "no touch injection", e);
            }
        }
    }

    int setupMirror(int deviceId, SessionInfo info, MirrorConfig config) {
        int ret = SourceManager._setupMirror(mPtr, mToken, deviceId, info.getHostAddress(), info.getHostPort(),
                info.getSessionKey(), info.getAppId());
        if (ret < 0) {
            return ret;
        }
        SourceManager._setupVideo(mPtr, mToken, deviceId);
        try {
            mEncoder = new VideoEncoder(config, mHandler);
        } catch (IOException e) {
            LiLog.e(TAG, "create encoder failed", e);
            return -1;
        }
        mEncoder.setCodecCallback(data -> SourceManager._sendVideoData(mPtr, mToken, data.toBytes(), data.len));
        mEncoder.startEncoder();
        return 0;
    }

    VideoEncoder getEncoder() {
        return mEncoder;
    }

    void dispatchTouchEvent(String event) {
        if (mInjector != null) {
            mInjector.sendPointerSync(event);
        }
    }

    void requestIFrame() {
        if (mEncoder != null) {
            mEncoder.requestIFrame();
        }
    }

    void stopMirror(int delay) {
        if (mEncoder != null) {
            mEncoder.stopEncoder();
        }
    }

    void release() {
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
        if (mInjector != null) {
            mInjector.release();
        }
        mThread.quitSafely();
    }
}
