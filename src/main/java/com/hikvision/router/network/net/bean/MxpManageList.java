package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** Nodes to manage by serial number; opt 1 deletes the node from the mesh. */
public class MxpManageList extends BaseBody {
    public List<MxpManage> mxp = new ArrayList<>();

    public List<MxpManage> getMxp() {
        return mxp;
    }

    public void setMxp(List<MxpManage> mxp) {
        this.mxp = mxp;
    }

    public static class MxpManage {
        public String serialNum = "";
        public int opt;
    }
}
