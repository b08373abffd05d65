/*
 * Holds the sender-side mirroring settings: source display id, output width and height, and codec
 * are fixed at construction, while bitrate, bitrate mode, I-frame interval and the feature flags
 * start from field defaults. Only the nested builder can create an instance, because the
 * constructor is private. The builder makes one config up front, each setter writes straight into
 * it and returns the builder for chaining, and build() hands that same object back.
 */
package com.prilania.sslinkjni.mirror.source;

import android.media.MediaFormat;

// 发射端配置
public class MirrorConfig {

    public static class MirrorConfigBuilder {
        private MirrorConfig mMirrorConfig;

        /**
         * Any mime type other than AVC or HEVC is rejected before a config exists. A null mimeType
         * fails earlier, with a NullPointerException from equals. Width, height and display id are
         * stored without checks.
         */
        public MirrorConfigBuilder(int sourceDisplayId, int width, int height, String mimeType) {
            if (!(mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)
                    || mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC))) {
                throw new IllegalArgumentException("Unsupported mimeType: " + mimeType);
            }
            mMirrorConfig = new MirrorConfig(sourceDisplayId, width, height, mimeType);
        }

        /**
         * Returns the single instance built in the constructor, so repeated build() calls share
         * one object. A setter called after build() also changes configs already handed out.
         */
        public MirrorConfig build() {
            return mMirrorConfig;
        }

        /**
         * Stored as given, with no range check; when never called, the default of 10 * 1024 * 1024
         * = 10,485,760 stays.
         */
        public MirrorConfigBuilder setBitRate(int bitRate) {
            mMirrorConfig.mBitRate = bitRate;
            return this;
        }

        /**
         * Stored unvalidated. When never called, the field keeps its initial value of 1.
         */
        public MirrorConfigBuilder setBitrateMode(int bitrateMode) {
            mMirrorConfig.mBitrateMode = bitrateMode;
            return this;
        }

        /**
         * Stored unvalidated. The default of 1 applies when this is never called.
         */
        public MirrorConfigBuilder setIFrameInterval(int iFrameInterval) {
            mMirrorConfig.mIFrameInterval = iFrameInterval;
            return this;
        }

        public MirrorConfigBuilder setSupportAudio(boolean supportAudio) {
            mMirrorConfig.isSupportAudio = supportAudio;
            return this;
        }

        public MirrorConfigBuilder setSupportDynamicResolution(boolean supportDynamicResolution) {
            mMirrorConfig.isSupportDynamicResolution = supportDynamicResolution;
            return this;
        }

        public MirrorConfigBuilder setSupportTouch(boolean supportTouch) {
            mMirrorConfig.isSupportTouch = supportTouch;
            return this;
        }

        public MirrorConfigBuilder setSupportVideo(boolean supportVideo) {
            mMirrorConfig.isSupportVideo = supportVideo;
            return this;
        }


    }

    /**
     * Reachable only through MirrorConfigBuilder. All other fields keep their initializer values
     * until a builder setter changes them.
     */
    private MirrorConfig(int sourceDisplayId, int width, int height, String mimeType) {
        this.mSourceDisplayId = sourceDisplayId;
        this.mWidth = width;
        this.mHeight = height;
        this.mMimeType = mimeType;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getBitrateMode() {
        return mBitrateMode;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getIFrameInterval() {
        return mIFrameInterval;
    }


    public String getMimeType() {
        return mMimeType;
    }

    public int getSourceDisplayId() {
        return mSourceDisplayId;
    }

    public int getWidth() {
        return mWidth;
    }

    public boolean isSupportAudio() {
        return isSupportAudio;
    }

    public boolean isSupportDynamicResolution() {
        return isSupportDynamicResolution;
    }

    public boolean isSupportTouch() {
        return isSupportTouch;
    }

    public boolean isSupportVideo() {
        return isSupportVideo;
    }

    @Override
    public String toString() {
        return "MirrorConfig{" +
                "mSourceDisplayId=" + mSourceDisplayId +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mMimeType='" + mMimeType + '\'' +
                ", isSupportTouch=" + isSupportTouch +
                ", mBitRate=" + mBitRate +
                ", mIFrameInterval=" + mIFrameInterval +
                ", mBitrateMode=" + mBitrateMode +
                ",isSupportDynamicResolution=" + this.isSupportDynamicResolution +
                '}';
    }

    private int mSourceDisplayId; // 原始屏幕显示id
    private int mWidth;  // 图传视频宽度
    private int mHeight; // 图传视频高度

    private String mMimeType; // 视频编码
    /**
     * Defaults when the builder leaves them alone: touch off, video on, audio off, dynamic
     * resolution off.
     */
    private boolean isSupportTouch = false;   // 是否是触控
    private boolean isSupportVideo = true;    // 是否支持图传
    private boolean isSupportAudio = false;   // 是否支持音频图传
    private boolean isSupportDynamicResolution = false; //是否支持动态分辨率
    /**
     * Default is 10 * 1024 * 1024 = 10,485,760.
     */
    private int mBitRate = 10 * 1024 * 1024;   // 图传码率
    private int mIFrameInterval = 1;   // 图传I帧间隔
    private int mBitrateMode = 1;  // 码率控制模式

}
