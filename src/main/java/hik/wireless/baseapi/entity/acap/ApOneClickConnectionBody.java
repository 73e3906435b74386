/*
 * Request body that names one AP by apMac and lists the band and SSID slots to connect it on, each
 * ConnectionInfoBean pairing an RFBand with an ssidIndex. There are no serialization annotations,
 * so a mapper that works from field names uses OneClickConnection, ConnectionInfo and RFBand
 * capitalized as spelled.
 */
package hik.wireless.baseapi.entity.acap;

import java.util.List;

public class ApOneClickConnectionBody {

    public OneClickConnectionBean OneClickConnection;

    public OneClickConnectionBean getOneClickConnection() {
        return OneClickConnection;
    }

    public void setOneClickConnection(OneClickConnectionBean OneClickConnection) {
        this.OneClickConnection = OneClickConnection;
    }

    public static class OneClickConnectionBean {
        public String apMac;
        public List<ConnectionInfoBean> ConnectionInfo;

        public String getApMac() {
            return apMac;
        }

        public void setApMac(String apMac) {
            this.apMac = apMac;
        }

        public List<ConnectionInfoBean> getConnectionInfo() {
            return ConnectionInfo;
        }

        public void setConnectionInfo(List<ConnectionInfoBean> ConnectionInfo) {
            this.ConnectionInfo = ConnectionInfo;
        }

        public static class ConnectionInfoBean {
            /**
             * RFBand : 1
             * ssidIndex : 1
             */

            public String RFBand;
            public int ssidIndex;

            public String getRFBand() {
                return RFBand;
            }

            public void setRFBand(String RFBand) {
                this.RFBand = RFBand;
            }

            public int getSsidIndex() {
                return ssidIndex;
            }

            public void setSsidIndex(int ssidIndex) {
                this.ssidIndex = ssidIndex;
            }
        }
    }
}
