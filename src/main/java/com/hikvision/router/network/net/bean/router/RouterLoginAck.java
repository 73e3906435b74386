package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** Whether the router still has no login password (is_none 1) or has one (0). */
public class RouterLoginAck extends BaseBody {
    public int is_none;
}
