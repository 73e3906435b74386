/*
 * A second Gson model for the same "NATModeInfo" key as NATMode, matched here by the field name
 * itself, which adds an enabled flag and accessors.
 */
package hik.wireless.baseapi.entity;

public class NATModeInfo {
    public NATModeInfoBean NATModeInfo;

    public NATModeInfoBean getNATModeInfo() {
        return NATModeInfo;
    }

    public void setNATModeInfo(NATModeInfoBean NATModeInfo) {
        this.NATModeInfo = NATModeInfo;
    }

    /**
     * A different class from NATMode.NATModeInfoBean despite the shared name, so the two cannot be
     * swapped; import the right outer class.
     */
    public static class NATModeInfoBean {
        /**
         * boolean, so a reply without this key reads as false.
         */
        public boolean enabled;
        public String mode;
        public int wiredQueuesNum;
        public int wirelessQueuesNum;

        public String getMode() {
            return mode;
        }

        public int getWiredQueuesNum() {
            return wiredQueuesNum;
        }

        public int getWirelessQueuesNum() {
            return wirelessQueuesNum;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setWiredQueuesNum(int wiredQueuesNum) {
            this.wiredQueuesNum = wiredQueuesNum;
        }

        public void setWirelessQueuesNum(int wirelessQueuesNum) {
            this.wirelessQueuesNum = wirelessQueuesNum;
        }
    }
}
