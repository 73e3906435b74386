/*
 * Describes AP groups, each with a name and a list of member APs. Both levels also get two
 * booleans for list display: whether the entry's checkbox can be used and whether the entry is
 * selected. These display flags start false, and nothing in these classes changes them except
 * their setters. Accessors return the stored references directly.
 */
package hik.wireless.baseapi.entity.acap;

import java.util.List;

public class APGroupList {

    /**
     * Null until set, so a list with no groups may be either null or empty.
     */
    public List<APGroupListBean> APGroupList;

    public List<APGroupListBean> getAPGroupList() {
        return APGroupList;
    }

    public void setAPGroupList(List<APGroupListBean> APGroupList) {
        this.APGroupList = APGroupList;
    }

    /**
     * A different type from APGroupListAddAPGroup.APGroupListBean despite the same simple name, so
     * imports must pick the intended one.
     */
    public static class APGroupListBean {

        public String APGroupName;
        /**
         * Holds the nested APListBean below, not ACAPRebootCfg.APListBean, which carries only a
         * MAC address.
         */
        public List<APListBean> APList;
        /**
         * 条目当前状态checkbox 是否可用
         */
        public boolean isCanSelectStatus = false;

        /**
         * 条目选中 状态
         */
        public boolean isSelect = false;

        public String getAPGroupName() {
            return APGroupName;
        }

        public List<APListBean> getAPList() {
            return APList;
        }

        public boolean isCanSelectStatus() {
            return isCanSelectStatus;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setAPGroupName(String APGroupName) {
            this.APGroupName = APGroupName;
        }

        public void setAPList(List<APListBean> APList) {
            this.APList = APList;
        }

        public void setCanSelectStatus(boolean canSelectStatus) {
            isCanSelectStatus = canSelectStatus;
        }

        /**
         * The group-level flag is named isSelect with the setter setSelect, whereas the AP-level
         * flag is selected with setSelected. Code that toggles both must use the two different
         * names.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public static class APListBean {

            /**
             * Spelled apGroupName with a lower-case "ap", unlike the group-level APGroupName, so
             * the two are separate fields under any name-based mapping.
             */
            public String apGroupName;
            public String model;
            public String deviceName;
            public String macAddress;
            public String serialNumber;
            /**
             * 条目选中 状态
             */
            public boolean selected = false;
            /**
             * 条目当前状态checkbox 是否可用
             */
            public boolean isCanSelectStatus = false;

            public String getApGroupName() {
                return apGroupName;
            }

            public String getModel() {
                return model;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public boolean isSelected() {
                return selected;
            }

            public boolean isCanSelectStatus() {
                return isCanSelectStatus;
            }

            public void setApGroupName(String apGroupName) {
                this.apGroupName = apGroupName;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setCanSelectStatus(boolean canSelectStatus) {
                isCanSelectStatus = canSelectStatus;
            }
        }
    }
}
