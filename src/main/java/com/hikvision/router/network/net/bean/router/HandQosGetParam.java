package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** Which speed limits to read: opt 1 = the terminal with this MAC. */
public class HandQosGetParam extends BaseBody {
    public int opt;
    public String mac = "";
}
