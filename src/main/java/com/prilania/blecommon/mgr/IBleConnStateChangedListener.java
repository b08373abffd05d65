/*
 * Single callback that receives the new BLE connection state as an int.
 */
package com.prilania.blecommon.mgr;

public interface IBleConnStateChangedListener {
    /**
     * 状态变化
     */
    void onBleStateChanged(int state);
}
