package com.prilania.sslinkjni.auth;

/** Java side of the native pairing/auth manager; SSLinkJni.init creates it. */
public class AuthManager {
}
