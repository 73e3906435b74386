/*
 * Gson model of a list of MAC addresses; the capitalised field name MacAddressList is itself the
 * JSON key, so it must keep that exact spelling.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

/**
 * MacAddress信息
 */
public class MacAddressList {


    public List<MacAddressListBean> MacAddressList;

    public List<MacAddressListBean> getMacAddressList() {
        return MacAddressList;
    }

    public void setMacAddressList(List<MacAddressListBean> MacAddressList) {
        this.MacAddressList = MacAddressList;
    }

    public static class MacAddressListBean {
        /**
         * Raw text as sent; no format check happens here.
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
