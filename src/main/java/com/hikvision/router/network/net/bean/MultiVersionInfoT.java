package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The newest firmware offered for the nodes asked about; empty when all are up to date. */
public class MultiVersionInfoT extends BaseBody {
    public List<NewVer> new_ver = new ArrayList<>();

    public static class NewVer {
        public String sn = "";
        public String newest_fw_ver = "";
    }
}
