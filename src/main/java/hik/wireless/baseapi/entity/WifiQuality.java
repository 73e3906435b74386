/*
 * Unwraps the object under the WifiQuality key into wifiQualityCfg. When that key is missing the
 * field stays null, and reading score from it would throw.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 说明 WiFi 信号质量
 * </pre>
 */
public class WifiQuality
{
    /**
     * {"WifiQuality":{"score":33}}
     */

    @SerializedName("WifiQuality")
    public WifiQualityBean wifiQualityCfg;

    public static class WifiQualityBean
    {
        /**
         * score : 33
         */

        @SerializedName("score")
        public int score;
    }
}
