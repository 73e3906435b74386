/*
 * Holds a list of IP-to-MAC binding entries, each with binding status, binding type, IPv4 address,
 * MAC address and terminal name as strings. Each entry also has two booleans, isCanSelectStatus
 * and isSelect, that start false. Every field is public and also has a plain getter and setter.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

public class IpAndMacBindingList {
    public List<IpAndMacBindingListBean> getIpAndMacBindingList() {
        return IpAndMacBindingList;
    }

    public void setIpAndMacBindingList(List<IpAndMacBindingListBean> ipAndMacBindingList) {
        IpAndMacBindingList = ipAndMacBindingList;
    }

    /**
     * The capitalized field shares the class name and stays null until it is set.
     */
    public List<IpAndMacBindingListBean> IpAndMacBindingList;

    public static class IpAndMacBindingListBean {
        public String getBindingStatus() {
            return bindingStatus;
        }

        public void setBindingStatus(String bindingStatus) {
            this.bindingStatus = bindingStatus;
        }

        public String getBindingType() {
            return bindingType;
        }

        public void setBindingType(String bindingType) {
            this.bindingType = bindingType;
        }

        public String getIpV4Address() {
            return ipV4Address;
        }

        public void setIpV4Address(String ipV4Address) {
            this.ipV4Address = ipV4Address;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String bindingStatus;
        public String bindingType;
        public String ipV4Address;
        public String macAddress;
        public String terminalName;

        /**
         * This getter has the same name as the isCanSelectStatus field, which Java allows because
         * methods and fields live in separate namespaces. The setter drops the "is", so bean-style
         * tools see a canSelectStatus property while the field keeps its own name.
         */
        public boolean isCanSelectStatus() {
            return isCanSelectStatus;
        }

        public void setCanSelectStatus(boolean canSelectStatus) {
            isCanSelectStatus = canSelectStatus;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Both flags start false on every new instance and change only through the setters or
         * direct assignment.
         */
        public boolean isCanSelectStatus = false;
        public boolean isSelect = false;
    }
}
