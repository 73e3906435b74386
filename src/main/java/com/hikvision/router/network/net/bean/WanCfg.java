package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The WAN ports' settings. mode 0 dynamic IP, 1 static IP, 2 PPPoE, 16 bridge. double_wan 1 uses
 * both ports, where isHasDoubleWan says the device has two.
 */
public class WanCfg extends BaseBody {
    public boolean isHasDoubleWan;
    public int double_wan;
    public List<WanPortCfg> wan = new ArrayList<>();

    public static class WanPortCfg {
        public int idx;
        public int mode;
        public AdslCfg adsl;
        public StaticInfo static_info;

        public static class AdslCfg {
            public String uname = "";
            public String passwd = "";
        }

        public static class StaticInfo {
            public String ipaddr = "";
            public String gateway = "";
            public String mask = "";
            public WanDnsCfg dns = new WanDnsCfg();
        }
    }

    public static class WanDnsCfg {
        public String dns1 = "";
        public String dns2 = "";
    }
}
