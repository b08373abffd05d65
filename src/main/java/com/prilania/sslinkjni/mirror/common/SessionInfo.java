package com.prilania.sslinkjni.mirror.common;

/** Where a mirror session sends its stream: host address and port, session key and app id. */
public class SessionInfo {
    private final String hostAddress;
    private final int hostPort;
    private final String sessionKey;
    private final String appId;

    public SessionInfo(String hostAddress, int hostPort, String sessionKey, String appId) {
        this.hostAddress = hostAddress;
        this.hostPort = hostPort;
        this.sessionKey = sessionKey;
        this.appId = appId;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public int getHostPort() {
        return hostPort;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getAppId() {
        return appId;
    }
}
