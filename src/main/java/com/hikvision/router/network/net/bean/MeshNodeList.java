package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The mesh nodes. role 1 is the main node, 2 a node found but not yet added. status 1 = online. */
public class MeshNodeList extends BaseBody {
    public List<MxpInfo> node = new ArrayList<>();

    public List<MxpInfo> getNode() {
        return node;
    }

    public static class MxpInfo {
        public String serialNum = "";
        public int role;
        public String mode = "";
        public String fwversion = "";
        public List<AssocInfo> assoc_list = new ArrayList<>();
        public String bssid_aband = "";
        public String bssid_nband = "";
        public String ethaddr_l = "";
        public String ethaddr_r = "";
        public String ipaddr = "";
        public int led;
        public String location = "";
        public int status;
        public String time = "";
    }

    /** A node this node is linked to, with the signal on each band. */
    public static class AssocInfo {
        public String assoc_sn = "";
        public int wl2g_rssi;
        public int wl5g_rssi;
        public boolean wired_en;
    }
}
