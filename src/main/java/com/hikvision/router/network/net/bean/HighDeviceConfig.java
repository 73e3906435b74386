package com.hikvision.router.network.net.bean;

/** The high-belt (high-density device) mode: status 1 on, 0 off. */
public class HighDeviceConfig extends BaseBody {
    public int status;
}
