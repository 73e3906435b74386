/*
 * Gson model for an LED indicator setting, read from the key "IndicatorLightCfg" into a single
 * enable flag.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

/**
 * LED指示灯配置信息
 */
public class LedLightCfg {
    @SerializedName("IndicatorLightCfg")
    public IndicatorCfgBean indicatorCfg;

    public static class IndicatorCfgBean {
        public boolean enable;               //是否开LED灯可用
    }


}
