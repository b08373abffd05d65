/*
 * Builds four lookup tables, one for each Device enum (TransferAbilities, LinkAbility, DevSubType,
 * DevMainType). Each table is indexed by a constant's ordinal and holds a small case number
 * starting at 1. A switch over one of these enums reads the table at the value's ordinal to pick
 * its branch. The tables are filled once, when the class initializes. Any slot not written keeps
 * the default 0, which matches no numbered case.
 */
package com.prilania.sslinkbridge;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

// Ordinal lookup tables for switches over the Device enums.
class Device$1 {
    /**
     * Each table is indexed by ordinal, not by case number, so reordering an enum's constants
     * changes which slot is filled but not the number stored in it.
     */
    static final int[] $SwitchMap$com$lixiang$sslinkbridge$Device$TransferAbilities;
    static final int[] $SwitchMap$com$lixiang$sslinkbridge$Device$LinkAbility;
    static final int[] $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType;
    static final int[] $SwitchMap$com$lixiang$sslinkbridge$Device$DevMainType;

    static {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Sizing the table by values().length makes every ordinal a valid index; GATT, RPC, TCP
        // and QUIC then get 1 to 4 in that order.
        $SwitchMap$com$lixiang$sslinkbridge$Device$TransferAbilities = new int[Device.TransferAbilities.values().length];
        // Each assignment sits in its own try, so a constant missing from the enum at run time
        // raises NoSuchFieldError only for itself: that entry is skipped, its slot stays 0, and
        // the remaining entries are still filled.
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$TransferAbilities[Device.TransferAbilities.GATT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$TransferAbilities[Device.TransferAbilities.RPC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$TransferAbilities[Device.TransferAbilities.TCP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$TransferAbilities[Device.TransferAbilities.QUIC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // LinkAbility maps three constants, GATT to 1, ETH to 2 and CAN to 3; any other
        // LinkAbility constant reads 0.
        $SwitchMap$com$lixiang$sslinkbridge$Device$LinkAbility = new int[Device.LinkAbility.values().length];
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$LinkAbility[Device.LinkAbility.GATT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$LinkAbility[Device.LinkAbility.ETH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$LinkAbility[Device.LinkAbility.CAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // DevSubType maps eight constants, PHONE_ANDROID through CAR_DOMAIN_MCU, to 1 through 8 in
        // the order written here, which need not be their enum order.
        $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType = new int[Device.DevSubType.values().length];
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.PHONE_ANDROID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.PHONE_IOS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.CAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.DOMAIN_FRONT_SOC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.DOMAIN_REAR_SOC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.CAR_DOMAIN_FSD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.CAR_DOMAIN_XCU.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevSubType[Device.DevSubType.CAR_DOMAIN_MCU.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // DevMainType maps CAR to 1, PHONE to 2, CAR_DOMAIN to 3 and OTHER to 4; for example, if
        // PHONE has ordinal 0, slot 0 holds 2.
        $SwitchMap$com$lixiang$sslinkbridge$Device$DevMainType = new int[Device.DevMainType.values().length];
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevMainType[Device.DevMainType.CAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevMainType[Device.DevMainType.PHONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevMainType[Device.DevMainType.CAR_DOMAIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lixiang$sslinkbridge$Device$DevMainType[Device.DevMainType.OTHER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
