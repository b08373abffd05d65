/*
 * Creates device identifiers by joining a random UUID with random bytes written out as hex.
 */
package com.prilania.sslinkbridge;

import android.util.Log;

import java.security.SecureRandom;
import java.util.UUID;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class DeviceHelper {
    private static final String TAG = "DeviceHelper";

    /**
     * The result is always 48 lowercase hex characters: the UUID's 32 hex digits with the dashes
     * removed, followed by 16 digits from 8 SecureRandom bytes.
     */
    public static String createDeviceId() {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        UUID uuid = UUID.randomUUID();
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // With a Byte argument, %02x formats a negative value within 8 bits, so -1 becomes ff
            // rather than ffffffff, and each byte yields exactly two characters.
            prefix.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        String prefixStr = prefix.toString();
        String deviceId = uuid.toString().replace("-", "") + prefixStr;
        Log.i(TAG, "create device id : " + deviceId + ", len : " + deviceId.length());
        return deviceId;
    }

    public DeviceHelper() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }
}
