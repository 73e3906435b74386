/*
 * Holds five string fields for a device-add request: serial, latitude, longitude, category name
 * and validation code. The fields are public and also reached through getters and setters, so
 * either path changes the same value.
 */
package hik.wireless.baseapi.entity.cloud.request;

public class AddDevBean {
    /**
     * deviceSerial : string
     * latitude : string
     * longitude : string
     * thirdCategoryName : string
     * validateCode : string
     */

    public String deviceSerial;
    public String latitude;
    public String longitude;
    public String thirdCategoryName;
    public String validateCode;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getThirdCategoryName() {
        return thirdCategoryName;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setThirdCategoryName(String thirdCategoryName) {
        this.thirdCategoryName = thirdCategoryName;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    /**
     * The constructor takes longitude before latitude, the reverse of the field order; passing
     * latitude first would store the two coordinates swapped.
     */
    public AddDevBean(String deviceSerial, String longitude, String latitude, String thirdCategoryName, String validateCode) {
        this.deviceSerial = deviceSerial;
        this.longitude = longitude;
        this.latitude = latitude;
        this.thirdCategoryName = thirdCategoryName;
        this.validateCode = validateCode;
    }

    /**
     * Leaves every field null until it is assigned or set.
     */
    public AddDevBean() {
    }
}
