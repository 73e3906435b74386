/*
 * MessageParser fills this from the CMD_GET_WAN_BASIC_INFO reply, and setWanBasicInfo sends it
 * back as JSON, so each field name is a key on the wire. The list holds one WanBasicDetail per
 * port, which nests its adsl_info, netaddr_info and wan_status. Gson keeps the initializer
 * defaults for any key the device leaves out.
 */
package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** The WAN ports: how each connects, its addresses and its state. */
public class WanBasicInfo extends BaseBody {
    public List<WanBasicDetail> wan = new ArrayList<>();

    /**
     * Gson reads and writes these by constant name, so a name the device sends that is not listed
     * here reads as null.
     */
    public enum NETWORKTYPE {
        ADSL, DYNAMIC, STATIC
    }

    public static class WanBasicDetail {
        public int inter;
        public NETWORKTYPE type = NETWORKTYPE.DYNAMIC;
        public AdslInfo adsl_info = new AdslInfo();
        public NetAddrInfo netaddr_info = new NetAddrInfo();
        public WanStatus wan_status = new WanStatus();
    }

    public static class AdslInfo {
        public String name = "";
        public String pwd = "";
    }

    /** conn_time in seconds. */
    public static class NetAddrInfo {
        public String ip_addr = "";
        public String netmask = "";
        public String gateway = "";
        public String primary_dns = "";
        public String backup_dns = "";
        public int conn_time;
    }

    /** sta 0 no cable, 1 not connected, 2 connecting, 3 connected. */
    public static class WanStatus {
        public int sta;
    }
}
