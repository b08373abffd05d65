/*
 * Bridges Java callers to a native mirroring source manager. The constructor creates the native
 * handle mPtr and starts a dedicated touch thread. requestMirror(Context, ...) gets a token from
 * native code and registers a callback and a SourceEntity under it; startMirror, stopMirror,
 * requestIFrame and releaseMirror then look the entity up by token. Touch events are posted to the
 * touch thread and dispatched to the matching entity there, and onMirrorStop is forwarded to the
 * registered callback. release() tears everything down and zeroes mPtr, so later calls that check
 * it return -1 or null.
 */
package com.prilania.sslinkjni.mirror.source;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.prilania.sslinkjni.mirror.common.SessionInfo;
import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SourceManager {

    private static final String TAG = "SourceManager";

    public SourceManager() {
        mCallbackMap = new ConcurrentHashMap<>();
        mSourceEntityMap = new ConcurrentHashMap<>();
        mPtr = _createSourceManager();
        mTouchThread = new HandlerThread("TouchThread");
        mTouchThread.start();
        mTouchHandler = new Handler(mTouchThread.getLooper());
    }

    /**
     * Runs on the touch thread, not the caller's. The entity may have been removed between post
     * and execution, which is only logged.
     */
    private void dispatchTouchEvent(String token, String keyEvent) {
        SourceEntity sourceEntity = mSourceEntityMap.get(token);
        if (sourceEntity != null) {
            sourceEntity.dispatchTouchEvent(keyEvent);
        } else {
            LiLog.e(TAG, "onTouchEvent: entity null");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LiLog.i(TAG, "finalize");
    }

    public void onMirrorStop(String token, int exitCode) {
        LiLog.i(TAG, "onMirrorStop: " + token);
        IMirrorSourceCallback callback = mCallbackMap.get(token);
        if (callback != null) {
            callback.onMirrorStop(token, exitCode);
        }else{
            LiLog.e(TAG,"onMirrorStop: callback null");
        }
    }

    /**
     * Hands the work to the touch thread so the caller returns at once. After release()
     * mTouchHandler is null, so a call here then throws NullPointerException.
     */
    public void onTouchEvent(String token, String keyEvent) {
        LiLog.i(TAG, "onTouchEvent: " + keyEvent);
        mTouchHandler.post(() -> dispatchTouchEvent(token, keyEvent));
    }

    /**
     * Entities are released before the native manager is destroyed. quitSafely still delivers
     * messages already due, and removeCallbacksAndMessages(null) drops whatever is left in the
     * queue.
     */
    public void release() {
        LiLog.i(TAG, "release");
        for (SourceEntity entity : mSourceEntityMap.values()) {
            entity.release();
        }

        mSourceEntityMap.clear();
        mCallbackMap.clear();
        if (mPtr != 0) {
            // Zeroing the handle is what makes stopMirror, releaseMirror and requestMirror bail
            // out after release.
            _destroySourceManager(mPtr);
            mPtr = 0;
        }
        if (mTouchThread != null) {
            mTouchThread.quitSafely();
            mTouchThread = null;
        }
        if (mTouchHandler != null) {
            mTouchHandler.removeCallbacksAndMessages(null);
            mTouchHandler = null;
        }

    }

    /**
     * An unknown token returns -1 and does nothing. A known one is released and removed from the
     * map even when the native handle is already 0 (still -1); otherwise the native result is
     * returned.
     */
    public int releaseMirror(String token) {
        SourceEntity entity = mSourceEntityMap.get(token);
        if (entity == null) {
            LiLog.e(TAG, "releaseMirror: entity null");
            return -1;
        }
        entity.release();
        mSourceEntityMap.remove(token);
        if (mPtr == 0) {
            LiLog.e(TAG, "releaseMirror: mPtr is null");
            return -1;
        }
        return _releaseMirror(mPtr, token);

    }

    /**
     * Returns 0 once the entity has been asked for an I-frame, or -1 when the token is unknown; no
     * native call is made here.
     */
    public int requestIFrame(String token){
        LiLog.i(TAG,"triggerIFrame: ");
        SourceEntity entity = mSourceEntityMap.get(token);
        if (entity == null) {
            LiLog.e(TAG, "releaseMirror: entity null");
            return -1;
        }
        entity.requestIFrame();
        return 0;
    }

    public int requestMirror(IMirrorSourceCallback callback, MediaProjection projection,
                             MirrorConfig config, String sessionInfo) {

        return 0;
    }

    public Surface requestSurfaceMirror(IMirrorSourceCallback callback,
                                                         MirrorConfig config, String sessionInfo){
        return null;
    }

    /**
     * Works only for a token that requestMirror registered. The entity's setupMirror result is
     * returned as is, and -1 is returned when no entity exists.
     */
    public int startMirror(String token, int version, SessionInfo sessionInfo, MirrorConfig config) {
        LiLog.i(TAG, "startMirror: token " + token + ", deviceId " + version);
        SourceEntity entity = mSourceEntityMap.get(token);
        if (entity != null) {
            return entity.setupMirror(version, sessionInfo, config);
        }

        LiLog.e(TAG, "not found token in map");
        return -1;
    }

    /**
     * The handle is checked before the lookup, and the entity is stopped before the native stop.
     * The entity stays in the map, so releaseMirror is still needed to remove it.
     */
    public int stopMirror(String token, int delay) {
        if (mPtr == 0) {
            LiLog.e(TAG, "stopMirror: mPtr is null");
            return -1;
        }
        SourceEntity entity = mSourceEntityMap.get(token);
        if (entity == null) {
            LiLog.e(TAG, "not found token in map");
            return -1;
        }
        entity.stopMirror(delay);
        int ret = _stopMirror(mPtr, token, delay);
        return ret;
    }

    /**
     * Returns null when release() has already run. A null token from native code would make the
     * ConcurrentHashMap put throw NullPointerException.
     */
    public String requestMirror(Context context, IMirrorSourceCallback callback,
                                String sessionInfo) {
        if (mPtr == 0) {
            LiLog.e(TAG, "requestMirror: mPtr is null");
            return null;
        }
        String token = _requestMirror(mPtr, sessionInfo);
        LiLog.i(TAG, "requestMirror token:" + token);
        mCallbackMap.put(token, callback);
        SourceEntity entity = new SourceEntity(context, token, mPtr, callback, true);
        mSourceEntityMap.put(token, entity);
        return token;
    }

    /**
     * Concurrent maps, because the touch thread reads entities while other threads add and remove
     * them.
     */
    private Map<String, IMirrorSourceCallback> mCallbackMap;
    private Map<String, SourceEntity> mSourceEntityMap;
    /**
     * Native manager handle; 0 means it was never created or has been destroyed.
     */
    private long mPtr;
    private HandlerThread mTouchThread;
    private Handler mTouchHandler;

    private native long _createSourceManager();

    private native void _destroySourceManager(long ptr);

    /**
     * These static natives take the handle and token explicitly instead of reading this object's
     * state.
     */
    static native int _releaseMirror(long ptr, String token);

    private native String _requestMirror(long ptr, String sessionInfo);

    static native int _sendAudioData(long ptr, String token, byte[] data, int encodeSize);

    static native int _sendVideoData(long ptr, String token, byte[] data, int encodeSize);

    static native int _setupAudio(long ptr, String token, int deviceId);

    static native int _setupMirror(long ptr, String token,
                                   int deviceId, String hostAddress,
                                   int hostPort, String sessionKey, String appId);

    static native int _setupVideo(long ptr, String token, int deviceId);

    static native int _stopMirror(long ptr, String token, int delay);

}
