package com.prilania.sslinkbridge;

import java.io.Serializable;

/** A peer as the native side sees it: address, pipe and our role on the link. */
public class Device implements Serializable {

    public enum Pipe {
        GATT(0), RPC(1), TCP(2), QUIC(3);

        private final int value;

        Pipe(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TransferAbilities { GATT, RPC, TCP, QUIC }

    public enum LinkAbility { GATT, ETH, CAN }

    public enum DevMainType { CAR, PHONE, CAR_DOMAIN, OTHER }

    public enum DevSubType {
        PHONE_ANDROID, PHONE_IOS, CAR, DOMAIN_FRONT_SOC, DOMAIN_REAR_SOC, CAR_DOMAIN_FSD, CAR_DOMAIN_XCU, CAR_DOMAIN_MCU
    }

    private static final int ROLE_MASTER = 1;
    private static final int ROLE_SLAVE = 2;

    private final String addr;
    private final int pipe;
    private final int role;

    public Device(String addr, int pipe, int role) {
        this.addr = addr;
        this.pipe = pipe;
        this.role = role;
    }

    public String getAddr() {
        return addr;
    }

    public int getPipe() {
        return pipe;
    }

    public int getRole() {
        return role;
    }

    public boolean isMaster() {
        return role == ROLE_MASTER;
    }

    public boolean isSlave() {
        return role == ROLE_SLAVE;
    }

    @Override
    public String toString() {
        return "Device(addr=" + addr + ", pipe=" + pipe + ", role=" + role + ")";
    }
}
