/*
 * Receives bytes arriving on a connection, tagged with a DataType constant that separates
 * handshake traffic from ordinary data.
 */
package com.prilania.blecommon.connection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDataListener {

	@Retention(RetentionPolicy.SOURCE)
	@interface DataType {
		int TYPE_HANDSHAKE = 0;
		int TYPE_DATA = 1;
	}

	void onDataArrival(@DataType int dataType, byte[] data, IConnection connection);

}
