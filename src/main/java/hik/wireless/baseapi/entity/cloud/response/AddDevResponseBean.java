package hik.wireless.baseapi.entity.cloud.response;

/**
 * data of the add-device reply.
 */
public class AddDevResponseBean {

    public static class DataBean {
        /**
         * result of the add on the device side
         */
        public int subCode;
        public String remark;
    }
}
