package com.hikvision.router.network.net.bean;

/** The language the device speaks to the user, e.g. "zh". */
public class APPLang extends BaseBody {
    public String lang = "";
}
