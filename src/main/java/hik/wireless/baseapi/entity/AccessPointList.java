/*
 * Collects accessPoint entries that sit directly under the root, with no wrapping element, because
 * inline is true.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "accessPointList", strict = false)
public class AccessPointList {
    @ElementList(entry = "accessPoint", inline = true)
    public List<AccessPoint> accessPointList;
}
