package com.hikvision.router.network.net.bean;

/** A node's LED: lev 1 on, 0 off. */
public class NodeLedStatus extends BaseBody {
    public int lev;
    public String serialNum = "";

    public void setLev(int lev) {
        this.lev = lev;
    }
}
