/*
 * Holds a JSON error reply, read with field names as keys, and renders every field through
 * toString.
 */
package hik.wireless.baseapi.entity;

public class JsonFailBody {
    public String requestURL;
    /**
     * statusCode and errorCode are ints that default to 0 when the key is missing, so 0 cannot be
     * told apart from no code.
     */
    public int statusCode;
    public String statusString;
    public String subStatusCode;
    public int errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        return "JsonFailBody{" +
                "requestURL='" + requestURL + '\'' +
                ", statusCode=" + statusCode +
                ", statusString='" + statusString + '\'' +
                ", subStatusCode='" + subStatusCode + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
