package hik.wireless.baseapi.cloud;

/**
 * Reply of the cloud account calls: code 0 means success, data holds the result
 */
public class CloudResponse<T> {

    /**
     * code
     */
    public int code;

    /**
     * message
     */
    public String msg;

    /**
     * result
     */
    public T data;
}
