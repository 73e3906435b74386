package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** The router's LEDs: status 1 on, 0 off. */
public class EnergyLed extends BaseBody {
    public int status;
}
