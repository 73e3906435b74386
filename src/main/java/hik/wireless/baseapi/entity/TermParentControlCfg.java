/*
 * Models parental control settings for each terminal as a list of wrappers, each holding one
 * TermParentControlCfgBean. That bean holds a MAC address, a week plan flag, a URL filter flag and
 * mode, a list of day entries with numbered time ranges, and a list of URL entries. Every field is
 * public and also has a getter and a setter that pass references straight through, so a list read
 * from a getter is the same list the object keeps. Nothing here checks formats or ranges, and
 * values stay as sent. The URL entries also carry two selection flags that the sample JSON does
 * not contain.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

public class TermParentControlCfg {



    /**
     * TermParentControlCfgList : [{"TermParentControlCfg":{"termMacAddress":"01:00:00:00:00:01","weekPlanEnabled":false,"URLFilterEnabled":false,"internetURLFilterMode":"denied","TimeRangeList":[{"week":8,"TimeRange":[{"id":0,"beginTime":"12:00","endTime":"13:00"},{"id":1,"beginTime":"05:56","endTime":"10:56"}]},{"week":16,"TimeRange":[{"id":0,"beginTime":"12:00","endTime":"13:00"},{"id":1,"beginTime":"05:56","endTime":"10:56"}]}],"InternetURLList":[{"internetURL":"www.baidu.com"}]}},{"TermParentControlCfg":{"termMacAddress":"01:00:00:00:00:00","weekPlanEnabled":false,"URLFilterEnabled":false,"internetURLFilterMode":"denied","TimeRangeList":[],"InternetURLList":[]}}]
     */

    public List<TermParentControlCfgListBean> TermParentControlCfgList;

    /**
     * Returns the stored list itself; it is null until set or filled, and adding to it changes
     * this object.
     */
    public List<TermParentControlCfgListBean> getTermParentControlCfgList() {
        return TermParentControlCfgList;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * also show here.
     */
    public void setTermParentControlCfgList(List<TermParentControlCfgListBean> TermParentControlCfgList) {
        this.TermParentControlCfgList = TermParentControlCfgList;
    }

    /**
     * In the sample, each array element is an object with a single TermParentControlCfg key, and
     * this wrapper mirrors that extra level.
     */
    public static class TermParentControlCfgListBean {
        /**
         * TermParentControlCfg : {"termMacAddress":"01:00:00:00:00:01","weekPlanEnabled":false,"URLFilterEnabled":false,"internetURLFilterMode":"denied","TimeRangeList":[{"week":8,"TimeRange":[{"id":0,"beginTime":"12:00","endTime":"13:00"},{"id":1,"beginTime":"05:56","endTime":"10:56"}]},{"week":16,"TimeRange":[{"id":0,"beginTime":"12:00","endTime":"13:00"},{"id":1,"beginTime":"05:56","endTime":"10:56"}]}],"InternetURLList":[{"internetURL":"www.baidu.com"}]}
         */

        public TermParentControlCfgBean TermParentControlCfg;

        public TermParentControlCfgBean getTermParentControlCfg() {
            return TermParentControlCfg;
        }

        public void setTermParentControlCfg(TermParentControlCfgBean TermParentControlCfg) {
            this.TermParentControlCfg = TermParentControlCfg;
        }

        /**
         * Settings for one terminal. The second sample entry shows both lists as empty arrays, so
         * code reading TimeRangeList and InternetURLList should handle empty lists as well as
         * null.
         */
        public static class TermParentControlCfgBean {
            /**
             * termMacAddress : 01:00:00:00:00:01
             * weekPlanEnabled : false
             * URLFilterEnabled : false
             * internetURLFilterMode : denied
             * TimeRangeList : [{"week":8,"TimeRange":[{"id":0,"beginTime":"12:00","endTime":"13:00"},{"id":1,"beginTime":"05:56","endTime":"10:56"}]},{"week":16,"TimeRange":[{"id":0,"beginTime":"12:00","endTime":"13:00"},{"id":1,"beginTime":"05:56","endTime":"10:56"}]}]
             * InternetURLList : [{"internetURL":"www.baidu.com"}]
             */

            public String termMacAddress;
            public boolean weekPlanEnabled;
            public boolean URLFilterEnabled;
            /**
             * Kept as plain text, "denied" in the sample; nothing limits it to a fixed set of
             * modes.
             */
            public String internetURLFilterMode;
            public List<TimeRangeListBean> TimeRangeList;
            public List<InternetURLListBean> InternetURLList;

            public String getTermMacAddress() {
                return termMacAddress;
            }

            public void setTermMacAddress(String termMacAddress) {
                this.termMacAddress = termMacAddress;
            }

            public boolean isWeekPlanEnabled() {
                return weekPlanEnabled;
            }

            public void setWeekPlanEnabled(boolean weekPlanEnabled) {
                this.weekPlanEnabled = weekPlanEnabled;
            }

            /**
             * The getter and setter names keep the capitals of URLFilterEnabled. Under JavaBeans
             * naming the property is therefore URLFilterEnabled, because a name that starts with
             * two capitals is not lowercased.
             */
            public boolean isURLFilterEnabled() {
                return URLFilterEnabled;
            }

            public void setURLFilterEnabled(boolean URLFilterEnabled) {
                this.URLFilterEnabled = URLFilterEnabled;
            }

            public String getInternetURLFilterMode() {
                return internetURLFilterMode;
            }

            public void setInternetURLFilterMode(String internetURLFilterMode) {
                this.internetURLFilterMode = internetURLFilterMode;
            }

            public List<TimeRangeListBean> getTimeRangeList() {
                return TimeRangeList;
            }

            public void setTimeRangeList(List<TimeRangeListBean> TimeRangeList) {
                this.TimeRangeList = TimeRangeList;
            }

            public List<InternetURLListBean> getInternetURLList() {
                return InternetURLList;
            }

            public void setInternetURLList(List<InternetURLListBean> InternetURLList) {
                this.InternetURLList = InternetURLList;
            }

            /**
             * One day entry: week holds the number sent (8 and 16 in the sample) unchanged, and
             * TimeRange holds that day's ranges.
             */
            public static class TimeRangeListBean {
                /**
                 * week : 8
                 * TimeRange : [{"id":0,"beginTime":"12:00","endTime":"13:00"},{"id":1,"beginTime":"05:56","endTime":"10:56"}]
                 */

                public int week;
                public List<TimeRangeBean> TimeRange;

                public int getWeek() {
                    return week;
                }

                public void setWeek(int week) {
                    this.week = week;
                }

                public List<TimeRangeBean> getTimeRange() {
                    return TimeRange;
                }

                public void setTimeRange(List<TimeRangeBean> TimeRange) {
                    this.TimeRange = TimeRange;
                }

                /**
                 * One time range. beginTime and endTime stay as text such as "12:00" and are never
                 * parsed or compared here, so nothing enforces their order. In the sample the ids
                 * run 0, 1 within each day and start again for the next day.
                 */
                public static class TimeRangeBean {
                    /**
                     * id : 0
                     * beginTime : 12:00
                     * endTime : 13:00
                     */

                    public int id;
                    public String beginTime;
                    public String endTime;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getBeginTime() {
                        return beginTime;
                    }

                    public void setBeginTime(String beginTime) {
                        this.beginTime = beginTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }
                }
            }

            /**
             * One URL entry; only internetURL appears in the sample JSON. The two flags below
             * start false and change only through their setters or by direct field writes.
             */
            public static class InternetURLListBean {
                /**
                 * internetURL : www.baidu.com
                 */

                public String internetURL;

                //是否可以选中该网址
                public boolean isCanSelectStatus = false;

                //是否选中
                public boolean isSelect = false;

                /**
                 * The method and the field share the name isCanSelectStatus, which Java allows
                 * because methods and fields are separate namespaces; as a bean property it is
                 * canSelectStatus.
                 */
                public boolean isCanSelectStatus() {
                    return isCanSelectStatus;
                }

                /**
                 * Assigns without this. because the parameter name differs from the field name.
                 */
                public void setCanSelectStatus(boolean canSelectStatus) {
                    isCanSelectStatus = canSelectStatus;
                }

                /**
                 * Again the field and the method share one name; the bean property is select.
                 */
                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public String getInternetURL() {
                    return internetURL;
                }

                public void setInternetURL(String internetURL) {
                    this.internetURL = internetURL;
                }
            }
        }
    }
}
