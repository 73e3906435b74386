/*
 * Holds one page of a terminal search reply as plain public fields with matching accessors. The
 * outer object carries a status string, the search ID and two match counts. MatchResultsBean wraps
 * the list of TerminalInfoListBean rows, one per terminal with its addresses, access point,
 * signal, traffic and health figures. No getter or setter computes or checks anything, so unset
 * strings and lists stay null and unset numbers stay 0. There are no serialization annotations, so
 * a mapper that works from field names sees the names as spelled, including the capitalized
 * MatchResults, TerminalInfoList, APMacAddress and APName.
 */
package hik.wireless.baseapi.entity.acap;

import java.util.List;

public class AcTerminalMatchResult {

    /**
     * Kept as a String here, unlike the boolean responseStatus in AcTerminalSearchRes, so checking
     * it means comparing text rather than testing a flag.
     */
    public String responseStatus;
    public String searchID;
    /**
     * totalMatches and numOfMatches are independent ints, and nothing ties numOfMatches to the
     * size of the row list, so code that walks the rows should use the list itself.
     */
    public int totalMatches;
    public int numOfMatches;
    /**
     * Null until set, so reaching a row through getMatchResults().getTerminalInfoList() needs a
     * null check at both steps.
     */
    public MatchResultsBean MatchResults;

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getSearchID() {
        return searchID;
    }

    public void setSearchID(String searchID) {
        this.searchID = searchID;
    }

    public int getTotalMatches() {
        return totalMatches;
    }

    public void setTotalMatches(int totalMatches) {
        this.totalMatches = totalMatches;
    }

    public int getNumOfMatches() {
        return numOfMatches;
    }

    public void setNumOfMatches(int numOfMatches) {
        this.numOfMatches = numOfMatches;
    }

    public MatchResultsBean getMatchResults() {
        return MatchResults;
    }

    public void setMatchResults(MatchResultsBean MatchResults) {
        this.MatchResults = MatchResults;
    }

    /**
     * Adds one level of nesting between the counts and the rows, so a mapper filling this object
     * expects the list inside a MatchResults object rather than beside the counts.
     */
    public static class MatchResultsBean {
        public List<TerminalInfoListBean> TerminalInfoList;

        public List<TerminalInfoListBean> getTerminalInfoList() {
            return TerminalInfoList;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getTerminalInfoList.
         */
        public void setTerminalInfoList(List<TerminalInfoListBean> TerminalInfoList) {
            this.TerminalInfoList = TerminalInfoList;
        }

        /**
         * One terminal row; a numeric field that was never set reads 0, so a 0 rssi or healthScore
         * cannot be told apart from a missing value.
         */
        public static class TerminalInfoListBean {

            public String macAddress;
            public String ipV4Address;
            public String ssid;
            public String deviceType;
            public String deviceName;
            public String APMacAddress;
            public String APName;
            public int frequencyBand;
            public int rssi;
            public int connectTime;
            public float upLinkBytes;//上行速率
            public float downLinkBytes;
            public float txRate;
            public float rxRate;
            public int ssidIndex;
            public int transmitLatency;
            public int packetRetransmitRate;
            public int packetDiscardRate;
            public int healthScore;
            /**
             * receiveRate and sendRate are separate fields from rxRate and txRate, and nothing
             * copies one pair into the other.
             */
            public float receiveRate;
            public float sendRate;
            public String bssid;

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public String getIpV4Address() {
                return ipV4Address;
            }

            public void setIpV4Address(String ipV4Address) {
                this.ipV4Address = ipV4Address;
            }

            public String getSsid() {
                return ssid;
            }

            public void setSsid(String ssid) {
                this.ssid = ssid;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getAPMacAddress() {
                return APMacAddress;
            }

            public void setAPMacAddress(String APMacAddress) {
                this.APMacAddress = APMacAddress;
            }

            public String getAPName() {
                return APName;
            }

            public void setAPName(String APName) {
                this.APName = APName;
            }

            public int getFrequencyBand() {
                return frequencyBand;
            }

            public void setFrequencyBand(int frequencyBand) {
                this.frequencyBand = frequencyBand;
            }

            public int getRssi() {
                return rssi;
            }

            public void setRssi(int rssi) {
                this.rssi = rssi;
            }

            public int getConnectTime() {
                return connectTime;
            }

            public void setConnectTime(int connectTime) {
                this.connectTime = connectTime;
            }

            public float getUpLinkBytes() {
                return upLinkBytes;
            }

            /**
             * Takes an int although the field and its getter are float, so the value is widened on
             * store and a fraction can arrive only by writing the public field directly. Above
             * 16,777,216 the widening may round: for example, 16,777,217 is stored as 16,777,216.
             */
            public void setUpLinkBytes(int upLinkBytes) {
                this.upLinkBytes = upLinkBytes;
            }

            public float getDownLinkBytes() {
                return downLinkBytes;
            }

            /**
             * Same int-to-float widening as setUpLinkBytes.
             */
            public void setDownLinkBytes(int downLinkBytes) {
                this.downLinkBytes = downLinkBytes;
            }

            public float getTxRate() {
                return txRate;
            }

            /**
             * Same int-to-float widening as setUpLinkBytes.
             */
            public void setTxRate(int txRate) {
                this.txRate = txRate;
            }

            public float getRxRate() {
                return rxRate;
            }

            /**
             * Same int-to-float widening as setUpLinkBytes.
             */
            public void setRxRate(int rxRate) {
                this.rxRate = rxRate;
            }

            public int getSsidIndex() {
                return ssidIndex;
            }

            public void setSsidIndex(int ssidIndex) {
                this.ssidIndex = ssidIndex;
            }

            public int getTransmitLatency() {
                return transmitLatency;
            }

            public void setTransmitLatency(int transmitLatency) {
                this.transmitLatency = transmitLatency;
            }

            public int getPacketRetransmitRate() {
                return packetRetransmitRate;
            }

            public void setPacketRetransmitRate(int packetRetransmitRate) {
                this.packetRetransmitRate = packetRetransmitRate;
            }

            public int getPacketDiscardRate() {
                return packetDiscardRate;
            }

            public void setPacketDiscardRate(int packetDiscardRate) {
                this.packetDiscardRate = packetDiscardRate;
            }

            public int getHealthScore() {
                return healthScore;
            }

            public void setHealthScore(int healthScore) {
                this.healthScore = healthScore;
            }

            public float getReceiveRate() {
                return receiveRate;
            }

            /**
             * Takes a float, unlike the four widening setters above, so fractional values pass
             * through unchanged.
             */
            public void setReceiveRate(float receiveRate) {
                this.receiveRate = receiveRate;
            }

            public float getSendRate() {
                return sendRate;
            }

            public void setSendRate(float sendRate) {
                this.sendRate = sendRate;
            }

            public String getBssid() {
                return bssid;
            }

            public void setBssid(String bssid) {
                this.bssid = bssid;
            }
        }
    }

}
