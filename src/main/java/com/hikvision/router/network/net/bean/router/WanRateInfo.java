package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** The current traffic of each WAN port, in KB/s. */
public class WanRateInfo extends BaseBody {
    public List<WanRate> wan = new ArrayList<>();

    public static class WanRate {
        public float cur_uplink;
        public float cur_downlink;
    }
}
