/*
 * Decodes a stream of video packets with MediaCodec onto a Surface, pacing or dropping decoded
 * frames on the way out. Callers push packets through addPacker into a bounded queue. In
 * asynchronous mode, codec callbacks and addPacker both call triggerInput, which pairs queued
 * packets with free input buffers. In synchronous mode, two threads started by startDecoder block
 * on the codec instead. Decoding begins only after setSurface configures and starts the codec, and
 * release stops the loops and frees the codec (on the codec handler thread in asynchronous mode).
 */
package com.prilania.sslinkjni.mirror.sink;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilania.sslinkjni.mirror.data.MirrorData;
import com.prilania.sslinkjni.mirror.utils.LiLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class VideoDecoder {
    public static final String TAG = "VideoDecoder";
    private static final boolean VERBOSE = true;;
    private HandlerThread mFrameRenderThread;
    private Handler mFrameRenderHandler;
    private Choreographer.FrameCallback mFrameCallback;
    /**
     * Chosen once in the public constructor. When true, decoded buffers go to mOutputBufferQueue
     * and are released from the frame callback instead of from the decode path.
     */
    private boolean useVsync = false;

    /**
     * lastTime and tempCount hold periodic frame-count logging state, shared by the async output
     * callback and the sync output thread; only one of those paths runs for a given decoder.
     */
    private long lastTime = System.currentTimeMillis();
    private int tempCount = 0;

    /**
     * Notifications to the owner: decoded size and color format on output format changes, packet
     * rate and bitrate once per second from addPacker, and failures from the codec, setSurface or
     * the frame callback.
     */
    public interface VideoSizeCallback {
        void onVideoSizeChanged(int width, int height, int format);
        void onInfoChanged(float fps, float bitrate);
        void onDecodeError();
    }

    private Surface mSurface;
    private MediaFormat mMediaFormat;

    private VideoSizeCallback mVideoSizeCallback;

    /**
     * Async-mode driver, registered before configure. Its methods run on mCodecHandler's thread,
     * so input callbacks, output pacing sleeps and the shutdown that release posts all run one at
     * a time there.
     */
    private class MediaCodecCallback extends MediaCodec.Callback {
        private static final int PRINT_COUNT = 5;
        private int remainCount = 0;
        private boolean mIsFirstKeyFrame = false;
        private long logCount = 0;
        private long mLastPts = 0;

        private MediaCodecCallback() {
            super();
            logCount = 0;
        }

        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            if (logCount % PRINT_COUNT == 0) {
                logCount = 0;
            }
            logCount++;
            // Callbacks already queued on the handler can still run after the posted shutdown has
            // set mReleased; returning early keeps them away from a stopped codec.
            if (mReleased) {
                return;
            }
            // Indices are kept while the decoder is live. triggerInput fills them as packets
            // arrive, and here only while the surface is valid.
            mInputBufferQueue.offer(index);
            if (mSurface == null) {
                return;
            }
            if (!mSurface.isValid()) {
                return;
            }
            try {
                triggerInput();
            } catch (IllegalStateException exception) {
                LiLog.e(TAG, "queueInputBuffer IllegalStateException", exception);
            }
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            if (logCount % 60 == 0) {
                LiLog.i(TAG, "async mode:output len " + info.size + ",index " + index + ", " + mOutputCount + ""
                        +", mReleased :" + mReleased);
                logCount = 0;
            }
            logCount++;
            if (mReleased) {
                return;
            }
            mOutputCount++;
            remainCount--;
            LiLog.i(TAG, "async mode:output time " + info.presentationTimeUs + ",index " + index + ", " + mOutputCount);

            if (info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                mIsFirstKeyFrame = true;
            }
            // With vsync, a frame that would not be drawn is returned to the codec at once;
            // otherwise its index waits in mOutputBufferQueue for the frame callback.
            if (useVsync) {
                if (!mIsRender) {
                    mDecoder.releaseOutputBuffer(index, false);
                } else {
                    mOutputBufferQueue.offer(index);
                }
                return;
            }
            // Pacing: mLastPts holds the wall-clock milliseconds of the previous release. If less
            // than mRefreshInterval has passed and at most four packets are waiting, the thread
            // sleeps the remainder; e.g. interval 16, 10 ms elapsed, 3 queued gives a 6 ms sleep.
            // A larger backlog skips the sleep so output can catch up. The sleep blocks the
            // handler thread, delaying other callbacks.
            long timeUs = System.currentTimeMillis();
            if (mLastPts == 0) {
                mLastPts = timeUs;
            }
            long diff = timeUs - mLastPts;
            if (diff < mRefreshInterval) {
                try {
                    if (mProducer.size() <= 4) {
                        Thread.sleep(mRefreshInterval - diff);
                    }
                } catch (Exception e) {}
            }
            mLastPts = System.currentTimeMillis();

            // The second argument draws the buffer only while rendering is enabled; otherwise the
            // frame is decoded and discarded, which keeps the codec's output buffers cycling.
            mDecoder.releaseOutputBuffer(index, mIsRender);
            LiLog.i(TAG, "after render");
            tempCount++;
            if (System.currentTimeMillis()-lastTime > 1000000000) {
                LiLog.i(TAG, "count is" + tempCount);
                lastTime = System.currentTimeMillis();
                tempCount = 0;
            }
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            LiLog.e(TAG, "onError " + e.getDiagnosticInfo());
            LiLog.e(TAG, "onCodecError ", e);
            if (mVideoSizeCallback != null) {
                mVideoSizeCallback.onDecodeError();
            }
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            LiLog.i(TAG, "onOutputFormatChanged " + format);
            int width = 0;
            int height = 0;
            int color = 0;
            // The getInteger overload with a default exists only from API 29 (Q), so older
            // releases use the one-argument form and rely on the format carrying all three keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                width = format.getInteger(MediaFormat.KEY_WIDTH, 1920);
                height = format.getInteger(MediaFormat.KEY_HEIGHT, 1080);
                color = format.getInteger(MediaFormat.KEY_COLOR_FORMAT, 35);
            } else {
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                color = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            }
            Log.i(TAG, "width is " + width + ", height " + height + ", format " + color);
            if (mVideoSizeCallback != null) {
                mVideoSizeCallback.onVideoSizeChanged(width, height, color);
            }
        }
    }

    private MediaCodecCallback mCodecCallback;

    private boolean mIsRender;
    private boolean mIsConfig;

    private HandlerThread mCodecHandlerThread;
    private Handler mCodecHandler;

    private int mInputCount = 0;
    private int mOutputCount = 0;
    private boolean isRunning;//渲染线程开启，并未外界调用stop等操作。

    //缓存队列
    private ArrayBlockingQueue<MirrorData> mProducer = new ArrayBlockingQueue<>(1200);
    //输入输出
    private MediaCodec mDecoder;
    private boolean mIsAsync = false;
    /**
     * Volatile because it is written by release or the runnable it posts, and read by the codec
     * callbacks and the sync input and output threads.
     */
    private volatile boolean mReleased = false;

    private Thread mCodecInputRunnableThread = null;
    private Thread mCodecOutputRunnableThread = null;
    private int mRefreshRate = 60;
    /**
     * Milliseconds between paced releases, set as 1000 / refreshRate with integer division: 60
     * gives 16, 120 gives 8.
     */
    private int mRefreshInterval;
    private long mLastPrintTime = 0;
    /**
     * mBitrate counts bytes and mFPS counts packets received since mLastPrintTime; addPacker
     * reports and resets both.
     */
    private int mBitrate = 0;
    private int mFPS = 0;
    private static final int PRINT_INTERVAL_SECONDS = 1;

    /**
     * Async mode only: input buffer indices the codec has offered but triggerInput has not yet
     * filled.
     */
    private ArrayBlockingQueue<Integer> mInputBufferQueue = new ArrayBlockingQueue<Integer>(20);
    /**
     * Vsync mode: decoded output indices waiting for the frame callback; each must eventually be
     * released back to the codec.
     */
    private ArrayBlockingQueue<Integer> mOutputBufferQueue = new ArrayBlockingQueue<Integer>(20);

    /**
     * refreshRate must be non-zero, since the interval divides by it. The private constructor runs
     * first with no handler, so it creates the codec and, for async, its own callback thread.
     */
    public VideoDecoder (String type, int width, int height, boolean async,boolean vsync,int refreshRate) {
        this(type, width, height, async, null);
        mRefreshRate = refreshRate;
        mRefreshInterval = 1000 / mRefreshRate;
        isRunning = true;
        LiLog.e(TAG, "async is " + async);
        LiLog.i(TAG, "refresh rate is " + mRefreshRate + ", interval is " + mRefreshInterval);
        this.useVsync = vsync;

        // Posting registerFrameCallback to the render thread makes Choreographer.getInstance()
        // bind to that thread's looper, so doFrame runs there rather than on the caller's thread.
        if (vsync) {
            mFrameRenderThread = new HandlerThread("render");
            mFrameRenderThread.start();
            mFrameRenderHandler = new Handler(mFrameRenderThread.getLooper());
            mFrameRenderHandler.post(this::registerFrameCallback);
        }
    }

    /**
     * If createDecoderByType throws IOException, the error is only logged and mDecoder stays null;
     * a later setSurface then fails inside its try block and reports onDecodeError.
     */
    private VideoDecoder(String type, int width, int height, boolean async, Handler handler) {
        mIsRender = false;
        mIsConfig = false;
        mReleased = false;

        try {
            mMediaFormat = MediaFormat.createVideoFormat(type, width, height);
            mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo
                    .CodecCapabilities.COLOR_FormatSurface);
            mMediaFormat.setInteger(MediaFormat.KEY_PRIORITY, 0);
            // mRefreshRate still holds its initial 60 here, because the public constructor assigns
            // the caller's rate only after this constructor returns.
            mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mRefreshRate);
            LiLog.i(TAG, "frame rate is " + mMediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
            // The low-latency key is set only on API 30 and later, and only when
            // MediaFormatFeatures reports the feature for this format.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean support = MediaFormatFeatures.hasFeature(mMediaFormat, MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
                if (support) {
                    LiLog.i(TAG, "support low latency");
                    mMediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
                } else {
                    LiLog.i(TAG, "unsupported low latency");
                }
            }

            mDecoder = MediaCodec.createDecoderByType(type);
            LiLog.i(TAG, "name is " + mDecoder.getName());
            // MediaCodec's asynchronous mode needs setCallback before configure, so it happens
            // here rather than in setSurface. A caller-supplied handler is used as is; otherwise a
            // dedicated thread is started, which release later quits.
            if (async) {
                if(handler == null) {
                    mCodecHandlerThread = new HandlerThread("async-codec-handler");
                    mCodecHandlerThread.start();
                    mCodecHandler = new Handler(mCodecHandlerThread.getLooper());
                } else {
                    mCodecHandler = handler;
                }
                mCodecCallback = new MediaCodecCallback();
                mDecoder.setCallback(mCodecCallback, mCodecHandler);
                mIsAsync = true;
            } else {
                mIsAsync = false;
            }
        } catch (IOException exception) {
            LiLog.e(TAG, "create decoder failed", exception);
        }
    }

    /**
     * Called once per incoming packet. The statistics window is checked before this packet is
     * counted, so each report covers earlier packets; the first call reports zeros because
     * mLastPrintTime starts at 0.
     */
    public void addPacker(@NonNull MirrorData bean) {
        if (System.currentTimeMillis() - mLastPrintTime > PRINT_INTERVAL_SECONDS * 1000) {
            LiLog.i(TAG, "fps:" +
                    mFPS +",bitrate:" + mBitrate);

            // Converts bytes to megabits per second: e.g. 2,621,440 bytes in one second gives
            // 2,621,440 × 8 / 1024 / 1024 = 20.0.
            float x = (float) mBitrate * 8 / 1024 / 1024 / PRINT_INTERVAL_SECONDS;
            float y = (float) mFPS / PRINT_INTERVAL_SECONDS;
            if (mVideoSizeCallback != null) {
                mVideoSizeCallback.onInfoChanged(y, x);
            }

            mFPS = 0;
            mBitrate = 0;
            mLastPrintTime = System.currentTimeMillis();
        }
        mBitrate += bean.len;
        mFPS++;
        // When all 1200 slots are full, the whole backlog is discarded and this packet is not
        // re-offered, so decoding resumes with the next packet that arrives.
        if (!mProducer.offer(bean)) {
            LiLog.w(TAG, "queue is full");
            mProducer.clear();
        }
        // In sync mode the input thread takes packets itself. Async mode submits here at once if a
        // free input index is already waiting.
        if (!mIsAsync) {
            return;
        }
        try {
            triggerInput();
        } catch (Exception e) {
            LiLog.e(TAG, "addPacker", e);
        }
    }


    /**
     * Pairs waiting input indices with queued packets until either queue runs dry. It is called
     * both when a buffer frees (codec callback) and when a packet arrives (addPacker), so
     * whichever comes second does the submission. An IllegalStateException from the codec
     * propagates to the caller.
     */
    private void triggerInput() throws IllegalStateException {
        while(true) {
            if (mInputBufferQueue.isEmpty()) {
                return;
            }
            if (mProducer.isEmpty()) {
                return;
            }
            Integer index = mInputBufferQueue.poll();
            if (index == null) {
                return;
            }

            // The emptiness checks and the polls are separate steps. If the packet queue emptied
            // in between, for example when addPacker cleared it, the claimed index goes back to
            // the codec as an empty buffer instead of being held.
            MirrorData data = mProducer.poll();
            if (data == null) {
                LiLog.w(TAG, "mirrorData is null");
                mDecoder.queueInputBuffer(index, 0, 0,0, 0);
                break;
            }

            ByteBuffer buffer = mDecoder.getInputBuffer(index);
            if (buffer == null) {
                LiLog.e(TAG, "inputBuffer is null");
                mDecoder.queueInputBuffer(index, 0, 0,0, 0);
                break;
            }
            // Only the first len bytes of the packet's array are copied; the presentation time
            // passes through unchanged and flags are 0.
            buffer.clear();
            buffer.put(data.data, 0, data.len);
            mInputCount++;
            int len = data.len;
            LiLog.i(TAG, "trigger:async mode:put index :" + index + ", time " + data.presentationTimeUs);
            mDecoder.queueInputBuffer(index, 0, len, data.presentationTimeUs, 0);
        }
    }

    private class CodecInputRunnable implements Runnable {
        private boolean receiveKeyFrame = false;
        private MediaCodec.BufferInfo info = null;

        CodecInputRunnable() {
            info = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            while (!mReleased) {
                try {
                    // Blocks until an input buffer frees. take() then blocks until a packet
                    // arrives, and is where an interrupt from release() lands. An interrupt is
                    // swallowed and the loop rechecks mReleased; a codec error ends the loop.
                    int index = mDecoder.dequeueInputBuffer(-1);
                    if (index >= 0) {
                        ByteBuffer buffer = mDecoder.getInputBuffer(index);
                        buffer.clear();
                        MirrorData que = mProducer.take();
                        long time = 0;
                        int len = 0;
                        if (que != null) {
                            // Copies the whole array, data.length, whereas triggerInput copies
                            // only the first len bytes.
                            len = que.data.length;
                            time = que.presentationTimeUs;
                            LiLog.i(TAG, "sync mode:put len " + len  + ", count " + mInputCount + ", index " + index + ", time " + time);
                            buffer.put(que.data, 0, len);
                            if (receiveKeyFrame) {
                                mInputCount++;
                            }
                        }
                        mDecoder.queueInputBuffer(index, 0, len, time, 0);
                    }
                } catch (IllegalStateException ie) {
                    LiLog.e(TAG, "CodecInputRunnable error", ie);
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Sync-mode output loop. dequeueOutputBuffer(-1) waits indefinitely, and an
     * IllegalStateException from the codec ends the loop.
     */
    private class CodecOutputRunnable implements Runnable {
        private MediaCodec.BufferInfo info = null;
        private boolean mIsFirstKeyFrame;
        private long mLastPts = 0;

        CodecOutputRunnable() {
            info = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            while (!mReleased) {
                try {
                    int index = mDecoder.dequeueOutputBuffer(info, -1);
                    if (index >= 0) {
                        mOutputCount++;
                        LiLog.i(TAG, "sync mode:output index " + index + ", count " + mOutputCount + ", time " + info.presentationTimeUs);
                        tempCount++;
                        // Logs every 10 seconds; the average is integer division, e.g. 605 frames
                        // gives 60.
                        if (System.currentTimeMillis()-lastTime > 10000) {
                            LiLog.i(TAG, "sync:count is" + tempCount + ",avg fps " + tempCount / 10);
                            lastTime = System.currentTimeMillis();
                            tempCount = 0;
                        }
                        if (info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                            mIsFirstKeyFrame = true;
                        }
                        // Vsync mode hands the index to the frame callback and skips pacing
                        // entirely.
                        if (useVsync) {
                            mOutputBufferQueue.offer(index);
                            continue;
                        }

                        long timeUs = System.currentTimeMillis();

                        if (mLastPts == 0) {
                            mLastPts = timeUs;
                        }
                        long diff = timeUs - mLastPts;
                        // Same pacing as the async callback, but the backlog limit is 3 packets;
                        // an interrupt during the sleep, as release sends, ends the thread.
                        if (diff < mRefreshInterval) {
                            try {
                                if (mProducer.size() <= 3) {
                                    Thread.sleep(mRefreshInterval - diff);
                                }
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        mLastPts = System.currentTimeMillis();
                        if (mIsRender) {
                            mDecoder.releaseOutputBuffer(index, true);
                        } else {
                            mDecoder.releaseOutputBuffer(index, false);
                        }
                        LiLog.i(TAG, "after render");
                    } else {
                        // Negative indices are status codes. Only a format change is handled; any
                        // other code is ignored and the loop dequeues again.
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            MediaFormat format = mDecoder.getOutputFormat();
                            Log.i(TAG, "onOutputFormatChanged " + format);
                            int width = 0;
                            int height = 0;
                            int color = 0;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                width = format.getInteger(MediaFormat.KEY_WIDTH, 1920);
                                height = format.getInteger(MediaFormat.KEY_HEIGHT, 1080);
                                color = format.getInteger(MediaFormat.KEY_COLOR_FORMAT, 35);
                            } else {
                                width = format.getInteger(MediaFormat.KEY_WIDTH);
                                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                                color = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                            }
                            Log.i(TAG, "width is " + width + ", height " + height + ", format " + color);
                            if (mVideoSizeCallback != null) {
                                mVideoSizeCallback.onVideoSizeChanged(width, height, color);
                            }
                        }
                    }
                } catch (IllegalStateException exception) {
                    LiLog.e(TAG, "CodecOutputRunnable error", exception);
                    // release sets mReleased before stopping the codec, so the exception caused by
                    // a deliberate shutdown is not reported as a decode error.
                    if (!mReleased && mVideoSizeCallback != null) {
                        mVideoSizeCallback.onDecodeError();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Setting isRunning false stops the frame callback from posting itself again on its next
     * frame.
     */
    public void release() {
        LiLog.i(TAG, "releasing decoder objects");
        isRunning = false;
        if (useVsync) {
            if (mFrameRenderHandler != null) {
                Choreographer.getInstance().removeFrameCallback(mFrameCallback);
                mFrameCallback = null;
                mFrameRenderHandler = null;
            }
            if (mFrameRenderThread != null) {
                mFrameRenderThread.quitSafely();
                mFrameRenderThread = null;
            }
        }
        // Sync mode: mReleased is set before interrupting so both loops exit on their next check,
        // and the interrupts wake a blocked take() or pacing sleep.
        if (!mIsAsync) {
            mReleased = true;
            if (mCodecInputRunnableThread != null) {
                mCodecInputRunnableThread.interrupt();
                mCodecInputRunnableThread = null;
            }
            if (mCodecOutputRunnableThread != null) {
                mCodecOutputRunnableThread.interrupt();
                mCodecOutputRunnableThread = null;
            }
            mSurface = null;
            if (mDecoder != null) {
                try {
                    mDecoder.stop();
                    mDecoder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDecoder = null;
            }
            return;
        }
        if (mCodecHandler == null) {
            return;
        }
        // Async mode: the shutdown runs on the codec handler thread, so it cannot interleave with
        // a callback already running there; callbacks queued behind it return early on mReleased.
        mCodecHandler.post(new Runnable() {
            @Override
            public void run() {
                mReleased = true;
                if (mCodecInputRunnableThread != null) {
                    mCodecInputRunnableThread.interrupt();
                    mCodecInputRunnableThread = null;
                }
                if (mCodecOutputRunnableThread != null) {
                    mCodecOutputRunnableThread.interrupt();
                    mCodecOutputRunnableThread = null;
                }
                mSurface = null;
                if (mDecoder != null) {
                    try {
                        mDecoder.stop();
                        mDecoder.release();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
        // Quitting 100 ms later, and with quitSafely, lets the posted shutdown and any messages
        // already due run first.
        mCodecHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mCodecHandlerThread != null) {
                    mCodecHandlerThread.quitSafely();
                }
            }
        }, 100);
    }

    private long mLastTime = 0;

    /**
     * Runs on the render thread. Each display frame releases at most two output buffers: if more
     * than five wait, the oldest is dropped undrawn, then the next is drawn when rendering is
     * enabled. E.g. 7 queued leaves 5. The callback reposts itself while isRunning holds.
     */
    private void registerFrameCallback() {
        mFrameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                try {
                    if (mOutputBufferQueue.size() > 5) {
                        Integer index = mOutputBufferQueue.poll();
                        if (index != null) {
                            LiLog.w(TAG, "drop index is " + index + ",current size is " + mOutputBufferQueue.size());
                            mDecoder.releaseOutputBuffer(index, false);
                        }
                    }
                    if (!mOutputBufferQueue.isEmpty()) {
                        Integer index = mOutputBufferQueue.poll();
                        if (index != null) {
                            if (mIsRender) {
                                mDecoder.releaseOutputBuffer(index,true);
                            } else {
                                mDecoder.releaseOutputBuffer(index,false);
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // A codec error is reported, but the callback still reposts below, so later
                    // frames keep trying.
                    LiLog.e(TAG, "codec exception", e);
                    if (mVideoSizeCallback != null) {
                        mVideoSizeCallback.onDecodeError();
                    }
                }
                if (isRunning) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        };
        Choreographer.getInstance().postFrameCallback(mFrameCallback);
    }

    /**
     * Takes effect on the next released buffer in every output path, including the frame callback.
     */
    public void setRender(boolean isRender) {
        mIsRender = isRender;
    }

    public void setSurface(@Nullable Surface surface,VideoSizeCallback videoSizeCallback) {
        if (surface == null) {
            throw new RuntimeException("set surface null");
        }
        LiLog.i(TAG, "setSurface success");
        if (mSurface == surface) {
            LiLog.w(TAG, "setSurface is same,but continue ");
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and later, requests a 120 fps frame rate on the surface before it is
                // used.
                surface.setFrameRate(120f, 0);
            }
            if (mSurface != null) {
                LiLog.w(TAG, "pre surface is not null, update");
                mDecoder.setOutputSurface(surface);
                mSurface = surface;
                return;
            }
            // The callback is stored before configure, so a configure or start failure below
            // reaches it through onDecodeError.
            mVideoSizeCallback = videoSizeCallback;
            mIsRender = true;
            mSurface = surface;
            LiLog.i(TAG, "setSurface mMediaFormat :" + mMediaFormat + ",mSurface ： "+mSurface);

            mDecoder.configure(mMediaFormat, mSurface, null, 0);
            mIsConfig = true;
            startDecoder();
        } catch (Exception e) {
            LiLog.e(TAG, "setSurface failed", e);
            if (mVideoSizeCallback != null) {
                mVideoSizeCallback.onDecodeError();
            }
        }
    }
    /**
     * Acts only after configure has succeeded. In sync mode any earlier input and output threads
     * are interrupted and replaced with a fresh pair.
     */
    private void startDecoder() throws Exception {
        LiLog.i(TAG, "setDecoder "+" mIsConfig :" + mIsConfig);
        if (mIsConfig) {
            mDecoder.start();
            if (!mIsAsync) {
                if (mCodecInputRunnableThread != null) {
                    mCodecInputRunnableThread.interrupt();
                    mCodecInputRunnableThread = null;
                }
                if (mCodecOutputRunnableThread != null) {
                    mCodecOutputRunnableThread.interrupt();
                    mCodecOutputRunnableThread = null;
                }
                mCodecInputRunnableThread = new Thread(new CodecInputRunnable());
                mCodecInputRunnableThread.start();
                mCodecOutputRunnableThread = new Thread(new CodecOutputRunnable());
                mCodecOutputRunnableThread.start();
            }
        }
    }

}
