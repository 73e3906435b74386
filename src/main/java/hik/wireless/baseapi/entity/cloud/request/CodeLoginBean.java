package hik.wireless.baseapi.entity.cloud.request;

/**
 * Body of the SMS-code login and of the SMS-code check.
 */
public class CodeLoginBean {
    /*手机号*/
    public String phone;
    /*短信验证码*/
    public String code;

    public CodeLoginBean(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
