/*
 * A value holder for charge level (soc), remaining time and range. The constructor fills each
 * field with INIT_VALUE so that readers can tell a value that was never set. Only setSoc validates
 * its input.
 */
package com.qualelor.datatransceiver.entity;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public class ChargeInfo {

    /**
     * Integer.MAX_VALUE marks a value that has not been set yet. Because setSoc clamps to 0–100,
     * soc can equal this marker only before its first set.
     */
    public static final int INIT_VALUE = Integer.MAX_VALUE;

    private int soc;
    private int remainTime;
    private int range;

    public ChargeInfo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        soc = INIT_VALUE;
        remainTime = INIT_VALUE;
        range = INIT_VALUE;
    }

    public int getRange() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return range;
    }

    public int getRemainTime() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return remainTime;
    }

    public int getSoc() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return soc;
    }

    public void setRange(int range) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.range = range;
    }

    public void setRemainTime(int remainTime) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.remainTime = remainTime;
    }

    public void setSoc(int soc) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Clamps to the range 0–100, so 120 is stored as 100 and -5 as 0. remainTime and range are
        // stored exactly as given.
        this.soc = Math.min(Math.max(soc, 0), 100);
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        final StringBuffer sb = new StringBuffer("ChargeInfo{");
        sb.append("soc=").append(soc);
        sb.append(", remainTime=").append(remainTime);
        sb.append(", range=").append(range);
        sb.append('}');
        return sb.toString();
    }
}
