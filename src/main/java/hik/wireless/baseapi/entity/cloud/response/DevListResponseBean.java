/*
 * Models a device list response: a status code, a message and a list of DataBean entries. Each
 * entry holds names, category text, serial, version and several integer status values for one
 * device. Every field is public and also has a plain getter and setter, so either path touches the
 * same value. Nothing here validates or converts values.
 */
package hik.wireless.baseapi.entity.cloud.response;

import java.util.List;

public class DevListResponseBean {
    /**
     * code stays 0 and msg stays null when never set.
     */
    public int code;
    public String msg;
    /**
     * data stays null when absent, so callers must null-check it before iterating.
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
     * channelTotal, defence, isEncrypt, status and trustStatus are ints that default to 0, so an
     * unset value cannot be told apart from a real 0.
     */
    public static class DataBean {
        public int channelTotal;
        public int defence;
        public String detailPage;
        public String deviceIcon;
        public String deviceName;
        public String deviceSerial;
        public String deviceType;
        public String deviceVersion;
        /**
         * isEncrypt is an int, not a boolean, so compare it as a number.
         */
        public int isEncrypt;
        public String secCategoryName;
        public String secDescription;
        public int status;
        public String thirdCategoryName;
        public String thirdCategoryPic;
        public String thirdDescription;
        public int trustStatus;
        /**
         * Because of the wildcard type, items come back as Object, so any use needs a cast or a
         * runtime type check.
         */
        public List<?> cameraList;//摄像头列表

        public int getChannelTotal() {
            return channelTotal;
        }

        public int getDefence() {
            return defence;
        }

        public String getDetailPage() {
            return detailPage;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public int getIsEncrypt() {
            return isEncrypt;
        }

        public String getSecCategoryName() {
            return secCategoryName;
        }

        public String getSecDescription() {
            return secDescription;
        }

        public int getStatus() {
            return status;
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

        public int getTrustStatus() {
            return trustStatus;
        }

        /**
         * Returns the stored list reference, not a copy, so changes made through it show in this
         * entry.
         */
        public List<?> getCameraList() {
            return cameraList;
        }

        public void setChannelTotal(int channelTotal) {
            this.channelTotal = channelTotal;
        }

        public void setDefence(int defence) {
            this.defence = defence;
        }

        public void setDetailPage(String detailPage) {
            this.detailPage = detailPage;
        }

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public void setIsEncrypt(int isEncrypt) {
            this.isEncrypt = isEncrypt;
        }

        public void setSecCategoryName(String secCategoryName) {
            this.secCategoryName = secCategoryName;
        }

        public void setSecDescription(String secDescription) {
            this.secDescription = secDescription;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public void setTrustStatus(int trustStatus) {
            this.trustStatus = trustStatus;
        }

        /**
         * Stores the reference given, so later changes to the caller's list show here too.
         */
        public void setCameraList(List<?> cameraList) {
            this.cameraList = cameraList;
        }
    }
}
