package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** The guest network: rate limit (128 per Mbps, 0 = none), timeout in minutes (0 = always), bands. */
public class GuestInfo extends BaseBody {
    public int rate;
    public int timeout;
    public List<GuestDetail> guest_detail = new ArrayList<>();

    public static class GuestDetail {
        /** 0 = 2.4G, 1 = 5G. */
        public int type;
        public int guest_enable;
        public String guest_ssid = "";
        public String guest_passwd = "";
        public String sec = "";
    }
}
