/*
 * Turns raw transport events into session-level calls for one SessionImpl. Data that arrives
 * unrequested goes to the session's listener. Responses and failures are matched by id to a
 * pending RequestItem in the session's request map, then either handed to its
 * ISessionResponseListener or copied into its ReplyData and signalled with notifyResult. Listener
 * calls run through the session's Handler, posted when the caller is on another thread.
 */
package com.prilania.blecommon.session;

import android.os.Handler;

import com.prilania.blecommon.utils.ErrorCode;
import com.prilania.blecommon.utils.ShareLog;

class SessionImplDataCallback implements SessionDataCallback {
    final SessionImpl sessionImpl;

    SessionImplDataCallback(SessionImpl sessionImpl) {
        this.sessionImpl = sessionImpl;
    }

    private void handleDataArrival(byte[] buffer, int len, Response response) {
        ReplyData replyData = new ReplyData();
        replyData.fillData(buffer, len, false);
        SessionResponse sessionResponse = new SessionResponse(response, this.sessionImpl);
        if (SessionImpl.getListener(this.sessionImpl) == null) {
            ShareLog.e("Client", "handleDataArrival, listener is null");
            return;
        }
        SessionImpl.getListener(this.sessionImpl).onDataReceived(this.sessionImpl, replyData, sessionResponse);
    }

    private void handleDataResponse(ISessionResponseListener listener, int id, int responseId, byte[] buffer, int len) {
        if (listener != null) {
            ReplyData replyData = new ReplyData();
            replyData.fillData(buffer, len, false);
            listener.onDataResponse(id, responseId, replyData);
            return;
        }
        ShareLog.e("Client", "onDataResponse, listener is null, id:" + id);
    }

    @Override
    public void onDataArrival(byte[] buffer, int len, Response response) {
        Handler handler = SessionImpl.getHandler(this.sessionImpl);
        // Runs inline only when already on the handler's looper thread; otherwise it is posted, so
        // listeners see events in the handler queue's order.
        if (!SessionImpl.isCurrentThread(this.sessionImpl, handler.getLooper().getThread())) {
            SessionImpl.getHandler(this.sessionImpl).post(() -> handleDataArrival(buffer, len, response));
            return;
        }
        this.handleDataArrival(buffer, len, response);
    }

    @Override
    public void onDataResponse(int id, int responseId, byte[] buffer, int len) {
        // remove, not get: each id is answered once, so a later response or failure for the same
        // id finds nothing and is only logged.
        RequestItem requestItem = (RequestItem)SessionImpl.getRequestMap(this.sessionImpl).remove(id);
        if (requestItem == null) {
            ShareLog.e("Client", "onDataResponse, item is null, id:" + id);
            return;
        }
        ShareLog.i("Client", "onDataResponse, recv success: " + id);
        ISessionResponseListener responseListener = requestItem.getResponseListener();
        if (responseListener != null) {
            Handler handler = SessionImpl.getHandler(this.sessionImpl);
            if (!SessionImpl.isCurrentThread(this.sessionImpl, handler.getLooper().getThread())) {
                SessionImpl.getHandler(this.sessionImpl).post(() -> handleDataResponse(responseListener, id, responseId, buffer, len));
                return;
            }
            this.handleDataResponse(responseListener, id, responseId, buffer, len);
            return;
        }
        // No listener means a ReplyData-style request: the bytes go into the ReplyData and the
        // item is notified with 1 and OK's ordinal.
        ReplyData replyData = requestItem.getReplyData();
        if (replyData != null) {
            replyData.fillData(buffer, len, false);
        } else {
            ShareLog.i("Client", "onDataResponse: no data");
        }
        requestItem.notifyResult(1, ErrorCode.OK.ordinal());
    }

    @Override
    public void onDataResponseFailed(int id, int responseId, int status) {
        // Checks ReplyData before the listener, the reverse of onDataResponse, and hands the raw
        // status to notifyResult; only the listener path converts it to an ErrorCode.
        RequestItem requestItem = (RequestItem)SessionImpl.getRequestMap(this.sessionImpl).remove(id);
        if (requestItem == null) {
            ShareLog.e("Client", "onDataResponseFailed, item is null, id:" + id);
            return;
        }
        if (requestItem.getReplyData() != null) {
            requestItem.notifyResult(1, status);
            return;
        }
        ISessionResponseListener responseListener = requestItem.getResponseListener();
        if (responseListener != null) {
            ErrorCode errorCode = ErrorCode.getErrorCode(status);
            // Always posted, even on the handler thread, unlike the success path.
            SessionImpl.getHandler(this.sessionImpl).post(() -> responseListener.onDataResponseFailed(id, responseId, errorCode));
            return;
        }
        ShareLog.e("Client", "onDataResponseFailed, listener is null, id:" + id);
    }

    @Override
    public void onDataSendResult(int id, int result) {
        ShareLog.d("Client", "onDataSendResult: " + id + ", " + ErrorCode.getErrorCode(result));
        // get, not remove: the item must stay so the later response or failure for this id can
        // still find it; notifyResult gets 0 here and 1 on the response paths.
        RequestItem requestItem = (RequestItem)SessionImpl.getRequestMap(this.sessionImpl).get(id);
        if (requestItem == null) {
            ShareLog.e("Client", "onDataResponse, item is null, id:" + id);
            return;
        }
        requestItem.notifyResult(0, result);
    }
}
