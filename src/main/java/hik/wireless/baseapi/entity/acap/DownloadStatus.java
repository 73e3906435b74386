/*
 * Carries the progress of an upgrade package download, which Gson reads from JSON as one
 * DownloadPackageStatus object, and prints it through nested toString calls.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

/**
 * Name:DownloadStatus
 * Description:Access AP设备升级包下载状态
 */
public class DownloadStatus {

    @SerializedName("DownloadPackageStatus")
    public DownloadPackageStatusBean downloadPackageStatus;

    public static class DownloadPackageStatusBean {

        @SerializedName("status")
        public String status;
        /**
         * total, remain and speed are floats, while remainTime and progress are ints; keys absent
         * from the JSON leave them at 0.
         */
        @SerializedName("total")
        public float total;
        @SerializedName("remain")
        public float remain;
        @SerializedName("speed")
        public float speed;
        @SerializedName("remainTime")
        public int remainTime;
        @SerializedName("progress")
        public int progress;

        @Override
        public String toString() {
            return "DownloadPackageStatusBean{" +
                    "status='" + status + '\'' +
                    ", total=" + total +
                    ", remain=" + remain +
                    ", speed=" + speed +
                    ", remainTime=" + remainTime +
                    ", progress=" + progress +
                    '}';
        }
    }

    @Override
    public String toString() {
        // A null inner bean prints as the text null here instead of throwing, because string
        // concatenation handles null.
        return "DownloadStatus{" +
                "downloadPackageStatus=" + downloadPackageStatus +
                '}';
    }
}
