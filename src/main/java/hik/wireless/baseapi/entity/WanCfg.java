/*
 * Binds one PPPoE XML element with optional children into public fields, and renders them as one
 * brace-wrapped text with a newline placed before the closing brace.
 */
package hik.wireless.baseapi.entity;

import androidx.annotation.NonNull;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PPPoE", strict = false)
public class WanCfg
{
    @Element(name = "connectType", required = false)
    public String connectType;

    @Element(name = "enabled", required = false)
    public boolean enabled;

    @Element(name = "ethernetIfId", required = false)
    public String ethernetIfId;

    @Element(name = "id", required = false)
    public String id;

    @Element(name = "password", required = false)
    public String password;

    @Element(name = "userName", required = false)
    public String userName;

    @NonNull
    @Override
    public String toString()
    {
        // String concatenation prints absent elements as null, so no null checks are needed.
        // enabled defaults to false and is printed under the label enable.
        return "{" +
                " id: " + id +
                ", ethernetIfId: " + ethernetIfId +
                ", userName: " + userName +
                ", password: " + password +
                ", enable: " + enabled +
                ", connectType: " + connectType +
                '\n' + "}";
    }
}
