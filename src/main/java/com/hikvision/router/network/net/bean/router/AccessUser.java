package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** Lets a terminal in or keeps it out: op 0 puts it on the black list, 3 takes it off. */
public class AccessUser extends BaseBody {
    public String mac = "";
    public int op;
}
