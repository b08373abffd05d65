/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key the
 * caller passes in and an IV built from a constant. A round-trip check logs its results. Both
 * directions turn any failure into a null return instead of an exception.
 */
package com.prilania.blecommon.security;

import android.util.Base64;

import com.prilania.blecommon.utils.ShareLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String AES_MODE = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";
    /**
     * Its UTF-8 bytes are the IV in both directions, so it must stay 16 bytes long, the AES block
     * size, and unchanged between encrypting and decrypting.
     */
    private static final String IV_STRING = "1234567890123456";

    private static final String TAG = "AESUtil";
    /**
     * The key must be 16, 24 or 32 bytes and the input a multiple of 16; a wrong key, bad padding
     * or any other error is printed and gives null.
     */
    public static byte[] decrypt(byte[] key, byte[] encrypted) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(AES_MODE);
            IvParameterSpec iv = new IvParameterSpec(IV_STRING.getBytes(CHARSET));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Padding always adds 1 to 16 bytes: a 12-byte input gives 16 bytes, a 16-byte input gives 32.
     */
    public static byte[] encrypt(byte[] key, byte[] plainText) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(AES_MODE);
            IvParameterSpec iv = new IvParameterSpec(IV_STRING.getBytes(CHARSET));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] encrypted = cipher.doFinal(plainText);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses a 16-byte key, so AES-128, then logs whether decrypting 16 zero bytes gave null or some
     * bytes.
     */
    public static void testAes(){
        byte[] key= "YourSecretKey123".getBytes();
        byte[] plainText = "Hello World!".getBytes();
        ShareLog.i(TAG, "key len: " + key.length);
        ShareLog.i(TAG, "plainText: " + new String(plainText));
        ShareLog.i(TAG, "plainText len: " + plainText.length);
        byte[] encrypted = encrypt(key,plainText);
        ShareLog.i(TAG, "encrypted len: " + encrypted.length);
        ShareLog.i(TAG, "encrypted bytes: " + Base64.encodeToString(encrypted, Base64.DEFAULT));
        byte[] dencryptedBytes = decrypt(key,encrypted);
        ShareLog.i(TAG,"dencrypted bytes: " + new String(dencryptedBytes));


        byte []wrongDecryptedBytes = decrypt(key,new byte[16]);
        if(wrongDecryptedBytes==null){
            ShareLog.i(TAG,"wrongDecryptedBytes is null");
        }else {
            ShareLog.i(TAG,"wrongDecryptedBytes bytes: " + new String(wrongDecryptedBytes));
        }
    }


}
