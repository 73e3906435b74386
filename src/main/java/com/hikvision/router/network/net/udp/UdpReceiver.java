/*
 * A thread that broadcasts a discovery packet and then listens for router replies. Its socket is
 * bound to local port 11111 with address reuse and broadcast enabled. Packets go to the Wi-Fi
 * subnet broadcast address on port 11112. Each reply from another host is passed through
 * PayloadExtractor.stripHeader with 12, then parsed by TlvParser and handed to the listener.
 * stopObserver2 interrupts the thread, drops the listener and closes the socket, so a blocked
 * receive fails and the loop sees the interrupt.
 */
package com.hikvision.router.network.net.udp;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.hikvision.router.network.net.util.PayloadExtractor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;

public class UdpReceiver extends Thread {
    public DatagramSocket socket;
    public ResponseListener listener;
    public Context context;
    public String TAG = UdpReceiver.class.getCanonicalName();
    public UdpReceiver(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
        // A failure here is only printed; sendBroadcast calls initSocket again before each send.
        try {
            initSocket();
        }catch (SocketException e){
            e.printStackTrace();
        }
    }
    private InetAddress getBroadcastAddress() throws IOException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) (broadcast >> k * 8);
        }
        return InetAddress.getByAddress(quads);
    }


    public final void sendBroadcast(byte[] buffer) {
        try {
            Log.i(TAG,"sendBroadcastData"+ Arrays.toString(buffer));
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length, getBroadcastAddress(), 11112);
            // Reopens the socket if stopObserver2 closed it or construction failed.
            initSocket();
            socket.send(packet);
        } catch (Exception e) {
            Log.e(TAG,""+e.toString());
            e.printStackTrace();
        }
    }
    private void initSocket() throws SocketException {
        if (socket == null || socket.isClosed()) {
            Log.i(TAG, "initDatagramSocket()");
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            // setReuseAddress only takes effect before binding, which is why the socket is created
            // unbound.
            socket.bind(new InetSocketAddress(11111));
            socket.setBroadcast(true);
        }
    }
    public final void sendDiscovery() {
        Thread sendingThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // 设置内容
                MeshUdpHeader header = (new MeshUdpHeader());
                sendBroadcast(header.toByteArray());
            }
        });
        try {
            sendingThread.start();
            // Waits at most 500 ms; the caller continues even if the send has not finished.
            sendingThread.join(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public final void stopObserver2() {
        this.interrupt();
        Log.i(TAG, "stopObserver()");
        // Cleared so that a packet arriving during shutdown is not delivered; run copies the field
        // to a local before calling it.
        listener=null;
        if(socket!=null) {
            socket.close();
        }
    }

    @Override
    public void run() {

        // The first discovery is sent as soon as the thread starts.
        sendBroadcast(new MeshUdpHeader().toByteArray());

        while (!this.isInterrupted()) {
            // A fresh zero-filled buffer per packet; datagrams longer than 1024 bytes are
            // truncated.
            byte[] buffer = new byte[1024];
            try {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);  //接收数据报
                    // With no socket, stopObserver2 sets the interrupt flag, so the loop exits on
                    // its next check.
                    if (socket == null) {
                        stopObserver2();
                        continue;
                    }
                    socket.receive(packet);
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    // The device IP is stored low octet first; the leading "/" matches the
                    // "/a.b.c.d" form of InetAddress.toString, so the device's own broadcast is
                    // skipped.
                    String ip = "/" + String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                            (ipAddress >> 16 & 0xff), (ipAddress >>> 24));
                    if (ip.equalsIgnoreCase(packet.getAddress().toString())) {
                        Log.e(TAG, "own message - do nothing");
                        continue;
                    }
                    Log.i(TAG, "Receive message from" + packet.getAddress().toString());

                    // getData returns the whole 1024-byte buffer, not just the received length, so
                    // the unused bytes are zeros that TlvParser's two-zero rule stops on.
                    HashMap<TlvEntry.TlvType, TlvEntry> response = TlvParser.parse(PayloadExtractor.stripHeader(packet.getData(),12));

                    // 解析信息ip地址
                    String address = packet.getAddress().toString();

                        // 调用接口
                        ResponseListener currentListener = listener;
                        // The local copy keeps a concurrent stopObserver2 from nulling the
                        // listener between the check and the call.
                        if (currentListener != null) {
                            currentListener.onResponse(response);
                        }
                }
                catch (SocketTimeoutException e) {
                    Log.e(TAG, "listenForResponses Receive timed out");
                }
            } catch (IOException e) {
                // 当前的socket的关闭在此处会报错
                e.printStackTrace();
            }
        }
    }

    public interface ResponseListener {
        void onResponse(HashMap<TlvEntry.TlvType, TlvEntry> map);
    }
}
