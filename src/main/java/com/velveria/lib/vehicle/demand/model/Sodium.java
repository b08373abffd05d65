/*
 * Declares operations in which every key, message, nonce and result is a raw byte array, and
 * KeyPair is the only other type. Implementations carry no state through this interface.
 */
package com.velveria.lib.vehicle.demand.model;

@SuppressWarnings("unused")
public interface Sodium {

    KeyPair fromSeed(byte[] seed);

    byte[] createBytes(int length);

    byte[] convertPk(byte[] pk);

    byte[] convertSk(byte[] sk);

    byte[] sign(byte[] data, byte[] sk);

    boolean verify(byte[] data, byte[] signature, byte[] pk);

    byte[] hash(byte[] data);

    byte[] shared(byte[] pk, byte[] sk);

    /**
     * Argument order differs from verify: the signature comes first here, but second there.
     */
    boolean verifyAuth(byte[] signature, byte[] data, byte[] nonce);

    byte[] auth(byte[] sk, byte[] data);

    byte[] box(byte[] data, byte[] nonce, byte[] sharedSecret);

    byte[] unbox(byte[] data, byte[] nonce, byte[] sharedSecret);
}
