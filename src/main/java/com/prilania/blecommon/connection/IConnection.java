/*
 * Contract for one connection: it is opened from a ConnModel, sends sequenced data, and reports
 * connect, data and bond events to the listeners registered on it.
 */
package com.prilania.blecommon.connection;

import com.prilania.blecommon.model.ConnModel;

public interface IConnection {

	boolean isConnected();

	boolean isServer();

	int send (long seq, int server, byte[] data);

	void clear();

	void connect(final ConnModel conn);

	void disConnect(int mode);

	void registerConnectListener(IConnectListener listener);

	void registerDataListener(IDataListener listener);

	void registerDeviceBondListener(IDeviceBondListener mListener);

	void acceptBound(String vinCode);
}
