package com.prilania.blecommon.session;

/** The data a session hands back for a request (ISession.sendBytesWithResponse, the listeners). */
public class ReplyData {
}
