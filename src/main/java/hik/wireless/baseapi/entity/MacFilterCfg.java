/*
 * Gson model of a MAC filter list, where each entry wraps a device name and a MAC, plus a helper
 * that turns a BlackList into BlackListBean items.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;
import com.hikvision.router.network.net.bean.router.BlackList;

import hik.wireless.baseapi.bean.BlackListBean;

import java.util.ArrayList;
import java.util.List;

public class MacFilterCfg {
    @SerializedName("MacFilterlist")
    public List<MacFilterlistBean> macFilterList;

    public static class MacFilterlistBean {
        @SerializedName("MacFilter")
        public MacFilterBean macFilter;

        public static class MacFilterBean {
            @SerializedName("deviceName")
            public String deviceName;
            @SerializedName("macFilter")
            public String mac;
        }
    }

    /**
     * Always returns a new list. It is empty when blackList is null; otherwise it has one
     * BlackListBean per black_mac entry, in the same order and with duplicates kept.
     */
    public static ArrayList<BlackListBean> buildTdRouBlackList(BlackList blackList) {
        ArrayList<BlackListBean> blackListBeen = new ArrayList<>();
        blackListBeen.clear();
        if (blackList != null) {
            for (BlackList.BlackListMac mac : blackList.black_mac) {
                BlackListBean info = new BlackListBean(mac.dev_name, mac.mac);
                blackListBeen.add(info);
            }

        }
        return blackListBeen;
    }
}
