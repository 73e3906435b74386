/*
 * Lists each blocked terminal as a MAC address with its device name; the list starts empty.
 */
package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** The terminals kept off the router. */
public class BlackList extends BaseBody {
    public List<BlackListMac> black_mac = new ArrayList<>();

    public static class BlackListMac {
        public String mac = "";
        public String dev_name = "";
    }
}
