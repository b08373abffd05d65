package com.prilania.blecommon.transport;

import java.nio.ByteBuffer;

/**
 * The payload of one v1 frame, filled from the receive buffer between head and tail.
 */
public class BleUserData {
    public byte[] dataArray;
    public int dataSize;
    private int offset;
    private boolean reset = true;

    public boolean isReset() {
        return reset;
    }

    public void initData(int size) {
        dataArray = new byte[size];
        dataSize = size;
        offset = 0;
        reset = false;
    }

    public boolean isFill() {
        return !reset && offset == dataSize;
    }

    /** Takes what is left of the payload, or all the buffer holds if that is less. */
    public int fill(ByteBuffer buffer) {
        int len = Math.min(dataSize - offset, buffer.remaining());
        buffer.get(dataArray, offset, len);
        offset += len;
        return len;
    }

    public void reset() {
        dataArray = null;
        dataSize = 0;
        offset = 0;
        reset = true;
    }
}
