package com.prilania.blecommon.session;

/** The session's side of a received message, handed to BaseSessionListener.onDataReceived. */
public class SessionResponse {
}
