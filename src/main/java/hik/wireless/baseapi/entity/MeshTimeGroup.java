/*
 * Gson model of time rules: a rule count and a list of rules, each with an enable flag, a name, an
 * int time ID, and day and time text.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeshTimeGroup {
    @SerializedName("TimeGroup")
    public TimeGroupBean timeGroup;

    public static class TimeGroupBean {
        @SerializedName("timeRuleNum")
        public int timeRuleNum;
        /**
         * The field keeps the capitalised name TimeRule to match its key; nothing here ties the
         * list's size to timeRuleNum.
         */
        @SerializedName("TimeRule")
        public List<TimeRuleBean> TimeRule;

        public static class TimeRuleBean {
            @SerializedName("enable")
            public boolean enable;
            @SerializedName("ruleName")
            public String ruleName;
            @SerializedName("timeID")
            public int timeID;
            /**
             * Day and time values stay as raw strings; no parsing or range check happens in this
             * class.
             */
            @SerializedName("dayOfWeek")
            public String dayOfWeek;
            @SerializedName("beginTime")
            public String beginTime;
            @SerializedName("endTime")
            public String endTime;

            @Override
            public String toString() {
                return "TimeRuleBean{" +
                        "enable=" + enable +
                        ", ruleName='" + ruleName + '\'' +
                        ", timeID=" + timeID +
                        ", dayOfWeek='" + dayOfWeek + '\'' +
                        ", beginTime='" + beginTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        '}';
            }
        }
    }
}
