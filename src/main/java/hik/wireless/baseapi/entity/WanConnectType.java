package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 说明 WAN 配置连接类型信息，在 WAN 连接改变时收到盒子推送上报后获取最新的 WAN 信息
 * </pre>
 */
public class WanConnectType
{
    /**
     * WanConnection : {"connectedType":"DHCP"}
     */

    @SerializedName("WanConnection")
    public WanConnectionBean WanConnection;

    /**
     * Pushed by the device when the WAN connection changes; connectedType is text such as DHCP.
     */
    public static class WanConnectionBean
    {
        /**
         * connectedType : DHCP
         */
        @SerializedName("connectedType")
        public String connectedType;
    }
}
