/*
 * Holds a uuid and a new password. getCode and setCode read and write newPwd, getPhone and
 * setPhone read and write uuid, and the constructor takes uuid first, then newPwd.
 */
package hik.wireless.baseapi.entity.cloud.request;

public class ForgetLoginBean {
    /*修改密码的新密码*/
    public String newPwd;
    /*手机号*/
    public String uuid;

    public String getCode() {
        return newPwd;
    }

    public String getPhone() {
        return uuid;
    }

    public void setCode(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setPhone(String uuid) {
        this.uuid = uuid;
    }

    public ForgetLoginBean(String uuid, String newPwd) {
        this.uuid = uuid;
        this.newPwd = newPwd;
    }

    public ForgetLoginBean() {
    }
}
