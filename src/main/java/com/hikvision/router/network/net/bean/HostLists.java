package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The terminals the mesh knows. Rates are in KB/s, condtion_time in seconds. */
public class HostLists extends BaseBody {
    public List<Host> hosts = new ArrayList<>();

    public static class Host {
        public String ipaddr = "";
        public String name = "";
        public String ethaddr = "";
        /** 0 wired, 1 2.4G, 2 5G, 3 and 4 guest. */
        public int access;
        public String assoc_sn = "";
        public long condtion_time;
        public float downrate;
        public float uprate;
        public boolean online;
    }
}
