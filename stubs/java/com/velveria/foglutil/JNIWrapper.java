// Stand-in for the native security library com.velveria.foglutil.JNIWrapper (a .so that cannot be
// had). InternalStub reaches these methods by reflection under the names below; each does its named
// operation with the JDK: AES-CTR (base64 of iv + cipher text), HMAC-SHA256, RSA sign/verify/crypt.
// The library's built-in device key is replaced by a key derived from this class name.
package com.velveria.foglutil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JNIWrapper {
    private static final String DEVICE_KEY = JNIWrapper.class.getName();
    private static final String PRI_ID = UUID.randomUUID().toString();
    private static KeyPair deviceKeys;
    private static String env = "";

    private static byte[] aesKey(String key) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
    }

    private static String ctr(int mode, String value, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            c.init(mode, new SecretKeySpec(aesKey(key), "AES"), new IvParameterSpec(iv));
            byte[] out = c.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, 16 + out.length);
            System.arraycopy(out, 0, all, 16, out.length);
            return Base64.getEncoder().encodeToString(all);
        }
        byte[] all = Base64.getDecoder().decode(value);
        c.init(mode, new SecretKeySpec(aesKey(key), "AES"), new IvParameterSpec(Arrays.copyOf(all, 16)));
        return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    private static synchronized KeyPair deviceKeys() throws Exception {
        if (deviceKeys == null) deviceKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        return deviceKeys;
    }

    private static PrivateKey privateKey(String key) throws Exception {
        if (key.isEmpty()) return deviceKeys().getPrivate();
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
    }

    private static PublicKey publicKey(String key) throws Exception {
        if (key.isEmpty()) return deviceKeys().getPublic();
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
    }

    private static byte[] hmac(byte[] key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    /** aesCtrDecrypt(encoded, key) */
    public String o0a88b424b210776a1a86333276743f12(String encoded, String key) throws Exception {
        return ctr(Cipher.DECRYPT_MODE, encoded, key);
    }

    /** aesCtrEncrypt(value, key) */
    public String o0c7ac7b8da23bba6dbd227eb0871053a(String value, String key) throws Exception {
        return ctr(Cipher.ENCRYPT_MODE, value, key);
    }

    /** decrypt(value) with the device key */
    public String o2bb7ff23fd9885ebf6cedfe9a10238fb(String value) throws Exception {
        return value.isEmpty() ? "" : ctr(Cipher.DECRYPT_MODE, value, DEVICE_KEY);
    }

    /** encrypt(value) with the device key */
    public String o148231fbb4464763098915002b0a623e(String value) throws Exception {
        return value.isEmpty() ? "" : ctr(Cipher.ENCRYPT_MODE, value, DEVICE_KEY);
    }

    /** hmacVerify(message, base64Key, base64Mac) */
    public Boolean obcfdd804a0ec938a1984bfd973089948(String message, String base64Key, String base64Mac) throws Exception {
        return MessageDigest.isEqual(hmac(Base64.getDecoder().decode(base64Key), message), Base64.getDecoder().decode(base64Mac));
    }

    /** rsaSign(data, privateKey); an empty key signs with the device key pair */
    public String o9863c14dd3b5a77892abcb948ab83a92(String data, String priKey) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(privateKey(priKey));
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    /** rsaVerify(data, publicKey, sign, isRand, isPublic) */
    public Boolean oe1e991556490cf04c0370f36a07ee3d1(String data, String pubKey, String sign, String isRand, String isPublic) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(publicKey(pubKey));
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return s.verify(Base64.getDecoder().decode(sign));
    }

    /** rsaEncrypt(data, key, isPublic) */
    public String ocdac4b8a6d6186312b623232e05c1d03(String data, String key, String isPublic) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, "1".equals(isPublic) ? publicKey(key) : privateKey(key));
        return Base64.getEncoder().encodeToString(c.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** rsaDecrypt(data, privateKey) */
    public String o46ad9003a393fa336eb98c34f1d89b9b(String data, String key) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, privateKey(key));
        return new String(c.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    /** hmacSign(key, data): callers pass the signing key first */
    public String ob1442c25d95552a50643bd0ecd85695b(String key, String data) throws Exception {
        return Base64.getEncoder().encodeToString(hmac(key.getBytes(StandardCharsets.UTF_8), data));
    }

    /** environment(env): keeps the environment the app runs in */
    public String of9bac8ee89a7db332db3f55dc801d073(String environment) {
        env = environment;
        return env;
    }

    /** getPriId(): this install's device identity, made once per process */
    public String od0891fc3d4990c1e61a7ccb0fa5dd4ce() {
        return PRI_ID;
    }
}
