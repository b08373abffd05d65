/*
 * Parses a raw byte array into a SessionProtocal.SessionData message and hands it to the data
 * callback of the session given at construction. processData decodes the bytes and passes the
 * message to handleSessionData, which chooses onDataArrival or onDataResponse by the message
 * type's ordinal.
 */
package com.prilania.blecommon.transport;

import android.util.Log;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnsafeByteOperations;
import com.prilania.blecommon.session.ISession;
import com.prilania.blecommon.session.Response;
import com.prilania.blecommon.session.SessionDataCallback;
import com.prilania.blecommon.session.SessionImpl;
import com.prilania.blecommon.utils.ShareLog;
import com.prilania.vic.protocal.SessionProtocal;

import java.io.IOException;

public class DataProcessor {
    private static final String TAG = "DataProcessor";

    private ISession mSession;

    public DataProcessor(ISession session) {
        this.mSession = session;
    }

    /**
     * The session must be a SessionImpl, because the callback is read through that cast. If no
     * callback is set, the message is dropped after an error log, and ordinals above 2 are
     * ignored.
     */
    protected void handleSessionData(ISession session, SessionProtocal.SessionData sessionData) {
        int requestId = sessionData.getRequestId();
        int requestCode = sessionData.getRequestCode();
        SessionProtocal.SessionData.MsgType dataType = sessionData.getMsgType();
        // toByteArray copies the payload out of the parsed ByteString, so the callback gets its
        // own array rather than a view into the input.
        byte[] data = sessionData.getData().toByteArray();
        int length = data.length;
        ShareLog.d(TAG, "handleSessionData, dataType:" + dataType);
        SessionDataCallback dataCallback = ((SessionImpl) session).getDataCallback();
        if (dataCallback == null) {
            Log.e(TAG, "handleSessionDataArrival: data callback is null");
            return;
        }
        // the first two message types are incoming data, the third is a response
        switch (dataType.ordinal()) {
            case 0:
            case 1:
                // Incoming data is paired with a Response holding its request id, code and type
                // ordinal, so the callback knows which request the payload belongs to.
                Response response = new Response.Builder()
                        .setRequestId(requestId)
                        .setRequestCode(requestCode)
                        .setMsgType(dataType.ordinal())
                        .build();
                dataCallback.onDataArrival(data, length, response);
                break;
            case 2:
                dataCallback.onDataResponse(requestId, requestCode, data, length);
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty input and a missing session are logged and dropped. A parse failure prints the
     * stack trace and returns before any callback runs.
     */
    public void processData(byte[] data) {
        if (data == null || data.length <= 0) {
            Log.e(TAG, "handleSessionDataArrival: processData is null");
            return;
        }
        if (mSession != null) {
            // The input is wrapped without copying and aliasing is on, so bytes fields of the
            // parsed message may point into the caller's array until handleSessionData copies the
            // payload.
            CodedInputStream byteIterator = UnsafeByteOperations.unsafeWrap(data).newCodedInput();
            byteIterator.enableAliasing(true);

            SessionProtocal.SessionData sessionData = null;
            try {
                sessionData = SessionProtocal.SessionData.parseFrom(byteIterator);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            handleSessionData(mSession, sessionData);
        } else {
            Log.e(TAG, "handleSessionDataArrival: session is null");
        }
    }
}
