package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** A newer firmware the router offers; the reply code is 19 while the router is still asking. */
public class RouterVersionInfo extends BaseBody {
    public String new_ver = "";
}
