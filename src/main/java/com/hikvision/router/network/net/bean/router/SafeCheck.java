package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** The security check: strength of the login password and of each band's Wi-Fi password. */
public class SafeCheck extends BaseBody {
    public int auth_pwd_sta;
    public int wifi_24_pwd_sta;
    public int wifi_50_pwd_sta;
}
