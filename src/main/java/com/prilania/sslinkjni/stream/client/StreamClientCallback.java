package com.prilania.sslinkjni.stream.client;

/** Events of a StreamClient, on its handler thread or the sink's thread. */
public interface StreamClientCallback {
    void onStreamStarted();

    void onStreamStopped();

    void onFirstFrameReceived();

    void onStreamInfoChanged(StreamInfo info);

    void onRoofBarOpened();

    void onDockStatusChanged(boolean enable);

    void onScreenStateChanged(boolean screenOn);

    void onWifiApOpened(String ssid, String password);
}
