/*
 * Maps one PortState XML element describing a switch port's status through Simple XML. Every
 * element is optional, so a missing one leaves its field at null, false or 0. strict = false lets
 * unknown elements pass without failing the read. Nested traffic counters come from a PortSum
 * child.
 */
package hik.wireless.baseapi.entity.acap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PortState",strict = false)
public class PortState {

    @Element(name = "id",required = false)
    public int id;
    @Element(name = "enabled",required = false)
    public boolean enabled;
    @Element(name = "linkState",required = false)
    public String linkState;
    @Element(name = "speed",required = false)
    public String speed;
    @Element(name = "flowCtrlEnabled",required = false)
    public boolean flowCtrlEnabled;
    @Element(name = "portMode",required = false)
    public String portMode;
    @Element(name = "portRunType",required = false)
    public String portRunType;
    @Element(name = "portType",required = false)
    public String portType;
    /**
     * The XML element is named PortSum while the field is portSummary; parsing matches the
     * annotation name.
     */
    @Element(name = "PortSum",required = false)
    public PortSum portSummary;
    @Element(name = "poePower",required = false)
    public float poePower;
    @Element(name = "networkStatus",required = false)
    public String networkStatus;
    @Element(name = "portName",required = false)
    public String portName;
    @Element(name = "portFailure",required = false)
    public String portFailure;

    @Override
    public String toString() {
        // Lists all thirteen fields, though not in declaration order; portSummary prints in
        // Object's default form because PortSum has no toString.
        return "PortState{" +
                "id=" + id +
                ", enabled=" + enabled +
                ", linkState='" + linkState + '\'' +
                ", speed='" + speed + '\'' +
                ", flowCtrlEnabled=" + flowCtrlEnabled +
                ", portMode='" + portMode + '\'' +
                ", portRunType='" + portRunType + '\'' +
                ", portSummary=" + portSummary +
                ", poePower=" + poePower +
                ", portFailure='" + portFailure + '\'' +
                ", portType='" + portType + '\'' +
                ", networkStatus='" + networkStatus + '\'' +
                ", portName='" + portName + '\'' +
                '}';
    }
}
