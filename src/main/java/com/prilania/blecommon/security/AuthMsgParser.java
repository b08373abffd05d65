package com.prilania.blecommon.security;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Pairing messages: one type byte, then the body. Requests are 1 (public key), 3 (pair) and
 * 5 (confirm); responses 2 (public key), 4 (pair, encrypted with SK) and 6 (result).
 * Public key req:  [pairIdentify][32-byte public key][device id, if any]
 * Public key rsp:  [pairIdentify][remote public key]
 * Pair req (SK):   [mode][device id length][device id][name, UTF-8]
 * Pair rsp (SK):   [pin length][pin][vin]
 * Confirm (SK):    [pin]
 * Result:          [result], 0 = success
 */
public class AuthMsgParser {

    /** An outgoing message; toBytes encrypts the body with sk unless the message is plain. */
    public static class AuthMsg {
        private final byte mType;
        private final byte[] mBody;
        private final boolean mPlain;

        AuthMsg(int type, byte[] body, boolean plain) {
            mType = (byte) type;
            mBody = body;
            mPlain = plain;
        }

        public byte[] toBytes(byte[] sk) {
            byte[] body = mPlain || sk == null ? mBody : encrypt(sk, mBody);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(mType);
            out.write(body, 0, body.length);
            return out.toByteArray();
        }
    }

    public static class PublicKeyRsp {
        public int mPairIdentify;
        public byte[] mHuPubKey;
    }

    public static class PairRsp {
        public byte[] mPinCode;
        public byte[] mHuVin;
    }

    public static class PairResult {
        public int mResult;
    }

    public AuthMsg getPublicKeyReq(byte[] pubKey, byte pairIdentify, byte[] did) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(pairIdentify);
        out.write(pubKey, 0, pubKey.length);
        if (did != null) {
            out.write(did, 0, did.length);
        }
        return new AuthMsg(1, out.toByteArray(), true);
    }

    public AuthMsg getPairReq(byte[] did, byte mode, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mode);
        out.write(did.length);
        out.write(did, 0, did.length);
        byte[] n = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
        out.write(n, 0, n.length);
        return new AuthMsg(3, out.toByteArray(), false);
    }

    public AuthMsg getPairConfirm(byte[] pin) {
        return new AuthMsg(5, pin, false);
    }

    public PublicKeyRsp getAuthPubKeyRsp(byte[] data) {
        if (data == null || data.length < 2 || data[0] != 2) {
            return null;
        }
        PublicKeyRsp rsp = new PublicKeyRsp();
        rsp.mPairIdentify = data[1];
        rsp.mHuPubKey = Arrays.copyOfRange(data, 2, data.length);
        return rsp;
    }

    public PairRsp getAuthPairRsp(byte[] data, byte[] sk) {
        if (data == null || data.length < 2 || data[0] != 4) {
            return null;
        }
        byte[] body = decrypt(sk, Arrays.copyOfRange(data, 1, data.length));
        if (body == null || body.length < 1 || body.length < 1 + body[0]) {
            return null;
        }
        PairRsp rsp = new PairRsp();
        rsp.mPinCode = Arrays.copyOfRange(body, 1, 1 + body[0]);
        rsp.mHuVin = Arrays.copyOfRange(body, 1 + body[0], body.length);
        return rsp;
    }

    /** The result byte, decrypted first when sk is given. */
    public PairResult getAuthPairResult(byte[] data, byte[] sk) {
        if (data == null || data.length < 2 || data[0] != 6) {
            return null;
        }
        byte[] body = Arrays.copyOfRange(data, 1, data.length);
        if (sk != null) {
            body = decrypt(sk, body);
        }
        if (body == null || body.length < 1) {
            return null;
        }
        PairResult result = new PairResult();
        result.mResult = body[0];
        return result;
    }

    public static byte[] encrypt(byte[] sk, byte[] data) {
        return AESUtil.encrypt(sk, data);
    }

    public static byte[] decrypt(byte[] sk, byte[] data) {
        return AESUtil.decrypt(sk, data);
    }
}
