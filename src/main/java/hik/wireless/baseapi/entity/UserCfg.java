/*
 * Maps one User XML element to public fields through Simple XML. The root is non-strict, so
 * undeclared elements are skipped, and every child is optional, so a missing child leaves its
 * field at its default.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "User", strict = false)
public class UserCfg
{
    @Element(name = "attribute", required = false)
    public Attribute attribute;

    /**
     * belongOrgNo, belongUserId and id are ints and read as 0 when their elements are absent, so a
     * 0 cannot be told apart from a missing value.
     */
    @Element(name = "belongOrgNo", required = false)
    public int belongOrgNo;

    @Element(name = "belongUserId", required = false)
    public int belongUserId;

    @Element(name = "bondIpAddressList", required = false)
    public BondIpAddressList bondIpAddressList;

    @Element(name = "bondMacAddressList", required = false)
    public BondMacAddressList bondMacAddressList;

    @Element(name = "id", required = false)
    public int id;

    @Element(name = "loginPassword", required = false)
    public String loginPassword;

    @Element(name = "password", required = false)
    public String password;

    @Element(name = "userLevel", required = false)
    public String userLevel;

    @Element(name = "userName", required = false)
    public String userName;
}
