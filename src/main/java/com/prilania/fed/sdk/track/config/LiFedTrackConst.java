package com.prilania.fed.sdk.track.config;

public class LiFedTrackConst {
    /** Encoded salt for X-CHJ-CAFC, opened at run time by FedInternalStub.decrypt; the shipped value is not reproduced. */
    public static final String HEADER_SALT = "";
}
