package com.prilania.android.business.capable;

/** Minimal capability bundle the app hands the vehicle library ([vehicle] completes it). */
public class VehicleTerminalCapable {
    private static final VehicleTerminalCapable instance = new VehicleTerminalCapable();

    public static VehicleTerminalCapable getInstance() {
        return instance;
    }
}
