/*
 * Maps an attribute element; if inherent is absent, it reads as false.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "attribute", strict = false)
public class Attribute {

    @Element(name = "inherent", required = false)
    public boolean inherent;
}
