/*
 * Holds one mark per terminal; the nested setters let a caller fill a mark before adding it to
 * marks.
 */
package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The names the user gave to terminals, by MAC address. */
public class DeviceMarkList extends BaseBody {
    /**
     * Starts empty, so a new instance can be filled without a null check.
     */
    public List<DevicMarks> marks = new ArrayList<>();

    public static class DevicMarks {
        public String ethaddr = "";
        public String remark = "";

        public void setEthaddr(String ethaddr) {
            this.ethaddr = ethaddr;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
