package com.prilania.blecommon.utils;

public class HexUtil {

    private HexUtil() {
    }

    /** Lower-case hex, two digits a byte: {0x03, 0x61} gives "0361". */
    public static String encodeHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
