/*
 * Reports an incoming bond request with its remote VIN, and the bond outcome.
 */
package com.prilania.blecommon.connection;

public interface IDeviceBondListener {

	void onBondRequest(int result, String remoteVin, boolean valid);
	void onBondResult(IConnection connection, int state);

}
