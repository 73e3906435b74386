/*
 * Wraps each rule in a HandQosSetParam together with its operation code; HandQosRule is also the
 * element type HandQosInfo uses for the limits it reads back.
 */
package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** Speed-limit rules to set: opt 1 adds or changes the rule. */
public class HandQosSetInfo extends BaseBody {
    public List<HandQosSetParam> set_rule = new ArrayList<>();

    public static class HandQosSetParam {
        public int opt;
        /**
         * Starts as an empty rule, so the caller fills its fields in place.
         */
        public HandQosRule rule = new HandQosRule();
    }

    public static class HandQosRule {
        public String mac_addr = "";
        public float d_rate;
        public float u_rate;
        public String dev_name = "";
        public int enable;
        public int policy_mode;
        public int priority_enable;
        public int share_mode;
    }
}
