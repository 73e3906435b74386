package com.hikvision.router.network.net.bean;

/** A node to add to the mesh by hand. */
public class ManualNodeInfo extends BaseBody {
    public String serialNumMd5 = "";
}
