/*
 * Holds the record of one paired device: an id and name, a bond time, three byte arrays, six int
 * fields and a connected flag. A record is filled either all at once through the thirteen-argument
 * constructor or field by field through setters, and read back through matching getters. No method
 * checks, copies or converts a value, so whatever is passed in is returned unchanged. toString
 * renders every field for logging, except that the shared key's contents are replaced by a marker.
 */
package com.prilania.sslinkjni.device;

import java.util.Arrays;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class PairedDeviceInfo {

    /**
     * Stored as given; null and empty strings are both accepted.
     */
    private String deviceId;
    private String name;
    /**
     * A long kept exactly as passed; this class fixes no unit or range.
     */
    private long bondTimestamp;
    /**
     * The three arrays are held by reference. The constructor and setters store the caller's
     * array, and getters return that same array, so editing it afterwards on either side changes
     * this record too.
     */
    private byte[] localPubKey;
    private byte[] remotePubKey;
    private byte[] sharedKey;
    /**
     * The int fields accept any value, including negatives, with no range check.
     */
    private int version;
    private int devType;
    private int subType;
    private int vendorId;
    private int config;
    private int reserved;
    /**
     * Filled from the constructor's isConnect argument, read with isConnect() and changed with
     * setConnect.
     */
    private boolean connect;

    /**
     * Leaves strings and arrays null, numbers 0 and connect false. toString then prints
     * deviceId='null', localPubKey=null and sharedKey=null.
     */
    public PairedDeviceInfo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * Arguments follow field order. Because the six trailing ints share one type, swapping two of
     * them (for example vendorId and devType) compiles without error and stores the values in the
     * wrong fields.
     */
    public PairedDeviceInfo(
            String deviceId,
            String name,
            long bondTimestamp,
            byte[] localPubKey,
            byte[] remotePubKey,
            byte[] sharedKey,
            int version,
            int devType,
            int subType,
            int vendorId,
            int config,
            int reserved,
            boolean isConnect
    ) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.deviceId = deviceId;
        this.name = name;
        this.bondTimestamp = bondTimestamp;
        this.localPubKey = localPubKey;
        this.remotePubKey = remotePubKey;
        this.sharedKey = sharedKey;
        this.version = version;
        this.devType = devType;
        this.subType = subType;
        this.vendorId = vendorId;
        this.config = config;
        this.reserved = reserved;
        this.connect = isConnect;
    }

    public long getBondTimestamp() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return bondTimestamp;
    }

    public int getConfig() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return config;
    }

    public int getDevType() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return devType;
    }

    public String getDeviceId() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return deviceId;
    }

    /**
     * Returns the stored array itself, or null if none was ever set.
     */
    public byte[] getLocalPubKey() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return localPubKey;
    }

    public String getName() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return name;
    }

    public byte[] getRemotePubKey() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return remotePubKey;
    }

    public int getReserved() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return reserved;
    }

    /**
     * Returns the full array, even though toString hides its contents.
     */
    public byte[] getSharedKey() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return sharedKey;
    }

    public int getSubType() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return subType;
    }

    public int getVendorId() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return vendorId;
    }

    public int getVersion() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return version;
    }

    public boolean isConnect() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return connect;
    }

    /**
     * Accepts any long, including negative values and 0.
     */
    public void setBondTimestamp(long bondTimestamp) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.bondTimestamp = bondTimestamp;
    }

    public void setConfig(int config) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.config = config;
    }

    public void setConnect(boolean connect) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.connect = connect;
    }

    public void setDevType(int devType) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.devType = devType;
    }

    public void setDeviceId(String deviceId) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.deviceId = deviceId;
    }

    /**
     * The array is stored, not copied, so later writes to it by the caller show through
     * getLocalPubKey.
     */
    public void setLocalPubKey(byte[] localPubKey) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.localPubKey = localPubKey;
    }

    public void setName(String name) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.name = name;
    }

    public void setRemotePubKey(byte[] remotePubKey) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.remotePubKey = remotePubKey;
    }

    public void setReserved(int reserved) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.reserved = reserved;
    }

    /**
     * Same reference rule as the other arrays: passing null makes toString print sharedKey=null.
     */
    public void setSharedKey(byte[] sharedKey) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.sharedKey = sharedKey;
    }

    public void setSubType(int subType) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.subType = subType;
    }

    public void setVendorId(int vendorId) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.vendorId = vendorId;
    }

    public void setVersion(int version) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.version = version;
    }

    /**
     * Prints every field in declaration order, producing one line suitable for logging.
     */
    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Arrays print element by element, except the shared key, whose contents are not shown,
        // and a null array prints as "null". For example, a key
        // {1, 2} appears as "[1, 2]". Strings are wrapped in single quotes, so a null name prints
        // as 'null'.
        return "PairedDeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", bondTimestamp=" + bondTimestamp +
                ", localPubKey=" + Arrays.toString(localPubKey) +
                ", remotePubKey=" + Arrays.toString(remotePubKey) +
                ", sharedKey=" + (sharedKey == null ? "null" : "<hidden>") +
                ", version=" + version +
                ", devType=" + devType +
                ", subType=" + subType +
                ", vendorId=" + vendorId +
                ", config=" + config +
                ", reserved=" + reserved +
                ", connect=" + connect +
                '}';
    }
}
