package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** A mesh upgrade: op 0 starts it for the nodes in oom; download tells how far it has got. */
public class MutliUpgradeInfo extends BaseBody {
    public int op;
    public List<FwMeshDevInfo> oom = new ArrayList<>();
    public FwDownloadInfo download = new FwDownloadInfo();

    public static class FwMeshDevInfo {
        public String product = "";
        public String sn = "";
        public String version = "";
    }

    public static class FwDownloadInfo {
        public int fw_size;
        public int recved;
    }
}
