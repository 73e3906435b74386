package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** Transmit power of each band (see RouterDataConverter.levelToPriority). */
public class WiFiPower extends BaseBody {
    public int wifi_2g_power;
    public int wifi_5g_power;
}
