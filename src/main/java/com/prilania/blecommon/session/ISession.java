/*
 * Two request styles: overloads returning int take an ISessionResponseListener, those returning
 * ErrorCode take a ReplyData; SessionImplDataCallback answers the first through the listener and
 * fills the second in place.
 */
package com.prilania.blecommon.session;

import com.prilania.blecommon.utils.ErrorCode;

public interface ISession {
    ErrorCode close();

    int sendBytesWithResponse(int dataId, byte bytes[], ISessionResponseListener listener);

    ErrorCode sendBytesWithResponse(byte bytes[], ReplyData data);

    ErrorCode sendBytesWithResponse(byte bytes[], ReplyData data, long timeout);

    ErrorCode sendBytes(byte[] bytes);

    int sendBytesWithResponse(int dataId, byte[] bytes, ISessionResponseListener listener, long timeout);
}
