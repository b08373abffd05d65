/*
 * Collects the 4-byte frame tail, a magic number, from one or more ByteBuffer chunks and checks
 * it. Unlike the head it never slides forward: a wrong tail stays filled until reset.
 */
package com.prilania.blecommon.transport;

import com.prilania.blecommon.utils.CommonUtils;
import com.prilania.blecommon.utils.ShareLog;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BleTailData {
    public static final int TAIL_SIZE = 4;
    private static final String TAG = "BleTailData";
    public static final int MAGIC_NUM = 0xFCFEFDFF;
    byte[] headData;
    int offset;

    public BleTailData() {
        headData = new byte[4];
    }

    /**
     * Copies at most the bytes still missing and always returns 0, so callers track progress with
     * isFill.
     */
    public int fill(ByteBuffer buffer) {
        if (buffer == null) {
            return 0;
        }
        int value = 4 - offset;
        if (offset < 4) {

            if (buffer.limit() - buffer.position() <= value) {
                value = buffer.limit() - buffer.position();
            }
            buffer.get(headData, offset, value);
            offset += value;
        }
        return 0;
    }

    public boolean isFill() {
        return offset == 4;
    }

    public boolean isTail() {
        byte[] bytes = new byte[4];
        System.arraycopy(headData, 0, bytes, 0, 4);
        int num = CommonUtils.bytesToInt(bytes, 0);
        if (num == MAGIC_NUM) {
            return true;
        }
        return false;
    }

    public int getTailLen() {
        return 4;
    }

    /**
     * Ends once four bytes are in; a mismatch is logged and gives false with the tail still
     * filled, so no further bytes are read.
     */
    public boolean fillAndCheckHead(ByteBuffer byteBuffer) {
        while (byteBuffer.position() < byteBuffer.limit() && !isFill()) {
            fill(byteBuffer);
            if (isFill()) {
                if (isTail()) {
                    return true;
                }
                ShareLog.e(TAG, "error" + Arrays.toString(headData));
            }
        }
        return false;
    }

    /**
     * Must run before the next frame, or isFill stays true and the next tail is never read.
     */
    public void reset() {
        Arrays.fill(headData, (byte) 0);
        offset = 0;
    }


    @Override
    public String toString() {
        return "BleTailData{" +
                "offset=" + offset +
                ", headData=" + Arrays.toString(headData) +
                '}';
    }
}
