package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The router's Wi-Fi per band (type 0 = 2.4G, 1 = 5G), the security names it accepts, and the
 * dual-band (one name for both bands) switch.
 */
public class WiFiBasic extends BaseBody {
    public List<WiFiDetail> wifi_detail = new ArrayList<>();
    public List<String> sec_options = new ArrayList<>();
    public boolean isDoubleBandOpen;
    public boolean hasDoubleband;

    public static class WiFiDetail {
        public int enable;
        public String ssid = "";
        public int ssid_hide;
        public int type;
        public String sec = "";
        public String passwd = "";
    }
}
