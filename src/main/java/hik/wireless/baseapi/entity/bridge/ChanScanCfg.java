/*
 * Wraps one operationType string, held in optType, under the WirelessChanScan JSON key.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

public class ChanScanCfg {

    @SerializedName("WirelessChanScan")
    public ChanScanBean chanScan;

    public static class ChanScanBean {

        @SerializedName("operationType")
        public String optType;
    }
}
