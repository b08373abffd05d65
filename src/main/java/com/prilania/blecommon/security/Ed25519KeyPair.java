package com.prilania.blecommon.security;

import android.content.Context;

import com.prilania.blecommon.utils.ShareLog;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

/**
 * The local Ed25519 key pair (raw 32-byte public key and 32-byte seed) and the shared key SK
 * agreed with the remote public key over the same curve in its X25519 form.
 */
public class Ed25519KeyPair {
    private static final String TAG = "Ed25519KeyPair";
    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private static Ed25519KeyPair sInstance;

    private byte[] mPublicKey;
    private byte[] mPrivateKey;

    private Ed25519KeyPair() {
    }

    public static synchronized Ed25519KeyPair getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Ed25519KeyPair();
        }
        return sInstance;
    }

    public void generateKeyPair() {
        try {
            KeyPair kp = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
            // The raw keys are the last 32 bytes of the X.509 and PKCS#8 encodings.
            byte[] pub = kp.getPublic().getEncoded();
            byte[] pri = kp.getPrivate().getEncoded();
            mPublicKey = Arrays.copyOfRange(pub, pub.length - 32, pub.length);
            mPrivateKey = Arrays.copyOfRange(pri, pri.length - 32, pri.length);
        } catch (GeneralSecurityException e) {
            ShareLog.e(TAG, "generateKeyPair: " + e);
        }
    }

    public byte[] getPublicKey() {
        return mPublicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        mPublicKey = publicKey;
    }

    public byte[] getPrivateKey() {
        return mPrivateKey;
    }

    public void setPrivateKey(byte[] privateKey) {
        mPrivateKey = privateKey;
    }

    /**
     * SHA-256 of the X25519 secret of the local seed and the remote public key; both sides get
     * the same 32 bytes. Null on a missing or invalid key.
     */
    public byte[] generateSk(byte[] remotePubKey) {
        if (mPrivateKey == null || remotePubKey == null || remotePubKey.length != 32) {
            return null;
        }
        try {
            // Edwards y (little-endian, sign bit cleared) to Montgomery u = (1 + y) / (1 - y).
            byte[] be = new byte[32];
            for (int i = 0; i < 32; i++) {
                be[i] = remotePubKey[31 - i];
            }
            be[0] &= 0x7F;
            BigInteger y = new BigInteger(1, be);
            BigInteger u = BigInteger.ONE.add(y).multiply(BigInteger.ONE.subtract(y).modInverse(P)).mod(P);
            // The Ed25519 scalar is the first half of SHA-512(seed); X25519 clamps it the same way.
            byte[] scalar = Arrays.copyOf(MessageDigest.getInstance("SHA-512").digest(mPrivateKey), 32);
            KeyFactory kf = KeyFactory.getInstance("XDH");
            KeyAgreement ka = KeyAgreement.getInstance("XDH");
            ka.init(kf.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, scalar)));
            ka.doPhase(kf.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, u)), true);
            return MessageDigest.getInstance("SHA-256").digest(ka.generateSecret());
        } catch (GeneralSecurityException | ArithmeticException e) {
            ShareLog.e(TAG, "generateSk: " + e);
            return null;
        }
    }
}
