package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** A terminal's name; id is its MAC. */
public class NickNameInfo extends BaseBody {
    public String id = "";
    public String nickname = "";
}
