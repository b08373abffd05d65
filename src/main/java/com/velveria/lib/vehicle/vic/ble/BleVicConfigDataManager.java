package com.velveria.lib.vehicle.vic.ble;

/**
 * The VIC link's configuration: the VIN of the vehicle the control messages are addressed to.
 */
public class BleVicConfigDataManager {
    private static final BleVicConfigDataManager INSTANCE = new BleVicConfigDataManager();
    private volatile String currentVin = "";

    public static BleVicConfigDataManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentVin() {
        return currentVin;
    }

    public void setCurrentVin(String vin) {
        currentVin = vin == null ? "" : vin;
    }
}
