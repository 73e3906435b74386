package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** The terminals online now. Rates in KB/s, online_time in seconds. */
public class OlHostInfo extends BaseBody {
    public List<Host> host = new ArrayList<>();

    public static class Host {
        public String ip = "";
        public String mac = "";
        public String manufactory_desc = "";
        public String host_name = "";
        public String host_alias = "";
        public int online;
        public long online_time;
        /** 0 wired, 1 wireless, 10 2.4G, 11 5G, 12 and 13 guest. */
        public int access_type;
        public float curr_up_rate;
        public float curr_down_rate;
    }
}
