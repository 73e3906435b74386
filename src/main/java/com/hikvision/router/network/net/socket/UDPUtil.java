/*
 * Keeps a process-wide table of routers found by UDP discovery, keyed by their LAN IP text.
 * initNetWorkObserver starts a single UdpReceiver thread whose listener passes each parsed TLV
 * reply to addRouter. sendMeshUdpMessage starts that thread if it is not running, or asks the
 * running thread to broadcast again. Writes, clears and snapshot reads all lock the shared map.
 */
package com.hikvision.router.network.net.socket;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.hikvision.router.network.net.util.PayloadExtractor;
import com.hikvision.router.network.net.bean.CmdWhereRouteAResult;
import com.hikvision.router.network.net.bean.RouterData;
import com.hikvision.router.network.net.udp.TlvEntry;
import com.hikvision.router.network.net.udp.UdpReceiver;

import java.util.HashMap;

public class UDPUtil {
    /**
     * Static, so it is shared by every instance; keyed by address, so a later reply from the same
     * IP replaces the earlier entry.
     */
    public static HashMap<String, RouterData> routerDatas =new HashMap<>();
    public static volatile UDPUtil instance;
    public UdpReceiver searchThread=null;

    /**
     * Double-checked locking; volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static UDPUtil getInstance() {
        if (instance == null) {
            synchronized (UDPUtil.class) {
                if (instance == null)
                    instance = new UDPUtil();
            }
        }
        return instance;
    }

    public void addRouter(HashMap<TlvEntry.TlvType, TlvEntry> response) {
        // A reply without a LAN IP is dropped because the address is the map key.
        if(response.get(TlvEntry.TlvType.TYPE_LANIP)==null) return;

        // The four value bytes become an int that formatIpAddress turns into dotted text, used as
        // both the key and the CmdWhereRouteAResult address.
        String addr= Formatter.formatIpAddress(PayloadExtractor.bytesToInt(response.get(TlvEntry.TlvType.TYPE_LANIP).getValue(),false));
        CmdWhereRouteAResult rep=new CmdWhereRouteAResult(addr);

        // The literal "meshId" is kept when the TLV is missing or decodes to an empty string.
        String meshId="meshId";
        if (response.get(TlvEntry.TlvType.TYPE_MESHID) != null) {
            String meshid = new String(response.get(TlvEntry.TlvType.TYPE_MESHID).getValue());
            if (!TextUtils.isEmpty(meshid)) {
                meshId=meshid;
            }
        }
        // Serial number, SSID and model default to empty strings when their TLV is absent; present
        // values are decoded with the platform default charset.
        String sn = "";
        String ssid = "";
        if (response.get(TlvEntry.TlvType.TYPE_SN) != null) {
            sn = new String(response.get(TlvEntry.TlvType.TYPE_SN).getValue());
        }
        if (response.get(TlvEntry.TlvType.TYPE_DEVSSID) != null) {
            ssid = new String(response.get(TlvEntry.TlvType.TYPE_DEVSSID).getValue());
        }

        String model = "";
        if (response.get(TlvEntry.TlvType.TYPE_MODEL) != null) {
            model = new String(response.get(TlvEntry.TlvType.TYPE_MODEL).getValue());
        }
        RouterData routerData=new RouterData();
        // Every router stored here is marked local and online.
        routerData.setMesh(meshId).setSn(sn).setLocal(true).setSsid(ssid)
                .setFirm(model).setOnline(true).setAddr(rep);
        synchronized (routerDatas) {
            routerDatas.put(addr,routerData);
        }
    }
    public void clearRouterDatas(){
        if(routerDatas!=null) {
            synchronized (routerDatas) {
                routerDatas.clear();
            }
        }
    }
    public HashMap<String, RouterData> getRouterDatas(){
        synchronized (routerDatas) {
            // A shallow copy: callers can change keys freely, but the RouterData objects are the
            // same ones held in the table.
            return (HashMap<String, RouterData>) routerDatas.clone();
        }
    }

    public UDPUtil initNetWorkObserver(Context context) {
        // A live receiver is reused so a second socket is not bound to the same port.
        if(searchThread!=null&&searchThread.isAlive()){
            return this;
        }
        searchThread = new UdpReceiver(context,new UdpReceiver.ResponseListener() {
            @Override
            public void onResponse(HashMap<TlvEntry.TlvType, TlvEntry> response) {
                try {
                    // Exceptions are caught here because the receive loop only catches
                    // IOException, so anything else would end the thread.
                    addRouter(response);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        searchThread.start();
        return this;
    }
    public void stopUdpSearch() {
        // stopObserver2 also closes the socket, which unblocks a pending receive.
        if(searchThread!=null&&searchThread.isAlive())searchThread.stopObserver2();
    }


    /**
     * 发送UDP搜索广播消息
     */
    public void sendMeshUdpMessage(Context context) {
        // A newly started receiver broadcasts once when it starts, so returning avoids sending a
        // second discovery.
        if(searchThread==null||!searchThread.isAlive()) {//如果未初始化，初始化一下
            initNetWorkObserver(context);
            return;
        }
        searchThread.sendDiscovery();
    }


}
