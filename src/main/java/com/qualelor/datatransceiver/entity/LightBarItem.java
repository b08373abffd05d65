package com.qualelor.datatransceiver.entity;

/**
 * One stretch of the traffic bar in TMCInfo: its length and its traffic status.
 */
public final class LightBarItem {
    private int distance;
    private int status;

    public int getDistance() {
        return distance;
    }

    public int getStatus() {
        return status;
    }
}
