/*
 * Holds one Wi-Fi on/off week plan, made of an enable flag plus week, begin and end times kept as
 * text, and prints it through toString.
 */
package hik.wireless.baseapi.entity;

import androidx.annotation.NonNull;

/**
 * <pre>
 *     desc   : 说明 获取 WIFI 定时开关机计划配置
 * </pre>
 */
public class WifiTimeSwitchCfg
{
    @NonNull
    @Override
    public String toString()
    {
        // SwitchWeekPlanCfg must be set first, because toString reads its fields without a null
        // check.
        return "WifiTimeSwitchCfg :" + "{" +
                "enable= " + SwitchWeekPlanCfg.enable +
                "beginTime= " + SwitchWeekPlanCfg.beginTime +
                "endTime= " + SwitchWeekPlanCfg.endTime +
                "week= " + SwitchWeekPlanCfg.week +
                '}' + '\n';
    }

    public SwitchWeekPlanCfgBean SwitchWeekPlanCfg;

    public static class SwitchWeekPlanCfgBean {
        public boolean enable;
        public String week;
        public String beginTime;
        public String endTime;
    }
}
