/*
 * MessageParser reads this for CMD_GET_WAN_CONN_TYPE, one WanDetect per WAN line. Gson matches
 * detect_type by constant name, and a missing field keeps DET_DHCP.
 */
package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** How each WAN line was detected. */
public class WanDetectType extends BaseBody {
    public List<WanDetect> wan = new ArrayList<>();

    public enum WAN_DETECT_TYPE {
        NO_LINE, DETECTING, DET_DHCP, DET_STATIC, DET_PPPOE
    }

    public static class WanDetect {
        public WAN_DETECT_TYPE detect_type = WAN_DETECT_TYPE.DET_DHCP;
    }
}
