/*
 * Tracks how many entries of a named Wi-Fi group are configured, with getters and setters over
 * public fields.
 */
package hik.wireless.baseapi.entity.acap;

public class WifiGroupBean {
    public String groupName;// wifi组名

    /**
     * Starts at 3; setTotalNum overwrites it, and nothing keeps configuredNum at or below it.
     */
    public int totalNum = 3; // wifi组 配置总数，默认为3
    public int configuredNum;// 已配置数

    public int getConfiguredNum() {
        return configuredNum;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setConfiguredNum(int configuredNum) {
        this.configuredNum = configuredNum;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
