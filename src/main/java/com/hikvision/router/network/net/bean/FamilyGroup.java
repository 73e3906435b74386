package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** Parental-control families: each joins user groups and time groups by id. */
public class FamilyGroup extends BaseBody {
    public List<FamilyRule> family_rule = new ArrayList<>();

    public static class FamilyRule {
        public int id;
        public String name = "";
        public List<Integer> ref_usr_id = new ArrayList<>();
        public List<Integer> ref_tm_id = new ArrayList<>();
        public boolean isBlock;
        public boolean tm_grp_enable;
    }
}
