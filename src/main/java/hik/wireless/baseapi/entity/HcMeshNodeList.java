/*
 * Holds a list of mesh node entries in the JSON shape Gson reads under NodeInfoList, where each
 * list item wraps one NodeInfo object. It is filled either by Gson through the no-argument
 * constructor or by converting a MeshNodeList. That conversion copies each node field by field
 * into a new entry and turns role and status into strings. A converted entry carries only serial
 * number, role, status, location and led, and the remaining reference fields of NodeInfoBean stay
 * null.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;
import com.hikvision.router.network.net.bean.MeshNodeList;

import java.util.ArrayList;
import java.util.List;

public class HcMeshNodeList {

    @SerializedName("NodeInfoList")
    public List<NodeInfoListBean> nodeList;

    @Override
    public String toString() {
        return "HcMeshNodeList{" +
                "nodeList=" + nodeList +
                '}';
    }

    /**
     * Always allocates a new list and appends one entry per node, in the order getNode yields
     * them; an empty node list gives an empty but non-null nodeList.
     */
    public HcMeshNodeList(MeshNodeList meshNodeList) {
        nodeList = new ArrayList<>();
        for (MeshNodeList.MxpInfo info : meshNodeList.getNode()) {
            NodeInfoListBean nodeInfoListBean = new NodeInfoListBean();
            NodeInfoListBean.NodeInfoBean nodeInfoBean = new NodeInfoListBean.NodeInfoBean();
            nodeInfoBean.serialNumber = info.serialNum;
            // Appending to an empty string turns role and status into text, for example a value of
            // 1 becomes "1", so they fit the String fields.
            nodeInfoBean.role = info.role + "";
            nodeInfoBean.onlineStatus = info.status + "";
            nodeInfoBean.location = info.location;
            nodeInfoBean.led = info.led;
            nodeInfoListBean.nodeInfo = nodeInfoBean;
            nodeList.add(nodeInfoListBean);
        }

    }

    /**
     * Creates an empty instance for Gson or other callers; nodeList stays null here, unlike the
     * converting constructor, which always allocates it.
     */
    public HcMeshNodeList() {

    }

    /**
     * Matches JSON where each list item is an object with a single NodeInfo key.
     */
    public static class NodeInfoListBean {
        @SerializedName("NodeInfo")
        public NodeInfoBean nodeInfo;

        @Override
        public String toString() {
            return "NodeInfoListBean{" +
                    "nodeInfo=" + nodeInfo +
                    '}';
        }

        public static class NodeInfoBean {
            @SerializedName("serialNumber")
            public String serialNumber;
            @SerializedName("role")
            public String role;
            @SerializedName("onlineStatus")
            public String onlineStatus;
            @SerializedName("location")
            public String location;
            @SerializedName("led")
            public int led;
            @SerializedName("mode")
            public String mode;
            @SerializedName("fwVersion")
            public String fwVersion;
            @SerializedName("ipAddress")
            public String ipAddress;
            /**
             * Filled only from JSON; the converting constructor leaves it null.
             */
            @SerializedName("assocList")
            public List<AssocListBean> assocList;
            @SerializedName("ethAddressL")
            public String ethAddressL;
            @SerializedName("ethAddressR")
            public String ethAddressR;
            @SerializedName("bssidAband")
            public String bssidAband;
            @SerializedName("bssidNband")
            public String bssidNband;

            /**
             * Prints serialNumber through assocList but not ethAddressL, ethAddressR, bssidAband
             * or bssidNband, and the trailing newline puts each node on its own line when nodeList
             * is printed.
             */
            @Override
            public String toString() {
                return "NodeInfoBean{" +
                        "serialNumber='" + serialNumber + '\'' +
                        ", role='" + role + '\'' +
                        ", onlineStatus='" + onlineStatus + '\'' +
                        ", location='" + location + '\'' +
                        ", led=" + led +
                        ", mode='" + mode + '\'' +
                        ", fwVersion='" + fwVersion + '\'' +
                        ", ipAddress='" + ipAddress + '\'' +
                        ", assocList=" + assocList +
                        "}\n";
            }

            /**
             * One assocList item: an assocSn string, the wl2gRssi and wl5gRssi integers and a
             * wired flag; absent keys read as 0 or false.
             */
            public static class AssocListBean {
                @SerializedName("assocSn")
                public String assocSn;
                @SerializedName("wl2gRssi")
                public int wl2gRssi;
                @SerializedName("wl5gRssi")
                public int wl5gRssi;
                @SerializedName("wired")
                public boolean wired;

                @Override
                public String toString() {
                    return "AssocListBean{" +
                            "assocSn='" + assocSn + '\'' +
                            ", wl2gRssi=" + wl2gRssi +
                            ", wl5gRssi=" + wl5gRssi +
                            ", wired=" + wired +
                            '}';
                }
            }
        }
    }
}
