/*
 * Wraps an Android MediaCodec video encoder that reads frames from its own input Surface and hands
 * encoded output to a MirrorDataCallback. The constructor only builds the MediaFormat and creates
 * the codec. startEncoder then configures it, installs the async callback on a Handler, creates
 * the input surface and starts it. stopEncoder resets the codec, and updateConfigure restarts it
 * with a new size and bitrate. mStatus is written by these methods and read on the codec's handler
 * thread, where it decides whether output is processed.
 */
package com.prilania.sslinkjni.mirror.source;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.prilania.sslinkjni.mirror.data.MirrorData;
import com.prilania.sslinkjni.mirror.data.MirrorDataCallback;
import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public class VideoEncoder {
    private static final String TAG = "VideoEncoderCore";
    private static final boolean VERBOSE = false;           // 是否打印输出详细信息
    private static final int PRINT_INTERVAL = 5;       //单位是秒
    /**
     * Nanoseconds per second; multiplied by PRINT_INTERVAL it gives the statistics window.
     */
    private static final long NANO_SECONDS = 1000000000;
    private Surface mInputSurface;
    private MediaCodec.BufferInfo mBufferInfo;
    private MediaCodec mEncoder;
    private MediaFormat mMediaFormat;
    private MirrorDataCallback mCallback;
    /**
     * Latest key frame with the codec config bytes prepended, rebuilt on every key-frame output.
     */
    private byte[] mIFrameData;
    private boolean mIsAsync = false;
    /**
     * Thread on which MediaCodec callbacks run; if null at start, setCallback creates one backed
     * by mCodecHandlerThread.
     */
    private Handler mCodecHandler;
    private HandlerThread mCodecHandlerThread;
    /**
     * Holds a CodecStatus value; start, stop and release write it, and the output callback reads
     * it to drop frames when not STARTED.
     */
    private int mStatus;
    /**
     * Encoded bytes counted since the last statistics print, reset every PRINT_INTERVAL seconds.
     */
    private long size = 0;


    /**
     * The codec is created here but not configured, so getInputSurface stays null until
     * startEncoder succeeds.
     */
    VideoEncoder(MirrorConfig config, Handler codecHandler) throws IOException {    //创建编码器
        LiLog.i(TAG, "create video encoder with: " + config);
        mCodecHandler = codecHandler;
        mBufferInfo = new MediaCodec.BufferInfo();
        mMediaFormat = MediaFormat.createVideoFormat(config.getMimeType(), config.getWidth(), config.getHeight());
        // Surface input means frames arrive through createInputSurface rather than input buffers,
        // which is why onInputBufferAvailable does nothing.
        mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        int bestBitRate = config.getBitRate();
        LiLog.i(TAG, "VideoEncoder:get best matched bitrate " + bestBitRate);
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bestBitRate);
        // Frame rate is fixed at 60 regardless of the config.
        mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 60);

        mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.getIFrameInterval());
        mMediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
        mMediaFormat.setInteger(MediaFormat.KEY_LEVEL, 1048576);
        mMediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, config.getBitrateMode());
        // Priority 0 asks the codec for realtime operation.
        mMediaFormat.setInteger(MediaFormat.KEY_PRIORITY, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mMediaFormat.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mMediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
            mMediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
        }
        //AndroidR 之前不识别KEY_LOW_LATENCY
        mMediaFormat.setInteger("vendor.qti-ext-enc-low-latency.enable", 1);

        LiLog.i(TAG, "format: " + mMediaFormat);
        mEncoder = MediaCodec.createEncoderByType(config.getMimeType());
        LiLog.i(TAG, "create video encoder success");
        mStatus = CodecStatus.INIT;
    }

    /**
     * 判断是否需要重启编码器
     */
    private boolean needRestartEncoder() {
        // START_FAILED counts too, so updateConfigure retries a failed start; stopEncoder ignores
        // that state and startEncoder resets the codec first.
        return mStatus == CodecStatus.STARTED || mStatus == CodecStatus.START_FAILED;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LiLog.i(TAG, "encoder finalize");
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Status is set to INIT first so output callbacks arriving during teardown return before
     * touching the codec. Because stop, release and the surface release share one try block, an
     * exception in one skips the steps after it.
     */
    public void release() {
        LiLog.i(TAG, "releasing encoder objects");
        mStatus = CodecStatus.INIT;
        if (mCodecHandlerThread != null) {
            mCodecHandlerThread.quitSafely();
            mCodecHandlerThread = null;
        }
        try {
            if (mEncoder != null) {
                mEncoder.stop();
                mEncoder.release();
                mEncoder = null;
            }
            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
        } catch (Exception e) {
            LiLog.e(TAG, "release encoder error", e);
        }
    }

    /*立即输出I帧*/
    public void requestIFrame() {
        // Needs mEncoder to be non-null, so it only works between construction and release.
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        mEncoder.setParameters(params);
    }

    /**
     * On later starts mCodecHandler is already set, so the handler thread is reused. Each call
     * installs a fresh MediaCodecCallback, so mSeq, configbyte and the I-frame request counter
     * start over on every start.
     */
    public void setCallback() {
        if (mCodecHandler == null) {
            LiLog.i(TAG, "new codec handler");
            mCodecHandlerThread = new HandlerThread("async-codec-handler");
            mCodecHandlerThread.start();
            mCodecHandler = new Handler(mCodecHandlerThread.getLooper());
        }
        mEncoder.setCallback(new MediaCodecCallback(), mCodecHandler);
    }

    public void setCodecCallback(MirrorDataCallback callback) {
        this.mCallback = callback;
    }

    public void startEncoder() {
        LiLog.i(TAG, "startEncoder");
        if (mEncoder == null) {
            LiLog.e(TAG, "encoder is null");
            return;
        }
        if (mStatus == CodecStatus.STARTED) {
            LiLog.w(TAG, "already started");
            return;
        }
        try {
            if (mStatus == CodecStatus.START_FAILED) {
                // Reset puts the codec back in the uninitialized state after a failed configure or
                // start, so configure can run again; after stopEncoder the reset has already
                // happened.
                mEncoder.reset();
            }
            mEncoder.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            setCallback();
            // A new surface is made on each start, so callers must fetch getInputSurface again
            // after every start, including restarts from updateConfigure.
            if (mInputSurface != null) {
                mInputSurface.release();
            }
            mInputSurface = mEncoder.createInputSurface();
            mEncoder.start();
            mStatus = CodecStatus.STARTED;
        } catch (IllegalArgumentException | MediaCodec.CodecException e) {
            LiLog.e(TAG, "configure or start failed", e);
            mStatus = CodecStatus.START_FAILED;
            // The exception is rethrown after marking START_FAILED, so the next startEncoder
            // resets before configuring.
            throw e;
        }
        LiLog.i(TAG, "start encoder success");
    }

    /**
     * Uses reset rather than stop, so the codec is left ready for startEncoder to configure it
     * again directly.
     */
    public void stopEncoder() {
        LiLog.i(TAG, "stopEncoder");
        if (mEncoder == null) {
           return;
        }
        if (mStatus != CodecStatus.STARTED) {
            LiLog.w(TAG, "already stopped");
            return;
        }
        mEncoder.reset();
        mStatus = CodecStatus.INIT;
    }

    /**
     * When the encoder is not running, only the stored format changes and takes effect at the next
     * startEncoder. Odd sizes are rounded down to even, e.g. 1081x721 becomes 1080x720.
     */
    public void updateConfigure(MirrorConfig config) {
        LiLog.w(TAG, "updateConfigure  status :" + mStatus + ", config " + config);
        boolean needRestart = needRestartEncoder();
        if (needRestart) {
            stopEncoder();
        }
        int width = config.getWidth();
        int height = config.getHeight();
        int bitrate = config.getBitRate();
        if (width % 2 != 0) {
            width -= 1;
        }
        if (height % 2 != 0) {
            height -= 1;
        }
        if (mMediaFormat != null) {
            mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
            mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
            mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        }
        if (needRestart) {
            startEncoder();
        }

    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface CodecStatus {
        int INIT = 0; //初始化
        int STARTED = 1; //运行
        int START_FAILED = 2; //启动异常
    }

    /**
     * Runs on mCodecHandler. Counters and the sequence number live per instance, while size and
     * mStatus belong to the outer encoder.
     */
    private class MediaCodecCallback extends MediaCodec.Callback {

        long lastTime = System.nanoTime();
        long diff = System.nanoTime();
        long lastPrintTime = System.nanoTime();
        long lastIFrameTime = System.currentTimeMillis();
        int requestIFrameCount = 0;
        /**
         * Frames (key and plain, not config) output since the last statistics print.
         */
        long count = 0;
        public byte[] configbyte = new byte[0];
        /**
         * Incremented for every MirrorData sent, so a key frame uses two numbers: one for config,
         * one for the frame.
         */
        long mSeq = 0;
        private static final int PRINT_COUNT = 200;
        private long logCount = 0;

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            LiLog.e(TAG, "onError: ", e);
        }

        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {

        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            // Logs every 200th callback; logCount is zeroed and then incremented, so the next log
            // comes 200 calls later.
            if (logCount % PRINT_COUNT == 0) {
                LiLog.i(TAG, "on new frame: len " + info.size);
                logCount = 0;
            }
            logCount++;
            try {
                // These early returns leave the buffer unreleased; in these states the codec has
                // been reset or released.
                if (mStatus != CodecStatus.STARTED) {
                    return;
                }
                if (mEncoder == null) {
                    return;
                }
                ByteBuffer bb = mEncoder.getOutputBuffer(index);;
                if (bb == null) {
                    LiLog.e(TAG, "output buffer is null");
                    mEncoder.releaseOutputBuffer(index, false);
                    return;
                }
                byte[] data = new byte[info.size];
                size += info.size;
                bb.get(data, 0, info.size);
                // Flags are compared for equality, so a buffer with more than one flag set takes
                // the plain-frame branch.
                if (info.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    // Config output is kept for prepending to key frames and is not sent on its
                    // own here.
                    configbyte = new byte[info.size];
                    System.arraycopy(data, 0, configbyte, 0, info.size);
                    LiLog.i(TAG, "configure len is " + configbyte.length);
                } else if (info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                    // Example: 30 config bytes and a 5000-byte key frame give a 5030-byte array
                    // with config first.
                    mIFrameData = new byte[info.size + configbyte.length];
                    System.arraycopy(configbyte, 0, mIFrameData, 0, configbyte.length);
                    System.arraycopy(data, 0, mIFrameData, configbyte.length, info.size);
                    count++;
                    LiLog.i(TAG, "send start");
                    if (mCallback != null) {
                        // Config and key frame go out as two separate messages with consecutive
                        // sequence numbers, both stamped with the key frame's timestamp.
                        mCallback.onCodecData(new MirrorData((byte) 1,
                                mSeq++,
                                info.presentationTimeUs,
                                configbyte.length,
                                configbyte));
                        mCallback.onCodecData(new MirrorData((byte) 1,
                                mSeq++,
                                info.presentationTimeUs,
                                info.size,
                                data));
                    }
                    lastIFrameTime = System.currentTimeMillis();
                    LiLog.i(TAG, "send end");
                } else {
                    count ++;
                    if (mCallback != null) {
                        mCallback.onCodecData(new MirrorData((byte) 1,
                                mSeq++,
                                info.presentationTimeUs,
                                info.size,
                                data));
                    }
                    // Example: key frame at 0 ms, plain frame at 600 ms triggers a request and
                    // lastIFrameTime becomes 500, so the next request needs a frame after 1000 ms
                    // unless a new key frame resets it. The counter is never reset per instance,
                    // so at most six requests happen per start.
                    if (requestIFrameCount <= 5 && System.currentTimeMillis() - lastIFrameTime > 500) {
                        LiLog.i(TAG, "request new I frame");
                        Bundle params = new Bundle();
                        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                        mEncoder.setParameters(params);
                        lastIFrameTime += 500;
                        requestIFrameCount++;
                    }
                }
                mEncoder.releaseOutputBuffer(index, false);
            } catch (Exception e) {
                LiLog.e(TAG, "onOutputBufferAvailable error", e);
            }
            diff = System.nanoTime() - lastTime;
            if (System.nanoTime() - lastPrintTime >= NANO_SECONDS * PRINT_INTERVAL) {
                // Integer division, so 297 frames in 5 s prints 59.
                LiLog.i(TAG, "fps is " + (count/PRINT_INTERVAL));
                // Example: 6,553,600 bytes in 5 s is 6.25 MiB, times 8 divided by 5 gives 10 Mbps.
                LiLog.i(TAG, "bitrate is " + (size / (1024.0f * 1024.0f) * 8 / PRINT_INTERVAL) + "Mbps");
                size = 0;
                count = 0;
                lastPrintTime = System.nanoTime();
            }
            lastTime = System.nanoTime();
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            LiLog.i(TAG, "onOutputFormatChanged: " + format);
        }

    }
}
