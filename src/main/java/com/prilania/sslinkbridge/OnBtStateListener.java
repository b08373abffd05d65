package com.prilania.sslinkbridge;

/** Told when the Bluetooth adapter turns on or off. */
public interface OnBtStateListener {
    void onBtStateChange(boolean on);
}
