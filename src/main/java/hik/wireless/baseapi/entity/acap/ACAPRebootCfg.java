/*
 * Describes an AP reboot request: an AP group name together with a list of AP entries that each
 * hold only a MAC address. Each value lives in a public field that its accessors also read and
 * write.
 */
package hik.wireless.baseapi.entity.acap;

import java.util.List;

public class ACAPRebootCfg {

    public String APGroupName;
    public List<APListBean> APList;

    public String getAPGroupName() {
        return APGroupName;
    }

    public List<APListBean> getAPList() {
        return APList;
    }

    public void setAPGroupName(String APGroupName) {
        this.APGroupName = APGroupName;
    }

    public void setAPList(List<APListBean> APList) {
        this.APList = APList;
    }

    public static class APListBean {

        /**
         * Kept as a plain string; nothing here checks its format or case.
         */
        public String macAddress;

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }
    }
}
