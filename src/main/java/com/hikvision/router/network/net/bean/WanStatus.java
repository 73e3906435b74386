package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The addresses each WAN port has now; mode as in WanCfg. */
public class WanStatus extends BaseBody {
    public List<WanPortStatus> wan = new ArrayList<>();

    public static class WanPortStatus {
        public int idx;
        public int mode;
        public String ipaddr = "";
        public String mask = "";
        public String gateway = "";
        public String dns1 = "";
        public String dns2 = "";
    }
}
