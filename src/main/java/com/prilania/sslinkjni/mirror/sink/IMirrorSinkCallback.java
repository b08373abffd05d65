package com.prilania.sslinkjni.mirror.sink;

/** Events of a mirror sink: start/stop per token, decoded size and rate, decoder errors. */
public interface IMirrorSinkCallback {
    void onMirrorStart(String token);

    void onMirrorStop(String token);

    void onMirrorSizeChanged(int width, int height, int format);

    void onMirrorInfoChanged(float fps, float bitrate);

    void onMirrorError();
}
