package com.prilania.sslinkjni.session;

/** Java side of the native session manager; SSLinkJni.init creates it. */
public class SessionManager {
}
