package com.prilania.blecommon.utils;

/**
 * Result codes of the BLE layer, passed around as their ordinal: OK (0) is success.
 */
public enum ErrorCode {
    OK,
    SESSION_DATA_SEND_FAILED;

    /** The code with the given ordinal, or null when there is none. */
    public static ErrorCode getErrorCode(int code) {
        ErrorCode[] codes = values();
        return code >= 0 && code < codes.length ? codes[code] : null;
    }
}
