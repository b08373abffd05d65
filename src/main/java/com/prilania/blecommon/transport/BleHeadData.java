/*
 * Collects a frame head from one or more ByteBuffer chunks and checks it. The first 8 bytes hold a
 * magic number and the head length, which decide how many more bytes to read; byte 8 is the
 * version and bytes 9 to 12 the payload size. fillAndCheckHead drives fill. On an invalid head it
 * drops the oldest byte with removeTop and reads one more, sliding until a valid head is found.
 */
package com.prilania.blecommon.transport;

import com.prilania.blecommon.utils.CommonUtils;
import com.prilania.blecommon.utils.ShareLog;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BleHeadData {

    private static final int HEAD_INFO_OFFSET = 8;
    public static final int HEAD_SIZE = 17;

    public static final int MAGIC_NUM = 0xFFEFDFCF;
    public static final int VERSION = 1;
    byte[] headData;
    int offset;
    int headLen;

    public BleHeadData() {
        headData = new byte[HEAD_SIZE];
        headLen = HEAD_SIZE;
    }

    public int fill(ByteBuffer buffer) {
        if (buffer == null) {
            return 0;
        }

        int len = 0;
        if (offset < HEAD_INFO_OFFSET) {
            if (buffer.limit() - buffer.position() > HEAD_INFO_OFFSET - offset) {
                len = HEAD_INFO_OFFSET - offset;
            } else {
                len = buffer.limit() - buffer.position();
            }
            buffer.get(headData, offset, len);
            offset += len;
            if (offset == HEAD_INFO_OFFSET) {
                //head 8个字节已拿到，读取头部长度
                int size = CommonUtils.bytesToInt(headData, 4);
                // The length is only read from a head that starts with the magic number.
                headLen = size < HEAD_SIZE || CommonUtils.bytesToInt(headData, 0) != MAGIC_NUM ? HEAD_SIZE : size;
                // Example: with a matching magic and a length of 20 the array grows to 20, keeping
                // the 8 bytes read; a length of 10 or a wrong magic keeps 17.
                if (headData.length < headLen) {
                    byte[] bytes = new byte[headLen];
                    System.arraycopy(headData, 0, bytes, 0, headData.length);
                    headData = bytes;
                }
            }

            if (buffer.remaining() == 0) {
                return len;
            }
        }

        // Copies only what the head still lacks, so any payload bytes stay in the buffer.
        int remain = headLen - offset;
        if (buffer.limit() - buffer.position() > remain) {
            len = remain;
        } else {
            len = buffer.limit() - buffer.position();
        }

        buffer.get(headData, offset, len);
        offset += len;

        return len;
    }

    public int getHeadLen() {
        return headLen;
    }

    public boolean isFill() {
        return offset == headLen;
    }

    public boolean isHead() {
        byte[] bytes = new byte[4];
        System.arraycopy(headData, 0, bytes, 0, 4);
        int num = CommonUtils.bytesToInt(bytes, 0);
        // A negative payload size fails the check even when the magic matches.
        if (num == MAGIC_NUM && getDataSize() >= 0) {
            return true;
        }
        return false;
    }
    public int getDataSize() {
        int value = CommonUtils.bytesToInt(headData, 9);
        return value;
    }

    public int getVersion() {
        return headData[8] & 0xFF;
    }


    //填充数据，true：本次填满且头部校验通过 false：未填满或进入时已填满
    public boolean fillAndCheckHead(ByteBuffer byteBuffer) {
        while (byteBuffer.position() < byteBuffer.limit() && !isFill()) {
            fill(byteBuffer);
            if (isFill()) {
                if (isHead()) {
                    return true;
                }
                ShareLog.e("BleHead", "error" + Arrays.toString(headData));
                removeTop();
            }
        }
        return false;
    }

    /**
     * offset drops from headLen to headLen minus 1, never below 16, so headLen, set when offset
     * reached 8, is not recomputed for the shifted bytes.
     */
    public void removeTop() {
        byte[] bytes = new byte[headData.length];
        System.arraycopy(headData, 1, bytes, 0, headData.length - 1);
        headData = bytes;
        offset--;
    }

    /**
     * A grown array is kept; only its contents, offset and headLen go back to the start state.
     */
    public void reset() {
        Arrays.fill(headData, (byte) 0);
        offset = 0;
        headLen = HEAD_SIZE;
    }

}
