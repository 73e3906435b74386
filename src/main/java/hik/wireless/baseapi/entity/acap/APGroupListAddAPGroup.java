/*
 * Wraps a list of AP groups that each carry only a name, with no member APs and no selection
 * flags. Its nested APGroupListBean is a different type from the one in APGroupList.
 */
package hik.wireless.baseapi.entity.acap;

import java.util.List;

public class APGroupListAddAPGroup {


    public List<APGroupListBean> APGroupList;

    public List<APGroupListBean> getAPGroupList() {
        return APGroupList;
    }

    public void setAPGroupList(List<APGroupListBean> APGroupList) {
        this.APGroupList = APGroupList;
    }

    public static class APGroupListBean {

        public String APGroupName;

        public String getAPGroupName() {
            return APGroupName;
        }

        public void setAPGroupName(String APGroupName) {
            this.APGroupName = APGroupName;
        }
    }
}
