/*
 * Raw transport events as buffer, length and int codes; SessionImplDataCallback converts them into
 * ReplyData and ErrorCode.
 */
package com.prilania.blecommon.session;

public interface SessionDataCallback {
    void onDataResponse(int surfId, int responseId, byte[] buffer, int len);

    void onDataResponseFailed(int surfId, int responseId, int errorCode);

    void onDataArrival(byte[] buffer, int len, Response response);

    void onDataSendResult(int dataId, int errorCode);
}
