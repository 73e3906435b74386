/*
 * Binds a ResponseStatus XML reply. All children are optional, so an absent statusCode reads as 0,
 * while subStatusCode is kept as text and is null when absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ResponseStatus", strict = false)
public class XmlFailBody
{
    @Element(name = "requestURL", required = false)
    public String requestURL;

    @Element(name = "statusCode", required = false)
    public int statusCode;

    @Element(name = "statusString", required = false)
    public String statusString;

    @Element(name = "subStatusCode", required = false)
    public String subStatusCode;
}
