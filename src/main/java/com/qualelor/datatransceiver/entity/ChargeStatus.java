/*
 * Holds a charge state code, a charge type and a charge limit, and decides from the state whether
 * a card should be shown. The state codes are 0–7 and 15–17 and the type codes are 0–1, all
 * declared as constants below. None of the setters validates its input, so any int can be stored.
 */
package com.qualelor.datatransceiver.entity;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public class ChargeStatus {
    // 初始状态
    public static final int CHARGE_STATUS_INIT = 0;
    // 充电枪已插入
    public static final int CHARGE_STATUS_CONNECTED = 1;
    // 充电设备准备中
    public static final int CHARGE_STATUS_HEATING_BEFORE = 2;
    // 充电中
    public static final int CHARGE_STATUS_CHARGING = 3;
    // 充电后加热
    public static final int CHARGE_STATUS_WARM_AFTER = 4;
    // 充电停止
    public static final int CHARGE_STATUS_STOP = 5;
    // 充电暂停
    public static final int CHARGE_STATUS_PAUSE = 6;
    // 充电错误
    public static final int CHARGE_STATUS_FAULT = 7;
    // 充电车辆离开
    public static final int CHARGE_STATUS_OUT = 15;
    // 充电预约成功
    public static final int CHARGE_STATUS_RESERVE = 16;
    // 充电完成
    public static final int CHARGE_STATUS_COMPLETE = 17;

    // 普通充电
    public static final int TYPE_NORMAL_CHARGE = 0;
    // 超充
    public static final int TYPE_SUPER_CHARGE = 1;

    /**
     * Starts at 0, which equals CHARGE_STATUS_INIT; chargeType likewise starts at 0, which is
     * TYPE_NORMAL_CHARGE.
     */
    private int status;
    private int chargeType;
    /**
     * Stored and returned without any range check or conversion.
     */
    private int chargeLimit;

    public ChargeStatus() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    public int getChargeLimit() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return chargeLimit;
    }

    public int getChargeType() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return chargeType;
    }

    public int getStatus() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return status;
    }

    /**
     * Returns true for the codes 2–7 and 17, meaning preparing, charging, warming after charge,
     * stop, pause, fault and complete. It returns false for INIT, CONNECTED, OUT and RESERVE, and
     * for any code not declared here, such as 8.
     */
    public boolean isNeedShowCard() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return status == CHARGE_STATUS_HEATING_BEFORE
                || status == CHARGE_STATUS_CHARGING
                || status == CHARGE_STATUS_WARM_AFTER
                || status == CHARGE_STATUS_STOP
                || status == CHARGE_STATUS_PAUSE
                || status == CHARGE_STATUS_FAULT
                || status == CHARGE_STATUS_COMPLETE;
    }

    public void setChargeLimit(int chargeLimit) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.chargeLimit = chargeLimit;
    }

    public void setChargeType(int chargeType) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.chargeType = chargeType;
    }

    /**
     * Accepts any int, including values outside the declared constants; those make isNeedShowCard
     * return false.
     */
    public void setStatus(int status) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.status = status;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        final StringBuffer sb = new StringBuffer("ChargeStatus{");
        sb.append("status=").append(status);
        sb.append(", chargeType=").append(chargeType);
        sb.append(", chargeLimit=").append(chargeLimit);
        sb.append('}');
        return sb.toString();
    }
}
