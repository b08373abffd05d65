/*
 * Callbacks for bond success, Bluetooth power changes and connection state, which arrives as a
 * ConnectState constant plus an extra object.
 */
package com.prilania.blecommon.connection;

public interface IConnectListener {

	@interface ConnectState {
		int STATE_UNKNOWN = 0;
		int STATE_CLOSED= 1;
		int STATE_OPEN = 2;
		int STATE_OPEN_FAILED = 3;
	}

	void onBondSuccess(String vin);
	boolean onConnectStateChanged(IConnection connection, @ConnectState int state, Object obj);
	void onBleStateChanged(Boolean isOn);
}
