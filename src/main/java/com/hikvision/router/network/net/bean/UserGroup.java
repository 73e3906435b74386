package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** Parental-control users: the terminals, by id, name and MAC. */
public class UserGroup extends BaseBody {
    public List<DeviceInfo> dev = new ArrayList<>();

    public static class DeviceInfo {
        public int id;
        public String name = "";
        public String ethaddr = "";
    }
}
