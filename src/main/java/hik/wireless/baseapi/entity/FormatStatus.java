/*
 * Reads a Body XML element carrying a formatting flag and a percent value; missing elements stay
 * false and 0.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class FormatStatus {
    @Element(name = "formating", required = false)
    public boolean formating;

    @Element(name = "percent", required = false)
    public int percent;
}
