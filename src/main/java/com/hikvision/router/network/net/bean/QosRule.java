package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** Smart QoS: on or off, and the line rates in KB/s (per WAN port when there are several). */
public class QosRule extends BaseBody {
    public boolean isStatus;
    public int down;
    public int up;
    public List<SingleRule> wan = new ArrayList<>();

    public static class SingleRule {
        public int down;
        public int up;
    }
}
