package com.prilania.fed.sdk.track.service.models;

/** One app's TCP traffic, as TrafficStats reads it. */
public class UidStat {
    public String pkg;
    public int uid;
    public long tcp_rcv;
    public long tcp_snd;
}
