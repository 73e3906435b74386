/*
 * Models a response that carries a code, a message and one DataBean. The DataBean describes a
 * device category over three levels, first, sec and third, each with id, name and description;
 * only the first two levels have sort values. The DataBean also holds icon and detail page
 * strings, an integer support flag and a configNets list. Getters and setters mirror the public
 * fields one for one.
 */
package hik.wireless.baseapi.entity.cloud.response;

import java.util.List;

public class ManuallyAddDevResponseBean {
    public int code;
    public String msg;
    /**
     * data is a single object here rather than a list; it stays null when absent.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String detailPage;
        public String deviceIconUrl;
        public String firstCategoryId;
        public String firstCategoryName;
        public String firstDescription;
        /**
         * firstSort and secSort are ints that default to 0, so an unset sort equals a real 0 and
         * would order at that position.
         */
        public int firstSort;
        public String secCategoryId;
        public String secCategoryName;
        public String secDescription;
        public int secSort;
        /**
         * This flag is an int, not a boolean; it reads 0 when unset.
         */
        public int supportEzviz;
        public String thirdCategoryId;
        public String thirdCategoryName;
        public String thirdCategoryPic;
        public String thirdDescription;
        /**
         * configNets holds plain strings and stays null when absent, so check before iterating.
         */
        public List<String> configNets;

        /**
         * Returns the stored list itself, so edits through the returned list change this bean.
         */
        public List<String> getConfigNets() {
            return configNets;
        }

        public String getDetailPage() {
            return detailPage;
        }

        public String getDeviceIconUrl() {
            return deviceIconUrl;
        }

        public String getFirstCategoryId() {
            return firstCategoryId;
        }

        public String getFirstCategoryName() {
            return firstCategoryName;
        }

        public String getFirstDescription() {
            return firstDescription;
        }

        public int getFirstSort() {
            return firstSort;
        }

        public String getSecCategoryId() {
            return secCategoryId;
        }

        public String getSecCategoryName() {
            return secCategoryName;
        }

        public String getSecDescription() {
            return secDescription;
        }

        public int getSecSort() {
            return secSort;
        }

        public int getSupportEzviz() {
            return supportEzviz;
        }

        public String getThirdCategoryId() {
            return thirdCategoryId;
        }

        public String getThirdCategoryName() {
            return thirdCategoryName;
        }

        public String getThirdCategoryPic() {
            return thirdCategoryPic;
        }

        public String getThirdDescription() {
            return thirdDescription;
        }

        /**
         * Keeps the caller's list reference rather than copying it.
         */
        public void setConfigNets(List<String> configNets) {
            this.configNets = configNets;
        }

        public void setDetailPage(String detailPage) {
            this.detailPage = detailPage;
        }

        public void setDeviceIconUrl(String deviceIconUrl) {
            this.deviceIconUrl = deviceIconUrl;
        }

        public void setFirstCategoryId(String firstCategoryId) {
            this.firstCategoryId = firstCategoryId;
        }

        public void setFirstCategoryName(String firstCategoryName) {
            this.firstCategoryName = firstCategoryName;
        }

        public void setFirstDescription(String firstDescription) {
            this.firstDescription = firstDescription;
        }

        public void setFirstSort(int firstSort) {
            this.firstSort = firstSort;
        }

        public void setSecCategoryId(String secCategoryId) {
            this.secCategoryId = secCategoryId;
        }

        public void setSecCategoryName(String secCategoryName) {
            this.secCategoryName = secCategoryName;
        }

        public void setSecDescription(String secDescription) {
            this.secDescription = secDescription;
        }

        public void setSecSort(int secSort) {
            this.secSort = secSort;
        }

        public void setSupportEzviz(int supportEzviz) {
            this.supportEzviz = supportEzviz;
        }

        public void setThirdCategoryId(String thirdCategoryId) {
            this.thirdCategoryId = thirdCategoryId;
        }

        public void setThirdCategoryName(String thirdCategoryName) {
            this.thirdCategoryName = thirdCategoryName;
        }

        public void setThirdCategoryPic(String thirdCategoryPic) {
            this.thirdCategoryPic = thirdCategoryPic;
        }

        public void setThirdDescription(String thirdDescription) {
            this.thirdDescription = thirdDescription;
        }
    }
}
