package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** The range a speed limit may take, in Mbps. */
public class HandQosMaxLimit extends BaseBody {
    public int min_downlimit;
    public int max_downlimit;
    public int min_uplimit;
    public int max_uplimit;
}
