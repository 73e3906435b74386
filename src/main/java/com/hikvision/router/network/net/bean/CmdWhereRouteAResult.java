package com.hikvision.router.network.net.bean;

/**
 * Where a router answered the UDP discovery: its LAN address.
 */
public class CmdWhereRouteAResult extends BaseResult {
    public String ip;

    public CmdWhereRouteAResult(String ip) {
        this.ip = ip;
    }
}
