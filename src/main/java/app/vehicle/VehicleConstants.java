package app.vehicle;

public class VehicleConstants {
    /** Key prefix of a vehicle's pictures; the vin follows it. */
    public static final String VEHICLE_I_KEY = "vehicle_i_";
}
