/*
 * Models a response holding a numeric code, a message and a list of agreement entries. Each entry
 * carries content text, a numeric type and a URL. The public fields are mirrored by plain getters
 * and setters.
 */
package hik.wireless.baseapi.entity.cloud.response;

import java.util.List;

public class AuthorizeResponseBean {
    public int code;
    public String msg;
    /**
     * data stays null until it is set or filled in, so check it before iterating.
     */
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * agreementType is an int, so it reads 0 when never set, the same as a real type of 0.
     */
    public static class DataBean {
        public String agreementContent;
        public int agreementType;
        public String agreementUrl;

        public String getAgreementContent() {
            return agreementContent;
        }

        public int getAgreementType() {
            return agreementType;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementContent(String agreementContent) {
            this.agreementContent = agreementContent;
        }

        public void setAgreementType(int agreementType) {
            this.agreementType = agreementType;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }
    }
}
