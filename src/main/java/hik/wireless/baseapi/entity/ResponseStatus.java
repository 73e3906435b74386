/*
 * Simple XML model of a status reply. Every element is required and the root is strict, so a
 * missing or extra element makes the parse fail; statusCode stays text.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ResponseStatus")
public class ResponseStatus {
    @Element(name = "requestURL")
    public String requestURL;

    @Element(name = "statusCode")
    public String statusCode;

    @Element(name = "statusString")
    public String statusStr;

    @Element(name = "subStatusCode")
    public String subStatusCode;
}
