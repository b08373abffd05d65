/*
 * Receives the result of a listener-style request, matched by id; SessionImplDataCallback calls it
 * through the session's Handler.
 */
package com.prilania.blecommon.session;

import com.prilania.blecommon.utils.ErrorCode;

public interface ISessionResponseListener {
    void onDataResponse(int surfId, int responseId, ReplyData data);

    void onDataResponseFailed(int surfId, int responseId, ErrorCode errorCode);
}
