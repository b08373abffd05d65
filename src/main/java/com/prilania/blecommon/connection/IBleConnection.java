/*
 * Adds BLE-specific typed sends, ack waiting and connected-device access to the connection
 * contract.
 */
package com.prilania.blecommon.connection;

import android.bluetooth.BluetoothDevice;

public interface IBleConnection extends IConnection {
	int bleSend(int type, byte[] data);
	boolean waitForAck(int ackType);
	BluetoothDevice getConnDevice();
}
