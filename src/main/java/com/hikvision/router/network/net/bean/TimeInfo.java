package com.hikvision.router.network.net.bean;

/** The time to set, in milliseconds since the epoch. */
public class TimeInfo extends BaseBody {
    public long timeval;
}
