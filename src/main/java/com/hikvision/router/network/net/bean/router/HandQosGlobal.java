package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** The speed-limit function as a whole: 1 on. */
public class HandQosGlobal extends BaseBody {
    public int global_en;
}
