package com.prilania.sslinkjni.mirror.data;

import java.nio.ByteBuffer;

/**
 * One encoded frame. On the wire (fromBytes/toBytes): type (1 byte), seq (8), presentation time
 * in us (8), length (4), then the payload, big-endian.
 */
public class MirrorData {
    private static final int HEAD = 21;

    public byte type;
    public long seq;
    public long presentationTimeUs;
    public int len;
    public byte[] data;

    public MirrorData(byte type, long seq, long presentationTimeUs, int len, byte[] data) {
        this.type = type;
        this.seq = seq;
        this.presentationTimeUs = presentationTimeUs;
        this.len = len;
        this.data = data;
    }

    public static MirrorData fromBytes(byte[] bytes) {
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        byte type = buf.get();
        long seq = buf.getLong();
        long pts = buf.getLong();
        int len = Math.min(buf.getInt(), bytes.length - HEAD);
        byte[] data = new byte[len];
        buf.get(data);
        return new MirrorData(type, seq, pts, len, data);
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(HEAD + len).put(type).putLong(seq).putLong(presentationTimeUs).putInt(len)
                .put(data, 0, len).array();
    }
}
