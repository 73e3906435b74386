package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The nodes whose newest firmware is asked for: model, serial and current version of each. */
public class FwUpgradeInfo extends BaseBody {
    public List<FwMeshDevInfo> device = new ArrayList<>();

    public static class FwMeshDevInfo {
        public String product = "";
        public String sn = "";
        public String version = "";
    }
}
