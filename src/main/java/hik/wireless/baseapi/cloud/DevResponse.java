package hik.wireless.baseapi.cloud;

/**
 * 设备请求返回的基类对象
 */
public class DevResponse {

    /**
     * 返回码
     */
    public int code;

    /**
     * 消息
     */
    public String msg;

    /**
     * 返回体
     */
    public String data;
}
