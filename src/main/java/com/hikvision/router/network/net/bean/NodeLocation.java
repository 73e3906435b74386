package com.hikvision.router.network.net.bean;

/** Where a node stands, as the user named it. */
public class NodeLocation extends BaseBody {
    public String location = "";
    public String serialNum = "";

    public void setLocation(String location) {
        this.location = location;
    }
}
