package com.jalsania.apigetway;

public class ApiConstants {
    /** Encoded salt for X-CHJ-CAFC, opened by InternalStub.decrypt; the shipped value is not reproduced. */
    public static final String HEADER_SALT = "";
    /** Key-suite activation path on the API host. */
    public static final String KEY_SUITE_ACTIVATION = "/api-gateway/v2/key-suite/activation";
    public static final int SUCCESS_CODE = 0;
}
