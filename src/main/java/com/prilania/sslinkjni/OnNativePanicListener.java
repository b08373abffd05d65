package com.prilania.sslinkjni;

/** Told when the native library reports a panic. */
public interface OnNativePanicListener {
    void onNativePanic(String info);
}
