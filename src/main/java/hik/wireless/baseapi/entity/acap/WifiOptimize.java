/*
 * Holds one on/off flag for Wi-Fi optimization that stays false until set, matching the class note
 * that it starts off.
 */
package hik.wireless.baseapi.entity.acap;

/**
 * Name:WifiOptimize
 * Description:默认不开启
 */
public class WifiOptimize {

    public boolean enabled;// 开关状态标记

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
