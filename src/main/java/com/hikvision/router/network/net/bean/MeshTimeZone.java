package com.hikvision.router.network.net.bean;

/** The time zone as hours and minutes east of UTC. */
public class MeshTimeZone extends BaseBody {
    public int tz_hour;
    public int tz_min;
}
