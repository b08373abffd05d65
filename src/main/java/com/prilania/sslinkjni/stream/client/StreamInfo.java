/*
 * Value holder for a stream's width, height, frame rate and bitrate, set once by the constructor
 * and read through getters or the toString summary. The fields are package-private, so code in the
 * same package can still change them after construction.
 */
package com.prilania.sslinkjni.stream.client;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public class StreamInfo {
    int mWidth, mHeight;
    float mFps, mBitrate;

    public StreamInfo(int width, int height, float fps, float bitrate) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        mWidth = width;
        mHeight = height;
        mFps = fps;
        mBitrate = bitrate;
    }

    public float getBitrate() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return mBitrate;
    }

    public float getFps() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return mFps;
    }

    public int getHeight() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return mHeight;
    }

    public int getWidth() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return mWidth;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // For 1920, 1080, 30f and 4000000f this yields StreamInfo(width:1920 height:1080 fps:30.0
        // bitrate:4000000.0), since floats print with a decimal point.
        return "StreamInfo(" + "width:" + mWidth + " height:" + mHeight + " fps:" + mFps + " bitrate:" + mBitrate + ")";
    }
}
