package hik.wireless.baseapi.bean;

/**
 * Wi-Fi transmit power of the two bands ("low", "medium", "high", or "" when unknown), and the
 * device type whose power scale the router uses (1 = the older scale).
 */
public class WifiStrengthBean {
    private String powerLevel24 = "";
    private String powerLevel58 = "";
    private int oldDevType;

    public String getPowerLevel24() {
        return powerLevel24;
    }

    public void setPowerLevel24(String powerLevel24) {
        this.powerLevel24 = powerLevel24;
    }

    public String getPowerLevel58() {
        return powerLevel58;
    }

    public void setPowerLevel58(String powerLevel58) {
        this.powerLevel58 = powerLevel58;
    }

    public int getOldDevType() {
        return oldDevType;
    }

    public void setOldDevType(int oldDevType) {
        this.oldDevType = oldDevType;
    }
}
