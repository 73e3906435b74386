package com.hikvision.router.network.net.bean;

/** The band the device assistant connects on: 1 = 2.4G, 2 = 5G. */
public class DeviceAssistant extends BaseBody {
    public int conntype;
}
