package hik.wireless.baseapi.entity.cloud.request;

/**
 * Body of the password login; pwd is the encrypted password.
 */
public class PwdLoginBean {
    public String userName;
    public String pwd;

    public PwdLoginBean(String userName, String pwd) {
        this.userName = userName;
        this.pwd = pwd;
    }
}
