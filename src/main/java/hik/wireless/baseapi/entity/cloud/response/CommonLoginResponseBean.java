package hik.wireless.baseapi.entity.cloud.response;

/**
 * data of the login replies (password, SMS code, forgotten password).
 */
public class CommonLoginResponseBean {

    public static class DataBean {
        /**
         * token of the session, sent back as "Bearer " + t
         */
        public String t;
    }
}
