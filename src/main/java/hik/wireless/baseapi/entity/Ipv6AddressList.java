/*
 * Simple XML mapping of an ipv6AddressList element whose v6Address children sit directly inside it
 * and become V6Address entries.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 路由器返回的Ipv6地址列表实体
 */

@Root(name = "ipv6AddressList", strict = false)
public class Ipv6AddressList {
    @ElementList(name = "", entry = "v6Address", inline = true)
    public List<V6Address> list;

}
