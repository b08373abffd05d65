package com.prilania.sslinkjni.mirror.sink;

import android.view.Surface;

import com.prilania.sslinkjni.mirror.data.MirrorData;
import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Maps mirror tokens to SinkEntity objects and wraps a native sink manager held through mPtr.
 */
public class SinkManager {
    /**
     * hashCode in the tag tells instances apart in the logs.
     */
    private final String TAG = "SinkManager" + hashCode();

    private long mPtr = 0;

    private boolean useAsyncDecode = false;
    private boolean useVsyncRender = false;

    private IMirrorSinkCallback mCallback;

    private Map<String, SinkEntity> mSinkMap;

    public SinkManager(String name,boolean asyncDecoder,boolean vsyncRender) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "SinkManager: packageName = " + name);
        mSinkMap = new ConcurrentHashMap<>();
        // release treats 0 as having no native object.
        mPtr = _createSinkManager(name);
        useVsyncRender = vsyncRender;
        useAsyncDecode = asyncDecoder;
        LiLog.i(TAG, "SinkManager: mPtr = " + mPtr);
    }

    private void onMirrorStop(String token) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "onMirrorStop: " + token);
        // The entry is removed before release, so later video data for this token finds no entity.
        SinkEntity entity = mSinkMap.remove(token);
        if (entity != null) {
            entity.release();
        }
        if (mCallback != null) {
            mCallback.onMirrorStop(token);
        }
    }

    public void onMirrorStart(String token) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "onMirrorStart: " + token);
        // The entity captures the current mCallback, so callbacks registered later never reach
        // existing entities. registerSinkCallback must come first, because mCallback is
        // dereferenced without a check.
        SinkEntity sinkEntity = new SinkEntity(mCallback,useAsyncDecode,useVsyncRender);
        // A repeated token replaces the old entity, which is then released.
        SinkEntity oldEntity = mSinkMap.put(token, sinkEntity);
        if (oldEntity != null) {
            oldEntity.release();
        }
        mCallback.onMirrorStart(token);
    }

    public void onVideoData(String token, byte[] bytes) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.v(TAG, "onVideoData: " + token + ",len: " + bytes.length);
        SinkEntity entity = mSinkMap.get(token);
        // Tokens that have not started or have already stopped are logged, and their data is
        // dropped.
        if (entity != null) {
            entity.onVideoData(MirrorData.fromBytes(bytes));
        } else {
            LiLog.w(TAG, "onVideoData: sinkEntity is null");
        }
    }

    // 公共接口实现

    public int registerSinkCallback(IMirrorSinkCallback iSourceCallback) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        mCallback = iSourceCallback;
        return 0;
    }

    public void release() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "release: mPtr = " + mPtr);
        if (mPtr != 0) {
            _destroySinkManager(mPtr);
            // 避免多次destroy
            mPtr = 0;
        } else {
            LiLog.i(TAG, "mPtr is 0");
        }
        LiLog.i(TAG, "release end");
        // The native side is destroyed first, then the entities are released and the map is
        // emptied. A second call finds mPtr at 0 and an empty map.
        for (SinkEntity entity : mSinkMap.values()) {
            entity.release();
        }
        mSinkMap.clear();
        mCallback = null;
    }

    public int removeSinkCallback(IMirrorSinkCallback iSourceCallback) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return 0;
    }


    public int sendTouchEvent(String s, String s1) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The native signature names s as the token and s1 as the event. mPtr is passed as it
        // stands, even when it is 0.
        _sendTouchEvent(mPtr, s, s1);
        return 0;
    }

    public int setDisplaySurface(String token, Surface surface) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "setDisplaySurface: token = " + token + ", surface = " + surface);
        SinkEntity sinkEntity = mSinkMap.get(token);
        if (sinkEntity == null) {
            LiLog.e(TAG, "setDisplaySurface: sinkEntity is null for token : " + token);
            // Returns -1 for an unknown token, otherwise 0.
            return -1;
        }
        sinkEntity.setDisplaySurface(surface);
        return 0;
    }

    public int stopMirror(String s) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return 0;
    }

    // jni接口
    private native long _createSinkManager(String name);
    private native void _destroySinkManager(long ptr);
    private native void _stopMirror(long ptr, String token);
    private native void _sendTouchEvent(long ptr, String token, String event);
}
