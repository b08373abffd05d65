package com.prilania.sslinkjni.stream.server;

/** Host-side requests that StreamServer forwards. */
public interface StreamServerListener {
    void onNewRequest(int clientId);

    int onRequestOpenControlCenter();

    void onRequestStartStream(int client, String resolution);

    void onRequestStopStream(int clientId);
}
