package com.hikvision.router.network.net.bean;

/** How the WAN line was detected. */
public class WanConnType extends BaseBody {
    public MESH_CONN_TYPE connType = MESH_CONN_TYPE.MESH_DHCP;

    public enum MESH_CONN_TYPE {
        MESH_UNPLUG, MESH_DECTING, MESH_DHCP, MESH_STATIC, MESH_ADSL, MESH_AP
    }
}
