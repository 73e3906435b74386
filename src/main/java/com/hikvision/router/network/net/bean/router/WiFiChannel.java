package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** How crowded the 2.4G channel is. */
public class WiFiChannel extends BaseBody {
    public int chan_2g_sta;
}
