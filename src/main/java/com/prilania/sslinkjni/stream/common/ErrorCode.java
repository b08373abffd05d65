package com.prilania.sslinkjni.stream.common;

/** Result codes of the stream calls; the native side returns the ordinal. */
public enum ErrorCode {
    SUCCESS, ERROR, ERROR_CONTROL;

    public static ErrorCode fromValue(int value) {
        for (ErrorCode code : values()) {
            if (code.ordinal() == value) {
                return code;
            }
        }
        return ERROR;
    }
}
