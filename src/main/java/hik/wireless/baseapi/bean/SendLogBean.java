/*
 * Maps the XML Body of a reply: Status is mandatory and Description optional, and because strict
 * is off, unknown elements are skipped.
 */
package hik.wireless.baseapi.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class SendLogBean {

    /**0（失败）和1（成功）*/
    @Element(name = "Status", required = true)
    public int Status;

    /**返回Status字段为0时该字段可能为失败的具体原因*/
    @Element(name = "Description", required = false)
    public String Description;

}
