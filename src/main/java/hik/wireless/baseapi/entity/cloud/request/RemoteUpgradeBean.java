/*
 * Names an AP group and lists the APs to upgrade. Each MAC address is wrapped in an APListBean so
 * that every entry has the shape {"macAddress": ...}. APList stays null until it is set.
 */
package hik.wireless.baseapi.entity.cloud.request;

import java.util.List;

public class RemoteUpgradeBean {
    /**
     * APGroupName : string
     * APList : [{"macAddress":"string"}]
     */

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
         * macAddress : string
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
