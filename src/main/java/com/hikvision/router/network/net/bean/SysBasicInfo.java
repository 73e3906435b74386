package com.hikvision.router.network.net.bean;

/**
 * What the device is: serial number, mesh id, whether the setup guide is done, model and
 * firmware, and the modules it supports as flags (see ComUtils.isFlagSet: flag 1501 = mesh).
 */
public class SysBasicInfo extends BaseBody {
    public String sn = "";
    public String mesh_id = "";
    public Init init = new Init();
    public Product product = new Product();
    public int[][] supportModule = new int[0][];

    public static class Init {
        public int gudie_done;
    }

    public static class Product {
        public String model = "";
        public String firm = "";
        public String soft_ver = "";
    }
}
