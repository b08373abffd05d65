package com.prilania.sslinkjni.auth;

/**
 * Java side of the native pairing/auth manager; SSLinkJni.init creates it. A vehicle that is not
 * yet paired asks the user to confirm a pin code before the link comes up.
 */
public class AuthManager {

    public interface Listener {
        /** The vehicle at addr waits for the user to confirm pin. */
        void onPinCode(String addr, String pin);
    }

    public native void setListener(Listener listener);

    /** The user's answer to the pin code of addr; refusing ends the link. */
    public native boolean confirmPin(String addr, boolean accept);
}
