/*
 * Gson body that wraps a user name and password under OneClickActivation; the password is written
 * under the key passWord, as annotated.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

public class ActivateAllCfg {
    @SerializedName("OneClickActivation")
    public OneClickActivationBean activateCfg;

    public static class OneClickActivationBean {
        @SerializedName("userName")
        public String userName;
        @SerializedName("passWord")
        public String passWord;
    }
}
