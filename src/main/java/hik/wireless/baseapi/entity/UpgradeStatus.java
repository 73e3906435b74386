/*
 * Maps an upgradeStatus XML element with Simple XML. Both child elements are required by default,
 * so reading fails if upgrading or percent is missing.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "upgradeStatus", strict = false)
public class UpgradeStatus {

    /**
     * upgrading : false
     * percent : 50
     */

    @Element(name = "upgrading")
    public boolean upgradeStatus;
    @Element
    public int percent;

    @Override
    public String toString() {
        return "UpgradeStatus{" +
                "upgradeStatus=" + upgradeStatus +
                ", percent=" + percent +
                '}';
    }
}
