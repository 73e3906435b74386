package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** Upgrade progress: status 0-3 while it runs; bytes received of the firmware size. */
public class FailureMsg extends BaseBody {
    public int status;
    public int recved;
    public int fw_size;
}
