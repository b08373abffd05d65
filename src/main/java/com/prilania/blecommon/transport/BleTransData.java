/*
 * Frames payloads for sending and reassembles them on receipt. A frame is a 17-byte head, the
 * payload and a 4-byte tail. packetData writes one, and processReceivedData feeds incoming chunks
 * through BleHeadData, BleUserData and BleTailData in turn, calling UnpackAction once a frame with
 * a valid tail is complete. Partial frames carry over between calls in those three objects.
 */
package com.prilania.blecommon.transport;

import com.prilania.blecommon.utils.CommonUtils;
import com.prilania.blecommon.utils.ShareLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class BleTransData {

    public interface UnpackAction {
        void onFullPacket(BleUserData data, Object UserContext, int mode);
    }
    private static final String TAG = "BleData";


    /**
     * Source-only int constants; the mode is stored and passed unchanged to onFullPacket.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int MODE_NONE = 0;
        int MODE_HANDSHAKE = 1;
        int MODE_DATA = 2;
    }

    private ByteBuffer mBuffer = null;
    private BleHeadData mHeadInfo;
    private BleTailData mTailInfo;
    private BleUserData mUserData;
    private UnpackAction mUnpackAction;
    private int mMode = Mode.MODE_NONE;


    public BleTransData(UnpackAction unpackAction, @Mode int mode) {
        // Holds one chunk only and is cleared at the end of every processReceivedData, so a chunk
        // over 1024 bytes makes put throw BufferOverflowException.
        mBuffer = ByteBuffer.allocate(1024);
        mHeadInfo = new BleHeadData();
        mTailInfo = new BleTailData();
        mUserData = new BleUserData();
        mUnpackAction = unpackAction;
        mMode = mode;
    }

    /**
     * Example: a 5-byte payload gives 17 + 5 + 4 = 26 bytes. All of data is written but the head
     * records dataLen, so the two must match. The buffer comes back with position at its end; read
     * it via array() or after flip().
     */
    public static final ByteBuffer packetData(byte[] data, int dataLen) {
        int packageLen = BleHeadData.HEAD_SIZE + dataLen + BleTailData.TAIL_SIZE;
        ByteBuffer byteBuffer = ByteBuffer.allocate(packageLen);
        byteBuffer.put(CommonUtils.intToBytes(BleHeadData.MAGIC_NUM));
        byteBuffer.put(CommonUtils.intToBytes(BleHeadData.HEAD_SIZE));
        byteBuffer.put((byte) BleHeadData.VERSION);
        byteBuffer.putInt(dataLen);
        byteBuffer.putInt(0);
        byteBuffer.put(data);
        byteBuffer.put(CommonUtils.intToBytes(BleTailData.MAGIC_NUM));
        return byteBuffer;
    }


    public int getMode() {
        return mMode;
    }

    public void processReceivedData(byte[] data, Object UserContext) {
        ShareLog.i(TAG, "processReceivedData: " + data.length + ", " + this);
        mBuffer.put(data, 0, data.length);
        ((Buffer) mBuffer).flip();
        while (mBuffer.position() < mBuffer.limit()) {
            if (!mHeadInfo.isFill()) {
                mHeadInfo.fillAndCheckHead(mBuffer);
            } else {
                int len = mHeadInfo.getDataSize();
                ShareLog.i(TAG, "processReceivedData, dataInfo, " + len);
            }
            if (mHeadInfo.isFill()) {
                if (mHeadInfo.isHead()) {
                    // The payload is sized from the head only at a frame's start; later chunks of
                    // the same frame keep filling it.
                    if (mUserData.isReset()) {
                        ShareLog.i(TAG, "handleReceivedData: reset data");
                        mUserData.initData(mHeadInfo.getDataSize());
                    }
                    if (!mUserData.isFill()) {
                        mUserData.fill(mBuffer);
                    }
                    if (mUserData.isFill()) {
                        if (!mTailInfo.isFill()) {
                            mTailInfo.fillAndCheckHead(mBuffer);
                        }
                        if (mTailInfo.isFill()) {
                            if (mTailInfo.isTail()) {
                                if (mUnpackAction != null) {
                                    ShareLog.i(TAG, "processReceivedData, " + Arrays.toString(mUserData.dataArray));
                                    // The same BleUserData serves every frame and is reset right
                                    // after this returns, so the action should copy what it keeps.
                                    mUnpackAction.onFullPacket(mUserData, UserContext, mMode);
                                }
                                ShareLog.d(TAG, "data received size:" + mUserData.dataSize + ", pos:" + mBuffer.position() + ", limit:" + mBuffer.limit());
                            } else {
                                ShareLog.e(TAG, "error tail:" + mTailInfo.toString());
                            }
                            // Reset whether or not the tail matched, so a bad tail discards the
                            // whole frame and parsing restarts with a new head.
                            mHeadInfo.reset();
                            mUserData.reset();
                            mTailInfo.reset();
                        }
                    }
                }
            }
        }
        ((Buffer) mBuffer).clear();
    }

    public void reset() {
        if (mHeadInfo != null) {
            mHeadInfo.reset();
        }
        if (mUserData != null) {
            mUserData.reset();
        }
        if (mTailInfo != null) {
            mTailInfo.reset();
        }
    }
}
