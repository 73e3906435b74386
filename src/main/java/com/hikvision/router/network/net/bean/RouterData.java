/*
 * Describes one discovered router by mesh id, serial, SSID and firmware, with flags for local and
 * online, and keeps the LAN address from the discovery reply in addr.
 */
package com.hikvision.router.network.net.bean;

/**
 * A router found by the UDP discovery. The setters return this, so they chain.
 */
public class RouterData {
    public String mesh = "";
    public String sn = "";
    public boolean local;
    public String ssid = "";
    public String firm = "";
    public boolean online;
    /**
     * Stays null until setAddr is called, while the other fields start empty or false.
     */
    public CmdWhereRouteAResult addr;

    /**
     * For example, new RouterData().setSn(sn).setOnline(true) builds and fills a record in one
     * expression.
     */
    public RouterData setMesh(String mesh) {
        this.mesh = mesh;
        return this;
    }

    public RouterData setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public RouterData setLocal(boolean local) {
        this.local = local;
        return this;
    }

    public RouterData setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public RouterData setFirm(String firm) {
        this.firm = firm;
        return this;
    }

    public RouterData setOnline(boolean online) {
        this.online = online;
        return this;
    }

    public RouterData setAddr(CmdWhereRouteAResult addr) {
        this.addr = addr;
        return this;
    }
}
