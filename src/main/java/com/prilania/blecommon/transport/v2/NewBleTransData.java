/*
 * Frames outgoing payloads into BLE packets with a 13-byte header, and unpacks received packets,
 * reassembling multi-packet transfers and building acknowledgements. A short payload goes out as
 * one packet. A longer one first sends a count packet and then numbered data packets sized to the
 * MTU. On receipt, packets with index 0 carry control, single-packet data or acks. Packets with
 * other indexes are gathered in the shared PacketInfo, which must first be armed by a count packet
 * and is cleared once a transfer completes or shows gaps. Decoded data, acks to send and acks
 * received all leave through the NewUnpackAction and NewPackAction callbacks, tagged with mMode.
 */
package com.prilania.blecommon.transport.v2;

import com.prilania.blecommon.connection.IConnection;
import com.prilania.blecommon.utils.CommonUtils;
import com.prilania.blecommon.utils.ShareLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NewBleTransData {
    private static final String TAG = "NewBleTransData";
    /**
     * Starting capacity of reassembly and packet buffers; fillData grows its buffer when this is
     * exceeded.
     */
    private static final int DEFAULT_SIZE = 1024;
    private IConnection mConn;
    /**
     * Holds only the most recently framed outgoing packet; it is replaced on every send.
     */
    private ByteBuffer mBuffer = null;
    private NewUnpackAction mUnPktAction;
    private NewPackAction mPktAction;
    /**
     * Reassembly state for the current multi-packet transfer, shared across calls to
     * processReceivedData.
     */
    private PacketInfo mPacketInfo;
    /**
     * One of the Mode values, passed unchanged to every callback so listeners can tell channels
     * apart.
     */
    private int mMode = 0;


    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int MODE_NONE = 0;
        int MODE_HANDSHAKE = 1;
        int MODE_DATA = 2;
    }

    public interface NewUnpackAction {
        boolean onPktDataRecv(int mode, byte[] data, Object conn);

        boolean notifyAcktoRemote(int mode, byte[] ack, Object connection);

        boolean onAckArrival(int mode, int code, int result, byte[] data);
    }

    public interface NewPackAction {
        boolean onPktDataSent(int mode, int type, byte[] data, boolean blocking);
    }

    /**
     * Collects data packets by index, appending payloads in arrival order, and tracks which
     * indexes from 1 to totalPkt have been seen.
     */
    static public class PacketInfo {
        Set<Integer> pktIndexSet;
        int totalPkt;
        ByteBuffer buffer;
        private int mCurrentIndex;

        public PacketInfo() {
            buffer = ByteBuffer.allocate(DEFAULT_SIZE);
            this.pktIndexSet = new HashSet<Integer>();
            this.mCurrentIndex = -1;
        }

        /**
         * Starting a count resets any earlier partial transfer, so a new count packet discards
         * buffered data.
         */
        public void fillCount(int count) {
            reset();
            totalPkt = count;
            ShareLog.i(TAG, "fillCount: " + totalPkt);
        }

        /**
         * A repeated index is counted once in the set, but its payload is appended again.
         */
        public void fillData(int index, byte[] data) {
            ShareLog.i(TAG, "fillData: " + index + ", " + data.length);
            mCurrentIndex = index;
            pktIndexSet.add(index);
            // When the payload does not fit, a buffer larger by exactly the payload size is made
            // and the written bytes are copied in. For example, with capacity 1024 and 1020 bytes
            // written, a 10-byte payload gives a 1034-byte buffer.
            if (buffer.remaining() < data.length) {
                ByteBuffer b = ByteBuffer.allocate(buffer.capacity() + data.length);
                buffer.flip();
                b.put(buffer);
                buffer = b;
            }
            buffer.put(data);
        }

        /**
         * Returns the expected indexes 1 to totalPkt that never arrived. It is empty when totalPkt
         * is 0.
         */
        public Set<Integer> getAbsentIndex() {
            Set<Integer> absent = new HashSet<>();
            for (int i = 1; i <= totalPkt; i++) {
                if (!pktIndexSet.contains(i)) {
                    absent.add(i);
                }
            }
            return absent;
        }

        /**
         * Flips the buffer into read mode and copies out everything written. It returns null if
         * nothing was written, and reset must follow before more data can be appended.
         */
        public byte[] getData() {
            if (buffer.position() == 0) {
                return null;
            }
            byte[] data = new byte[buffer.position()];
            buffer.flip();
            buffer.get(data, 0, data.length);
            return data;
        }

        /**
         * True once every index has been seen, or as soon as the index equal to totalPkt arrives.
         * For example, with total 4, getting 1, 2 and 4 counts as full, leaving 3 absent.
         */
        public boolean isFull() {
            return pktIndexSet.size() == totalPkt || mCurrentIndex == totalPkt;
        }

        public boolean isValid() {
            return totalPkt > 0;
        }

        public void reset() {
            totalPkt = 0;
            buffer.clear();
            pktIndexSet.clear();
            this.mCurrentIndex = -1;
        }
    }

    public NewBleTransData(NewUnpackAction unpackAction, NewPackAction packAction, int mode) {
        mBuffer = ByteBuffer.allocate(DEFAULT_SIZE);
        mUnPktAction = unpackAction;
        mPktAction = packAction;
        mPacketInfo = new PacketInfo();
        mMode = mode;
    }

    /**
     * Header layout: index, op code, count or result, header size, two fixed bytes, flags, a
     * 4-byte reserved int and a 2-byte payload length.
     */
    private int getPaketHeadSize() {
        return 13;
    }

    /**
     * The total argument is written into the header-size byte; callers pass 13 there.
     */
    private ByteBuffer packetSingleData(int index, @NewBleHeadData.OpCode int opCode,
                                        int count, int total, @NewBleHeadData.PacketType int encryptFlag,
                                        byte[] data, int pos, int length) {
        int paketHeadSize = getPaketHeadSize();
        ByteBuffer buffer = ByteBuffer.allocate(paketHeadSize + length);
        buffer.put((byte) index);
        buffer.put((byte) opCode);
        buffer.put((byte) count);
        buffer.put((byte) total);
        buffer.put((byte) 0x01);
        buffer.put((byte) 0x03);
        buffer.put((byte) encryptFlag);
        buffer.putInt(0);
        buffer.put(CommonUtils.shortToBytes((short) length));
        buffer.put(data, pos, length);
        return buffer;
    }

    /**
     * Ack frames always use packet index 0 and write the result code in the count byte, so
     * processReceivedData on the peer routes them through its index-0 branch.
     */
    public byte[] getAckData(int opCode, int resultCode, byte[] data) {
        ByteBuffer ackBuffer = ByteBuffer.allocate(13 + (data == null ? 0 : data.length));
        ackBuffer.put((byte) 0);
        ackBuffer.put((byte) opCode);
        ackBuffer.put((byte) resultCode);
        ackBuffer.put((byte) 13); // header size
        ackBuffer.put((byte) 0x01);
        ackBuffer.put((byte) 0x03);
        ackBuffer.put((byte) 0x01);
        ackBuffer.putInt(0);
        ackBuffer.put(CommonUtils.shortToBytes((short) (data == null ? 0 : data.length)));
        if (data != null) {
            ackBuffer.put(data);
        }
        // The buffer is sized exactly to header plus data, so the whole backing array is the
        // frame.
        return ackBuffer.array();
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Frames shorter than the header, or whose declared length exceeds the bytes present, are
     * dropped before any state changes.
     */
    public void processReceivedData(byte[] data, Object connection) {
        ShareLog.i(TAG, "processReceivedData: " + data.length + ", " + this);
        ShareLog.d(TAG, "print:" + Arrays.toString(data));
        if (data.length < 13) {
            ShareLog.e(TAG, "processReceivedData: invalid data");
            return;
        }
        // Header bytes are read as signed Java bytes, so values above 127 become negative.
        int paketIndex = data[0];
        int opCode = data[1];
        int countOrResult = data[2];
        int headSize = data[3];
        int version = data[4];
        int sdkVersion = data[5];
        int flags = data[6];
        int reserved = CommonUtils.bytesToInt(data, 7);
        short dataLength = CommonUtils.bytesToShort(data, 11);
        ShareLog.i(TAG, "processReceivedData: " + String.format("processReceivedData: %02x, %02x, %02x, %02x," +
                "%02x, %02x, %02x, %02x, %02x", paketIndex, opCode, countOrResult, headSize, version, sdkVersion, flags, reserved, dataLength));

        if (dataLength < 0 || data.length < 13 + dataLength) {
            ShareLog.e(TAG, "processReceivedData: invalid data length");
            return;
        }

        if (mUnPktAction == null) {
            ShareLog.e(TAG, "processReceivedData: invalid unpack action");
            return;
        }

        byte[] ackData = null;
        // Index 0 marks a control frame: a count packet arming reassembly, single-packet data, a
        // plain ack or a data ack carrying a payload.
        if (paketIndex == 0x00) {
            if (opCode == 0x02) {// 对于多包数据，这里表示总包数
                // The count is the first payload byte; a zero or missing count leaves reassembly
                // unarmed and sends no ack.
                int totalPkt = dataLength > 0 ? data[13] : 0;
                if (totalPkt > 0) {
                    //  包计数，准备组包
                    mPacketInfo.fillCount(totalPkt);
                    ackData = getAckData(3, 1, null);
                }
            } else if (opCode == 0x00) {
                // Only a zero count byte triggers an ack back; the data is delivered either way.
                if (countOrResult == 0x00) {
                    ackData = getAckData(1, 0, null);
                }
                mUnPktAction.onPktDataRecv(mMode, Arrays.copyOfRange(data, 13, 13 + dataLength), connection);
            } else if (opCode == 0x01) { // ack
                mUnPktAction.onAckArrival(mMode, opCode, countOrResult, null);
            } else if (opCode == 0x03) { // data ack
                mUnPktAction.onAckArrival(mMode, opCode, countOrResult, Arrays.copyOfRange(data, 13, 13 + dataLength));
            } else {
                ShareLog.e(TAG, "processReceivedData: invalid op code:" + opCode);
            }
            if (ackData != null && !mUnPktAction.notifyAcktoRemote(mMode, ackData, connection)) {
                ShareLog.e(TAG, "processReceivedData: notify ack failed");
            }
        } else {
            // Data packets are ignored until a count packet has set a positive total, and empty
            // payloads are rejected.
            if (!mPacketInfo.isValid()) {
                ShareLog.e(TAG, "processReceivedData: invalid packet info");
                return;
            }
            if (dataLength <= 0) {
                ShareLog.e(TAG, "processReceivedData: invalid data length");
                return;
            }
            mPacketInfo.fillData(paketIndex, Arrays.copyOfRange(data, 13, 13 + dataLength));
            if (mPacketInfo.isFull()) {
                Set<Integer> absent = mPacketInfo.getAbsentIndex();
                if (absent.isEmpty()) {
                    // notify the ack
                    ackData = getAckData(3, 0, null);
                } else {
                    // set the absent index of packet
                    ShareLog.e(TAG, "processReceivedData: absent index: " + absent);
                    // Each missing index is written as two bytes, so two absent packets produce a
                    // 4-byte payload sent with result code 5.
                    byte[] absentIndex = new byte[absent.size() * 2];
                    for (int i = 0; i < absent.size(); i++) {
                        CommonUtils.shortToBytes(((Integer) absent.toArray()[i]).shortValue(), absentIndex, i * 2);
                    }
                    // notify the ack to remote and request the absent packets
                    ackData = getAckData(3, 5, absentIndex);
                }
                if (ackData != null && !mUnPktAction.notifyAcktoRemote(mMode, ackData, connection)) {
                    ShareLog.e(TAG, "processReceivedData: notify ack failed");
                }
                // process data if all packets are received
                if (absent.isEmpty()) {
                    mUnPktAction.onPktDataRecv(mMode, mPacketInfo.getData(), connection);
                }
                mPacketInfo.reset();
            }
        }
    }

    /**
     * index 1 selects flag byte 0x04 and any other value selects 0x01. It also becomes the type
     * passed to onPktDataSent.
     */
    public boolean processSendData(int index, int mtu, byte[] value) {
        if (mPktAction == null) {
            ShareLog.e(TAG, "processSendData: invalid pack action");
            return false;
        }
        ShareLog.i(TAG, "processSendData    content:   " + value.length);
        int paketHeadSize = getPaketHeadSize();
        // A payload fits in one packet when it is no longer than the MTU minus the 13-byte header.
        if (value.length <= (mtu - paketHeadSize)) {

            ShareLog.i(TAG, "processSendData    单包逻辑:   " + value.length);

            mBuffer = packetSingleData(0, 0x00,
                    0x01, getPaketHeadSize(), index == 1 ?  0x04 : 0x01,
                    value, 0, value.length);
            return mPktAction.onPktDataSent(mMode ,index, mBuffer.array(), false);
        } else {

            ShareLog.i(TAG, "processSendData    多包逻辑:   " + value.length);

            int totalLen = value.length;
            // Ceiling division by the per-packet payload size. With an MTU of 20 each packet holds
            // 7 bytes, so 30 bytes need (30+6)/7 = 5 packets of 7, 7, 7, 7 and 2.
            int totalPkts = (totalLen + mtu - paketHeadSize - 1) / (mtu - paketHeadSize);
            // The count must fit in the single payload byte of the count packet and the signed
            // byte index, so at most 127 packets.
            if (totalPkts > Byte.MAX_VALUE) {
                ShareLog.e(TAG, "processSendData: too many packets: " + totalPkts);
                return false;
            }
            byte[] totalPktsArray = new byte[1];
            totalPktsArray[0] = (byte) totalPkts;
            mBuffer = packetSingleData(0, 0x02,
                    0x00, getPaketHeadSize(), index == 1 ? 0x04 : 0x01,
                    totalPktsArray, 0, totalPktsArray.length);
            // The count packet is sent blocking, and any send failure stops the transfer with
            // false.
            if (!mPktAction.onPktDataSent(mMode ,index, mBuffer.array(), true)) {
                return false;
            }
            int offset = 0;
            // Data packet indexes start at 1, matching the range getAbsentIndex checks on the
            // receiving side.
            byte counter = 0x01;
            while (totalLen > 0) {
                int size = Math.min(totalLen, mtu - paketHeadSize);
                mBuffer = packetSingleData(counter++, 0x00,
                        0x00, getPaketHeadSize(), index == 1 ? 0x04 : 0x01,
                        value, offset, size);
                if (!mPktAction.onPktDataSent(mMode,index, mBuffer.array(), false)) {
                    return false;
                }
                totalLen -= size;
                offset += size;
            }
            return true;
        }
    }

    public void reset() {

    }
}
