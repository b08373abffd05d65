/*
 * Callbacks for a session owner; SessionImplDataCallback calls onDataReceived through the
 * session's Handler with a SessionResponse.
 */
package com.prilania.blecommon.session;

public interface BaseSessionListener {
    void onAcceptBle(int status, String peerAddress);

    void onBondSuccess(String peerAddress);

    void onDataReceived(ISession session, ReplyData data, SessionResponse response);

    void onSessionClosed(ISession session);

    void onSessionOpened(ISession session);

}
