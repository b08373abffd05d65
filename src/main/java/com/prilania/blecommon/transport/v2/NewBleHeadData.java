package com.prilania.blecommon.transport.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Value sets of the v2 frame header written by NewBleTransData.
 */
public class NewBleHeadData {

    /** Header byte 1: 0x00 data, 0x01 ack, 0x02 fragment count, 0x03 data ack. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpCode {
        int DATA = 0x00;
        int ACK = 0x01;
        int COUNT = 0x02;
        int DATA_ACK = 0x03;
    }

    /** Header byte 6: 0x01 plain, 0x04 for send type 1. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PacketType {
        int PLAIN = 0x01;
        int TYPE_ONE = 0x04;
    }
}
