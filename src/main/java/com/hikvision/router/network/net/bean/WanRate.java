package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The current traffic of each WAN port, in KB/s. */
public class WanRate extends BaseBody {
    public List<PortRate> portRates = new ArrayList<>();

    public static class PortRate {
        public float uprate;
        public float downrate;
    }
}
