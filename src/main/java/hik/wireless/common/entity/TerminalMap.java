/*
 * Mutable pair of a terminal MAC string and a terminal type string; TerminalUtils creates one for
 * each key and value of the bundled JSON map.
 */
package hik.wireless.common.entity;

//TerminalMap 终端类型与Mac 的映射
public class TerminalMap {

    public String mTerminalMac;    //Mac
    public String mTerminalType;    //终端类型

    public TerminalMap(String mTerminalMac, String mTerminalType) {
        // Values are stored as given, without null or format checks.
        this.mTerminalMac = mTerminalMac;
        this.mTerminalType = mTerminalType;
    }

    public String getmTerminalMac() {
        return mTerminalMac;
    }

    public String getmTerminalType() {
        return mTerminalType;
    }

    public void setmTerminalMac(String mTerminalMac) {
        this.mTerminalMac = mTerminalMac;
    }

    public void setmTerminalType(String mTerminalType) {
        this.mTerminalType = mTerminalType;
    }
}
