/*
 * Gson model of family groups: a rule count and a list of rules, each linking a family ID to user
 * and time references with two enable flags.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeshFamilyGroup {
    @SerializedName("FamilyGroup")
    public FamilyGroupBean familyGroupCfg;

    public static class FamilyGroupBean {
        /**
         * Read as sent; nothing here checks that it matches familyRuleList.size().
         */
        @SerializedName("familyRuleNum")
        public int familyRuleNum;
        @SerializedName("FamilyRule")
        public List<FamilyRuleBean> familyRuleList;

        public static class FamilyRuleBean {
            @SerializedName("familyID")
            public int familyID;
            /**
             * userID and timeID are strings, while their counts userIDNum and timeIDNum are ints.
             */
            @SerializedName("userID")
            public String userID;
            @SerializedName("timeID")
            public String timeID;
            @SerializedName("name")
            public String name;
            @SerializedName("timeIDNum")
            public int timeIDNum;
            @SerializedName("userIDNum")
            public int userIDNum;
            @SerializedName("timeEnable")
            public boolean timeEnable;
            @SerializedName("blockEnable")
            public boolean blockEnable;
        }
    }
}
