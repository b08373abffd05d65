package com.prilania.sslinkjni.mirror.sink;

import android.media.MediaFormat;
import android.view.Surface;

import com.prilania.sslinkjni.mirror.data.MirrorData;
import com.prilania.sslinkjni.mirror.utils.LiLog;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Video sink for one mirror session. It owns an HEVC VideoDecoder and forwards the decoder's size,
 * info and error callbacks to IMirrorSinkCallback.
 */
public class SinkEntity {

    private static final String TAG = "SinkEntity";

    private VideoDecoder mVideoDecoder;

    private String token;

    private IMirrorSinkCallback mCallback;

    private VideoDecoder.VideoSizeCallback mCodecCallback;

    private int mWidth = 0;
    private int mHeight = 0;

    private boolean useAsyncDecoder;
    private boolean useVsyncRender;

    public SinkEntity(IMirrorSinkCallback callback, boolean asyncDecoder,boolean vsyncRender) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "SinkEntity: callback " + callback);
        mCallback = callback;

        useAsyncDecoder = asyncDecoder;
        useVsyncRender = vsyncRender;
        LiLog.i(TAG, "SinkEntity: useAsyncDecoder " + asyncDecoder + ", useVsyncRender " + vsyncRender);

        // setDisplaySurface builds its replacement decoder with the same arguments, so change both
        // together.
        mVideoDecoder = new VideoDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, 1920, 1080,asyncDecoder,vsyncRender,60);

        // Reads mCallback on each call; it holds the callback passed to the constructor.
        mCodecCallback = new VideoDecoder.VideoSizeCallback() {
            {
                if (this == null) {
                    AccessBridge.access$0();
                }
                Exist.started();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int format) {
                if (this == null) {
                    AccessBridge.access$0();
                }
                Exist.started();
                LiLog.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height + ", format = " + format);
                if (mCallback != null) {
                    mCallback.onMirrorSizeChanged(width, height, format);
                }else {
                    LiLog.e(TAG, "mCallback is null");
                }
            }

            @Override
            public void onInfoChanged(float minimumFrameRate, float decodePerf) {
                if (this == null) {
                    AccessBridge.access$0();
                }
                Exist.started();
                if (mCallback != null) {
                    mCallback.onMirrorInfoChanged(minimumFrameRate, decodePerf);
                }
            }

            @Override
            public void onDecodeError() {
                if (this == null) {
                    AccessBridge.access$0();
                }
                Exist.started();
                LiLog.i(TAG, "onDecodeError");
                if (mCallback != null) {
                    mCallback.onMirrorError();
                }else {
                    LiLog.e(TAG, "mCallback is null");
                }
            }
        };
    }

    public void onVideoData(MirrorData data) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Null after release or after a null surface, and data that arrives then is dropped.
        if (mVideoDecoder == null) {
            return;
        }
        mVideoDecoder.addPacker(data);
    }

    public void release() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (mVideoDecoder != null) {
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
    }


    public void setDisplaySurface(Surface surface) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        LiLog.i(TAG, "setDisplaySurface : " + surface);
        // A null surface tears the decoder down. A later non-null surface builds a fresh one with
        // the stored flags.
        if (surface == null) {
            LiLog.i(TAG, "setDisplaySurface: surface is null");
            if (mVideoDecoder != null) {
                mVideoDecoder.release();
                mVideoDecoder = null;
            }

        } else {
            if (mVideoDecoder == null) {
                mVideoDecoder = new VideoDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, 1920, 1080,useAsyncDecoder,useVsyncRender,60);
            }
            // The callback is attached with every surface, so a recreated decoder still reports to
            // mCallback.
            mVideoDecoder.setSurface(surface, mCodecCallback);
            mVideoDecoder.setRender(true);
        }
    }
}
