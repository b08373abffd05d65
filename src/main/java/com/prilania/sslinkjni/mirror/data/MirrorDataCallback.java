package com.prilania.sslinkjni.mirror.data;

/** Receives encoded frames. */
public interface MirrorDataCallback {
    void onCodecData(MirrorData data);
}
