package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/**
 * The Wi-Fi timer: status 1 on; start and end in minutes of the day; day a bit set of the week
 * days (127 = every day).
 */
public class EnergyTimer extends BaseBody {
    public int status;
    public int start_time;
    public int end_time;
    public int day;
}
