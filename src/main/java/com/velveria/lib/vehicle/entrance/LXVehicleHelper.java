package com.velveria.lib.vehicle.entrance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Minimal entry of the vehicle library ([vehicle] completes it): holds the state subscriptions. */
public class LXVehicleHelper {
    public static final LXVehicleHelper instance = new LXVehicleHelper();
    private final Map<String, Object> subscriptions = new ConcurrentHashMap<>();

    public static LXVehicleHelper getInstance() {
        return instance;
    }

    public void unSubscribeVehicleWithKeyId(String keyId) {
        subscriptions.remove(keyId);
    }

    public void unSubscribeVehicleWithKeyIdAll() {
        subscriptions.clear();
    }
}
