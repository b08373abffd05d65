/*
 * Wraps a native stream server handle created from an IP, port, service type and service name. The
 * notify methods pass dock, screen, error and Wi-Fi hotspot state to native code, but only while
 * the handle is nonzero. The on-request methods log each incoming client request and hand it to
 * the listener. release destroys the handle, zeroes it and drops the listener, so afterwards
 * notify calls do nothing and requests fall back to defaults.
 */
package com.prilania.sslinkjni.stream.server;

import com.prilania.sslinkjni.mirror.utils.LiLog;
import com.prilania.sslinkjni.stream.common.ErrorCode;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class StreamServer {

    private static final String TAG = "StreamServer";

    private StreamServerListener mListener;
    /**
     * Native handle; zero means no server exists, either because creation returned zero or because
     * release has run. Every notify method and release check it before calling native code.
     */
    private long mNativeStreamServer = 0;

    public StreamServer(String ip, int port, String serviceType, String serviceName,
                        StreamServerListener listener) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The handle is stored before the listener is set, and any zero result is kept as-is,
        // which leaves the notify methods inert.
        mNativeStreamServer = _createStreamServer(ip, port, serviceType, serviceName);
        mListener = listener;
    }

    public void notifyDockStatusChanged(boolean isDocked) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Skips the native call when there is no server, so notifications after release are
        // dropped silently.
        if (mNativeStreamServer != 0) {
            _notifyDockStatusChanged(mNativeStreamServer, isDocked);
        }
    }

    public void notifyScreenStateChanged(boolean isScreenOn) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (mNativeStreamServer != 0) {
            _notifyScreenStateChanged(mNativeStreamServer, isScreenOn);
        }
    }

    public void notifyStreamError(int errorCode) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (mNativeStreamServer != 0) {
            _notifyStreamError(mNativeStreamServer, errorCode);
        }
    }

    public void notifyWifiApOpened(String ssid, String password) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (mNativeStreamServer != 0) {
            _notifyWifiApOpened(mNativeStreamServer, ssid, password);
        }
    }

    /**
     * 连接请求
     */
    public void onNewRequest(int clientId) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "onStreamRequest: " + clientId);
        // With no listener set, which is the case after release, the request is logged but goes
        // nowhere.
        if (mListener != null) {
            mListener.onNewRequest(clientId);
        }
    }

    /**
     * 请求打开控制中心
     */
    public int onRequestOpenControlCenter() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "onRequestOpenControlCenter");
        // Default result when no listener is set: the ordinal of ERROR_CONTROL, so the caller gets
        // an error code instead of a listener answer.
        int ret = ErrorCode.ERROR_CONTROL.ordinal();
        if (mListener != null) {
            // The listener's int is returned unchanged and replaces the default.
            ret = mListener.onRequestOpenControlCenter();
            LiLog.i(TAG, "open ret is " + ret);
        }
        return ret;
    }

    /**
     * 请求开始投屏
     */
    public void onRequestStartStream(int client, String resolution) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "onRequestStartStream: " + client);
        if (mListener != null) {
            mListener.onRequestStartStream(client, resolution);
        }
    }

    /**
     * 请求停止投屏
     */
    public void onRequestStopStream(int clientId) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "onRequestStopStream: " + clientId);
        if (mListener != null) {
            mListener.onRequestStopStream(clientId);
        }
    }

    public void release() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (mNativeStreamServer != 0) {
            _destroyStreamServer(mNativeStreamServer);
            // Zeroing the handle keeps a second release or a later notify from passing the
            // destroyed handle to native code.
            mNativeStreamServer = 0;
        }
        // Dropping the listener means later request callbacks are only logged, and
        // onRequestOpenControlCenter returns the ERROR_CONTROL default.
        mListener = null;
    }

    /**
     * Returns the handle stored in mNativeStreamServer; a zero result is treated as "no server" by
     * every caller in this class.
     */
    private native long _createStreamServer(String ip, int port, String serviceType,
                                            String serviceName);

    private native void _destroyStreamServer(long serverId);


    private native void _notifyDockStatusChanged(long serverId, boolean isDocked);

    private native void _notifyStreamRequestReady(long serverId);

    private native void _notifyRoofbarOpened(long serverId);

    private native void _notifyStreamStopFromServer(long serverId);

    private native void _notifyScreenStateChanged(long serverId, boolean isScreenOn);

    private native void _notifyStreamError(long serverId, int errorCode);

    private native void _notifyWifiApOpened(long serverId, String ssid, String passWord);



    /**
     * Receives incoming client requests. Only onRequestOpenControlCenter returns a value, and it
     * is passed straight back to whoever called the server's method.
     */
    public interface StreamServerListener {
        void onNewRequest(int clientId);
        int onRequestOpenControlCenter();
        void onRequestStartStream(int clientId, String resolution);
        void onRequestStopStream(int clientId);
    }
}
