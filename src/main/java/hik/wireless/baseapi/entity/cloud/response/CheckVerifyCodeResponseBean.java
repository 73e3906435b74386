package hik.wireless.baseapi.entity.cloud.response;

/**
 * data of the SMS code check.
 */
public class CheckVerifyCodeResponseBean {

    public static class DataBean {
        /**
         * id that the new-password call sends back as ForgetLoginBean.uuid
         */
        public String uuid;
    }
}
