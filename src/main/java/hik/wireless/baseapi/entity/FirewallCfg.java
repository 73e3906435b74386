/*
 * Holds one public boolean flag, readable directly or through isEnabled and setEnabled.
 */
package hik.wireless.baseapi.entity;

public class FirewallCfg {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
