package com.prilania.sslinkjni.mirror.source;

/** Told when the native side ends a mirror session. */
public interface IMirrorSourceCallback {
    void onMirrorStop(String token, int exitCode);
}
