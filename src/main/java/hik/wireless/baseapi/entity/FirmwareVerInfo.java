/*
 * Gson target for a JSON object whose FirmwareVersionInfo key holds a software version string and
 * a latestVersion flag; toString hands off to the nested bean.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class FirmwareVerInfo {

    @SerializedName("FirmwareVersionInfo")
    public FirmwareVersionBean versionInfo;

    @Override
    public String toString() {
        // Concatenating with an empty string prints "null" instead of throwing when the
        // FirmwareVersionInfo key was absent.
        return versionInfo + "";
    }

    public static class FirmwareVersionBean {
        @SerializedName("softwareVersion")
        public String softwareVersion;
        @SerializedName("latestVersion")
        public boolean latestVersion;

        @Override
        public String toString() {
            return "FirmwareVersionBean{" +
                    "latestVersion=" + latestVersion +
                    ", softwareVersion='" + softwareVersion + '\'' +
                    '}';
        }
    }
}
