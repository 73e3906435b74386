/*
 * Reads a SwitchesWorkState XML root whose optional PortStateList child holds the port entries;
 * toString prints that child, or null when it is absent.
 */
package hik.wireless.baseapi.entity.acap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SwitchesWorkState",strict = false)
public class PortWorkStateList {

    @Override
    public String toString() {
        return "PortWorkStateList{" +
                "portList=" + portList +
                '}';
    }

    @Element(name = "PortStateList",required = false)
    public PortStateList portList;

}
