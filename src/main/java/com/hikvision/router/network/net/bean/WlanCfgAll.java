package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi of the mesh (or of its guest network): SSID and password per band. For the guest
 * network isEnable switches it and each band's timeout is in seconds (0 = always).
 */
public class WlanCfgAll extends BaseBody {
    public boolean isEnable;
    public List<WlanCfg> wlan = new ArrayList<>();
    public Timeout timeout = new Timeout();

    public Timeout getTimeout() {
        return timeout;
    }

    public enum MESH_WIFI_TYPE {
        MESH_WIFI_2G, MESH_WIFI_5G
    }

    public static class WlanCfg {
        public MESH_WIFI_TYPE band = MESH_WIFI_TYPE.MESH_WIFI_2G;
        public String ssid = "";
        public String passwd = "";
        public int timeout;

        public MESH_WIFI_TYPE getBand() {
            return band;
        }
    }

    /** The guest network's duration choice. */
    public static class Timeout {
        public int option;
    }
}
