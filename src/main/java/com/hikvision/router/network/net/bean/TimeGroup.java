package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** Parental-control time rules: minutes of the day and the week days as "1#3#7". */
public class TimeGroup extends BaseBody {
    public List<TimeRule> tm_rule = new ArrayList<>();

    public static class TimeRule {
        public int id;
        public boolean isEnable;
        public String desc = "";
        public int begin_in_min;
        public int end_in_min;
        public String week = "";
    }
}
