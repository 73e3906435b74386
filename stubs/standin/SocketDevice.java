package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hikvision.router.network.net.bean.BaseBody;
import com.hikvision.router.network.net.bean.BaseProtoBufParser;
import com.hikvision.router.network.net.bean.Header;
import com.hikvision.router.network.net.bean.DeviceAssistant;
import com.hikvision.router.network.net.bean.Login;
import com.hikvision.router.network.net.bean.MeshIdInfo;
import com.hikvision.router.network.net.bean.MeshNodeList;
import com.hikvision.router.network.net.bean.ManualNodeInfo;
import com.hikvision.router.network.net.bean.MultiVersionInfoT;
import com.hikvision.router.network.net.bean.MutliUpgradeInfo;
import com.hikvision.router.network.net.bean.MxpManageList;
import com.hikvision.router.network.net.bean.NodeLedStatus;
import com.hikvision.router.network.net.bean.NodeLocation;
import com.hikvision.router.network.net.bean.QosRule;
import com.hikvision.router.network.net.bean.SysBasicInfo;
import com.hikvision.router.network.net.bean.WlanCfgAll;
import com.hikvision.router.network.net.bean.router.RouterLogin;
import com.hikvision.router.network.net.bean.router.RouterLoginAck;
import com.hikvision.router.network.net.bean.router.UpdatePwd;
import com.hikvision.router.network.net.bean.router.WanBasicInfo;
import com.hikvision.router.network.net.bean.router.WiFiBasic;
import com.hikvision.router.network.net.data.netutil.MessageParser;
import com.hikvision.router.network.net.socket.RequestFactory;
import com.hikvision.router.network.net.udp.MeshUdpHeader;
import com.hikvision.router.network.net.udp.TlvEntry;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the router at the phone's Wi-Fi gateway that speaks the app's socket protocol
 * (local type 6, and type 7 when its basic info carries the mesh flag 1501): it listens on
 * StandIn.GATEWAY port 9002 and answers the frames of
 * com.hikvision.router.network.net.socket.RequestFactory from a small state (login password,
 * serial, basic info and module flags, the Wi-Fi of both kinds, the WAN, the mesh node list (with
 * what node commands and the mesh upgrade change in it), the guest Wi-Fi, the black list (with
 * what the access-user command changes in it, a terminal kept out with its name), the transmit power, the LED, the timed reboot, the
 * band its device assistant keeps the phone on, the smart QoS, the terminals' names (type 7: the remark
 * list) and speed limits, and
 * whatever a set command last sent for its get command), and answers the UDP discovery (search
 * on port 11112, answer to the sender's port 11111).
 * <p>
 * The router login (type 6) checks user "admin" and the login password; the mesh login (type 7)
 * checks the serial number. A wrong login is answered with code 1; a command other than the
 * logins, the password state and the basic info, sent before a login on the same connection, is
 * answered with code 18 (session lost).
 */
public final class SocketDevice {

    public static final int PORT = 9002;
    public static final int UDP_SEARCH_PORT = 11112;
    public static final String SERIAL = "TD0123456789";
    public static final String ROUTER_MODEL = "DS-3WR12-E";
    public static final String MESH_MODEL = "DS-3WMR12-E";
    public static final String SOFT_VERSION = "V1.0.0 build 240101";
    /** The firmware the mesh nodes are offered and upgraded to. */
    public static final String NEW_FIRMWARE = "V1.1.0 build 240601";
    public static final String MESH_ID = "standin-mesh";
    public static final String WIFI_SSID = "StandIn-WiFi";
    public static final String WIFI_PASSWORD = "StandIn12345";
    public static final String LAN_MAC = "02:00:00:00:06:01";
    /** Module flags reported in the basic info (see ComUtils.isFlagSet). */
    public static final int FLAG_MESH = 1501;
    public static final int FLAG_GUEST = 503;
    public static final int FLAG_LED = 701;
    public static final int FLAG_WIFI_SIGNAL = 507;

    private static final Gson gson = new Gson();
    /** What each set command stores, by the get command that reads it back. */
    private static final Map<Short, Short> setToGet = new HashMap<>();

    static {
        setToGet.put(RequestFactory.CMD_SET_WLAN_CFG, RequestFactory.CMD_GET_WLAN_CFG);
        setToGet.put(RequestFactory.CMD_SET_GUEST_CFG, RequestFactory.CMD_GET_GUEST_CFG);
        setToGet.put(RequestFactory.CMD_SET_WI_FI_BASIC, RequestFactory.CMD_GET_WI_FI_BASIC);
        setToGet.put(RequestFactory.CMD_SET_WI_FI_STRENGTH, RequestFactory.CMD_GET_WI_FI_STRENGTH);
        setToGet.put(RequestFactory.CMD_SET_WIRELESS_TIMER, RequestFactory.CMD_GET_WIRELESS_TIMER);
        setToGet.put(RequestFactory.CMD_SET_GUEST_INFO, RequestFactory.CMD_GET_GUEST_INFO);
        setToGet.put(RequestFactory.CMD_SET_ROUTER_LED, RequestFactory.CMD_GET_ROUTER_LED);
        setToGet.put(RequestFactory.CMD_SET_AUTO_MAINTAIN_CFG, RequestFactory.CMD_GET_AUTO_MAINTAIN_CFG);
        setToGet.put(RequestFactory.CMD_SET_HIGH_DEVICE_CFG, RequestFactory.CMD_GET_HIGH_DEVICE_CFG);
        setToGet.put(RequestFactory.CMD_SET_WAN_CFG, RequestFactory.CMD_GET_WAN_CFG);
        setToGet.put(RequestFactory.CMD_SET_WAN_BASIC_INFO, RequestFactory.CMD_GET_WAN_BASIC_INFO);
        setToGet.put(RequestFactory.CMD_SET_MAC_FILTER, RequestFactory.CMD_GET_MAC_FILTER);
        setToGet.put(RequestFactory.CMD_SET_QOS_CFG, RequestFactory.CMD_GET_QOS_CFG);
        setToGet.put(RequestFactory.CMD_SET_USR_GRP, RequestFactory.CMD_GET_USR_GRP);
        setToGet.put(RequestFactory.CMD_SET_FMLY_GRP, RequestFactory.CMD_GET_FMLY_GRP);
        setToGet.put(RequestFactory.CMD_SET_TIME_GRP, RequestFactory.CMD_GET_TIME_GRP);
    }

    private static ServerSocket server;
    private static DatagramSocket udp;
    private static final List<Socket> connections = new ArrayList<>();

    /** The held state: reply JSON by get command, plus the login password and the mesh flag. */
    private static final Map<Short, String> store = new HashMap<>();
    private static String loginPassword;
    private static boolean mesh;

    private SocketDevice() {
    }

    /** Idempotent. A port another process already holds is reported and left to that process. */
    public static synchronized void start() {
        if (store.isEmpty()) {
            reset();
        }
        if (server == null) {
            try {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getByName(StandIn.GATEWAY), PORT));
                server = socket;
                daemon("standin-socket-device", SocketDevice::acceptLoop);
            } catch (IOException e) {
                System.err.println("standin.SocketDevice: port " + PORT + " not available: " + e);
            }
        }
        if (udp == null) {
            try {
                DatagramSocket socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setBroadcast(true);
                socket.bind(new InetSocketAddress(UDP_SEARCH_PORT));
                udp = socket;
                daemon("standin-socket-discovery", SocketDevice::discoveryLoop);
            } catch (IOException e) {
                System.err.println("standin.SocketDevice: UDP port " + UDP_SEARCH_PORT + " not available: " + e);
            }
        }
    }

    /** The seeded state again (a type-6 router with the mesh flag off); open connections are closed. */
    public static synchronized void reset() {
        synchronized (connections) {
            for (Socket socket : connections) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            connections.clear();
        }
        synchronized (store) {
            store.clear();
            loginPassword = StandIn.ADMIN_PASSWORD;
            mesh = false;
            seed();
        }
    }

    /** Arrange: report the mesh flag 1501 (the app then takes the device as type 7) or not (type 6). */
    public static void setMesh(boolean on) {
        synchronized (store) {
            mesh = on;
            // the device keeps its setup (the guide done or not)
            SysBasicInfo info = basicInfo();
            info.init = SocketDevice.<SysBasicInfo>held(RequestFactory.CMD_GET_BASIC_INFO).init;
            seed(RequestFactory.CMD_GET_BASIC_INFO, info);
        }
    }

    /** Arrange: a device whose setup (the guide) is not done yet, which the app then sets up. */
    public static void setGuideDone(boolean done) {
        synchronized (store) {
            SysBasicInfo info = held(RequestFactory.CMD_GET_BASIC_INFO);
            info.init.gudie_done = done ? 1 : 0;
            seed(RequestFactory.CMD_GET_BASIC_INFO, info);
        }
    }

    public static String serial() {
        return SERIAL;
    }

    /** The router login password (type 6). */
    public static String loginPassword() {
        synchronized (store) {
            return loginPassword;
        }
    }

    /** What the device holds for a get command (e.g. RequestFactory.CMD_GET_WI_FI_BASIC), as its bean. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseProtoBufParser> T held(short getCmd) {
        synchronized (store) {
            String json = store.get(getCmd);
            Class<? extends BaseProtoBufParser> cls = MessageParser.replyClass(getCmd);
            return (T) (json == null ? newInstance(cls) : gson.fromJson(json, cls));
        }
    }

    // ---------------------------------------------------------------- state

    private static void seed() {
        seed(RequestFactory.CMD_GET_BASIC_INFO, basicInfo());

        WiFiBasic wifi = new WiFiBasic();
        wifi.sec_options = new ArrayList<>(Arrays.asList("NONE", "WPA-PSK", "WPA2-PSK", "WPA/WPA2-PSK"));
        wifi.hasDoubleband = true;
        wifi.isDoubleBandOpen = false;
        for (int type = 0; type < 2; type++) {
            WiFiBasic.WiFiDetail detail = new WiFiBasic.WiFiDetail();
            detail.type = type;
            detail.enable = 1;
            detail.ssid = type == 0 ? WIFI_SSID : WIFI_SSID + "-5G";
            detail.passwd = WIFI_PASSWORD;
            detail.sec = "WPA2-PSK";
            wifi.wifi_detail.add(detail);
        }
        seed(RequestFactory.CMD_GET_WI_FI_BASIC, wifi);

        WlanCfgAll wlan = new WlanCfgAll();
        WlanCfgAll guest = new WlanCfgAll();
        for (WlanCfgAll.MESH_WIFI_TYPE band : WlanCfgAll.MESH_WIFI_TYPE.values()) {
            boolean is2g = band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_2G;
            WlanCfgAll.WlanCfg cfg = new WlanCfgAll.WlanCfg();
            cfg.band = band;
            cfg.ssid = is2g ? WIFI_SSID : WIFI_SSID + "-5G";
            cfg.passwd = WIFI_PASSWORD;
            wlan.wlan.add(cfg);
            WlanCfgAll.WlanCfg guestCfg = new WlanCfgAll.WlanCfg();
            guestCfg.band = band;
            guestCfg.ssid = is2g ? WIFI_SSID + "-Guest" : WIFI_SSID + "-Guest-5G";
            guestCfg.passwd = WIFI_PASSWORD;
            guest.wlan.add(guestCfg);
        }
        seed(RequestFactory.CMD_GET_WLAN_CFG, wlan);
        seed(RequestFactory.CMD_GET_GUEST_CFG, guest);

        WanBasicInfo wan = new WanBasicInfo();
        WanBasicInfo.WanBasicDetail detail = new WanBasicInfo.WanBasicDetail();
        detail.inter = 1;
        detail.type = WanBasicInfo.NETWORKTYPE.DYNAMIC;
        detail.netaddr_info.ip_addr = "10.0.0.2";
        detail.netaddr_info.netmask = "255.255.255.0";
        detail.netaddr_info.gateway = "10.0.0.1";
        detail.netaddr_info.primary_dns = "10.0.0.1";
        detail.wan_status.sta = 3;
        wan.wan.add(detail);
        seed(RequestFactory.CMD_GET_WAN_BASIC_INFO, wan);
        // type 6: the WAN line detected as dynamic IP (DHCP)
        com.hikvision.router.network.net.bean.router.WanDetectType detected = new com.hikvision.router.network.net.bean.router.WanDetectType();
        detected.wan.add(new com.hikvision.router.network.net.bean.router.WanDetectType.WanDetect());
        seed(RequestFactory.CMD_GET_WAN_CONN_TYPE, detected);
        // type 6: the WAN's traffic now, 256 KB/s up and 1024 KB/s down
        com.hikvision.router.network.net.bean.router.WanRateInfo wanSpeed = new com.hikvision.router.network.net.bean.router.WanRateInfo();
        com.hikvision.router.network.net.bean.router.WanRateInfo.WanRate speed = new com.hikvision.router.network.net.bean.router.WanRateInfo.WanRate();
        speed.cur_uplink = 256;
        speed.cur_downlink = 1024;
        wanSpeed.wan.add(speed);
        seed(RequestFactory.CMD_GET_WAN_SPEED, wanSpeed);

        com.hikvision.router.network.net.bean.router.OlHostInfo hosts = new com.hikvision.router.network.net.bean.router.OlHostInfo();
        com.hikvision.router.network.net.bean.HostLists meshHosts = new com.hikvision.router.network.net.bean.HostLists();
        for (int i = 1; i <= 2; i++) {
            com.hikvision.router.network.net.bean.router.OlHostInfo.Host host = new com.hikvision.router.network.net.bean.router.OlHostInfo.Host();
            host.ip = "10.0.0.1" + i;
            host.mac = "0a:22:33:44:55:0" + i;
            host.host_name = i == 1 ? "Tablet" : "Laptop";
            host.online = 1;
            host.online_time = 600L * i;
            // the tablet on 2.4G Wi-Fi, the laptop wired
            host.access_type = i == 1 ? 10 : 0;
            hosts.host.add(host);
            // type 7: the same terminals as the mesh knows them
            com.hikvision.router.network.net.bean.HostLists.Host meshHost = new com.hikvision.router.network.net.bean.HostLists.Host();
            meshHost.ipaddr = host.ip;
            meshHost.ethaddr = host.mac;
            meshHost.name = host.host_name;
            meshHost.assoc_sn = SERIAL;
            meshHost.online = true;
            // type 7's access codes: 0 wired, 1 2.4G, 2 5G, 3 and 4 guest (type 6's 0, 10 to 13)
            meshHost.access = host.access_type == 0 ? 0 : host.access_type - 9;
            meshHost.condtion_time = host.online_time;
            meshHosts.hosts.add(meshHost);
        }
        seed(RequestFactory.CMD_GET_OL_HOST_LIST, hosts);
        seed(RequestFactory.CMD_GET_HOST_LIST, meshHosts);

        MeshIdInfo meshId = new MeshIdInfo();
        meshId.mesh_id = MESH_ID;
        seed(RequestFactory.CMD_GET_MESH_ID, meshId);

        MeshNodeList nodes = new MeshNodeList();
        MeshNodeList.MxpInfo node = new MeshNodeList.MxpInfo();
        node.serialNum = SERIAL;
        node.role = 1;
        node.mode = MESH_MODEL;
        node.fwversion = SOFT_VERSION;
        node.ipaddr = StandIn.GATEWAY;
        node.ethaddr_l = LAN_MAC;
        node.location = "Living room";
        node.led = 1;
        node.status = 1;
        nodes.node.add(node);
        seed(RequestFactory.CMD_GET_NODE_STATUS, nodes);

        // the phone asking is on 5G; the device assistant moves it to 2.4G
        DeviceAssistant assistant = new DeviceAssistant();
        assistant.conntype = 2;
        seed(RequestFactory.CMD_GET_DEV_ASSISTANT_CFG, assistant);

        // smart QoS on, for a 100 / 500 Mbps line (rates in kbps)
        QosRule qos = new QosRule();
        qos.isStatus = true;
        qos.up = 100 * 1024;
        qos.down = 500 * 1024;
        seed(RequestFactory.CMD_GET_QOS_CFG, qos);
        // type 6: a terminal's speed limit may take 1 to 1000 Mbps
        com.hikvision.router.network.net.bean.router.HandQosMaxLimit range = new com.hikvision.router.network.net.bean.router.HandQosMaxLimit();
        range.min_downlimit = 1;
        range.max_downlimit = 1000;
        range.min_uplimit = 1;
        range.max_uplimit = 1000;
        seed(RequestFactory.CMD_GET_QOS_SPEED_MAX, range);

        // LED on, timed reboot (auto maintenance) off
        com.hikvision.router.network.net.bean.router.EnergyLed led = new com.hikvision.router.network.net.bean.router.EnergyLed();
        led.status = 1;
        seed(RequestFactory.CMD_GET_ROUTER_LED, led);
        com.hikvision.router.network.net.bean.AutoMaint maint = new com.hikvision.router.network.net.bean.AutoMaint();
        maint.status = false;
        seed(RequestFactory.CMD_GET_AUTO_MAINTAIN_CFG, maint);

        // type 6: the guest Wi-Fi (off, always, no rate limit), one terminal kept out, high power
        com.hikvision.router.network.net.bean.router.GuestInfo guestInfo = new com.hikvision.router.network.net.bean.router.GuestInfo();
        for (int type = 0; type < 2; type++) {
            com.hikvision.router.network.net.bean.router.GuestInfo.GuestDetail band = new com.hikvision.router.network.net.bean.router.GuestInfo.GuestDetail();
            band.type = type;
            band.guest_ssid = WIFI_SSID + "-Guest";
            band.guest_passwd = WIFI_PASSWORD;
            band.sec = "WPA/WPA2-PSK";
            guestInfo.guest_detail.add(band);
        }
        seed(RequestFactory.CMD_GET_GUEST_INFO, guestInfo);
        com.hikvision.router.network.net.bean.router.BlackList black = new com.hikvision.router.network.net.bean.router.BlackList();
        com.hikvision.router.network.net.bean.router.BlackList.BlackListMac kept = new com.hikvision.router.network.net.bean.router.BlackList.BlackListMac();
        kept.mac = "0a:22:33:44:55:09";
        kept.dev_name = "Old phone";
        black.black_mac.add(kept);
        seed(RequestFactory.CMD_GET_RUB_BLACK_LIST, black);
        com.hikvision.router.network.net.bean.router.WiFiPower power = new com.hikvision.router.network.net.bean.router.WiFiPower();
        power.wifi_2g_power = 1;
        power.wifi_5g_power = 1;
        seed(RequestFactory.CMD_GET_WI_FI_STRENGTH, power);

        // type 7: the WAN by dynamic IP, one terminal in the MAC filter (a black list)
        com.hikvision.router.network.net.bean.WanCfg wanCfg = new com.hikvision.router.network.net.bean.WanCfg();
        wanCfg.wan.add(new com.hikvision.router.network.net.bean.WanCfg.WanPortCfg());
        seed(RequestFactory.CMD_GET_WAN_CFG, wanCfg);
        // type 7: the WAN port's addresses now, its traffic and its connection state
        com.hikvision.router.network.net.bean.WanStatus wanStatus = new com.hikvision.router.network.net.bean.WanStatus();
        com.hikvision.router.network.net.bean.WanStatus.WanPortStatus portStatus = new com.hikvision.router.network.net.bean.WanStatus.WanPortStatus();
        portStatus.ipaddr = "10.0.0.2";
        portStatus.mask = "255.255.255.0";
        portStatus.gateway = "10.0.0.1";
        portStatus.dns1 = "10.0.0.1";
        wanStatus.wan.add(portStatus);
        seed(RequestFactory.CMD_GET_WAN_STATUS, wanStatus);
        com.hikvision.router.network.net.bean.WanRate wanRate = new com.hikvision.router.network.net.bean.WanRate();
        wanRate.portRates.add(new com.hikvision.router.network.net.bean.WanRate.PortRate());
        seed(RequestFactory.CMD_GET_TRAFFIC_INFO, wanRate);
        com.hikvision.router.network.net.bean.NWanDiag wanDiag = new com.hikvision.router.network.net.bean.NWanDiag();
        com.hikvision.router.network.net.bean.NWanDiag.WanDiag diag = new com.hikvision.router.network.net.bean.NWanDiag.WanDiag();
        diag.connSta = com.hikvision.router.network.net.bean.NWanDiag.MESH_CONN_STA.CONNECTED;
        wanDiag.diags.add(diag);
        seed(RequestFactory.CMD_GET_WAN_DIAG, wanDiag);
        com.hikvision.router.network.net.bean.MacFilter filter = new com.hikvision.router.network.net.bean.MacFilter();
        com.hikvision.router.network.net.bean.MacFilter.MacRule rule = new com.hikvision.router.network.net.bean.MacFilter.MacRule();
        rule.name = "Old phone";
        rule.ethaddr = "0a:22:33:44:55:09";
        filter.rules.add(rule);
        seed(RequestFactory.CMD_GET_MAC_FILTER, filter);
    }

    private static SysBasicInfo basicInfo() {
        SysBasicInfo info = new SysBasicInfo();
        info.sn = SERIAL;
        info.mesh_id = MESH_ID;
        info.init.gudie_done = 1;
        info.product.model = mesh ? MESH_MODEL : ROUTER_MODEL;
        info.product.firm = "HIKVISION";
        info.product.soft_ver = SOFT_VERSION;
        info.supportModule = new int[16][3];
        setFlag(info.supportModule, FLAG_GUEST);
        setFlag(info.supportModule, FLAG_LED);
        setFlag(info.supportModule, FLAG_WIFI_SIGNAL);
        if (mesh) {
            setFlag(info.supportModule, FLAG_MESH);
        }
        return info;
    }

    /** The bit ComUtils.isFlagSet reads for id: word id / 100, bit id % 100. */
    private static void setFlag(int[][] flags, int id) {
        int bit = id % 100;
        flags[id / 100][bit / 32] |= 1 << (bit % 32);
    }

    private static void seed(short getCmd, Object bean) {
        store.put(getCmd, gson.toJson(bean));
    }

    private static BaseProtoBufParser newInstance(Class<? extends BaseProtoBufParser> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new BaseBody();
        }
    }

    // ---------------------------------------------------------------- TCP

    private static void acceptLoop() {
        while (true) {
            ServerSocket socket = server;
            if (socket == null) {
                return;
            }
            try {
                Socket client = socket.accept();
                synchronized (connections) {
                    connections.add(client);
                }
                daemon("standin-socket-connection", () -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: frames in, frames out, with this connection's login state. */
    private static void serve(Socket client) {
        boolean loggedIn = false;
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[Header.LENGTH];
            while (true) {
                in.readFully(head);
                ByteBuffer buffer = ByteBuffer.wrap(head);
                byte[] magic = new byte[3];
                buffer.get(magic);
                if (!Arrays.equals(magic, Header.MAGIC)) {
                    return;
                }
                buffer.get();
                short seq = buffer.getShort();
                int length = buffer.getShort() & 0xFFFF;
                short cmd = buffer.getShort();
                byte[] body = new byte[length];
                in.readFully(body);
                String json = new String(body, StandardCharsets.UTF_8);

                String reply;
                if (cmd == RequestFactory.CMD_DO_ROUTER_LOGIN || cmd == RequestFactory.CMD_DO_MESH_LOGIN) {
                    loggedIn = login(cmd, json);
                    reply = code(loggedIn ? 0 : 1);
                } else if (cmd == RequestFactory.CMD_GET_BASIC_INFO || cmd == RequestFactory.CMD_GET_PASSWD_STA
                        || loggedIn) {
                    reply = answer(cmd, json);
                } else {
                    reply = code(18);
                }
                byte[] payload = reply.getBytes(StandardCharsets.UTF_8);
                out.write(new Header(Header.VERSION, (short) payload.length, seq, cmd).toBytes());
                out.write(payload);
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection, or reset() did
        } finally {
            synchronized (connections) {
                connections.remove(client);
            }
        }
    }

    private static boolean login(short cmd, String json) {
        synchronized (store) {
            if (cmd == RequestFactory.CMD_DO_ROUTER_LOGIN) {
                RouterLogin login = gson.fromJson(json, RouterLogin.class);
                return login != null && "admin".equals(login.username) && loginPassword.equals(login.password);
            }
            Login login = gson.fromJson(json, Login.class);
            return login != null && SERIAL.equals(login.password);
        }
    }

    /** The reply JSON to a command from a logged-in connection. */
    private static String answer(short cmd, String json) {
        synchronized (store) {
            if (cmd == RequestFactory.CMD_GET_PASSWD_STA) {
                RouterLoginAck ack = new RouterLoginAck();
                ack.is_none = loginPassword.isEmpty() ? 1 : 0;
                return gson.toJson(ack);
            }
            if (cmd == RequestFactory.CMD_DO_UPDATE_PWD) {
                UpdatePwd pwd = gson.fromJson(json, UpdatePwd.class);
                if (pwd == null || !loginPassword.equals(pwd.old_pwd)) {
                    return code(1);
                }
                loginPassword = pwd.new_pwd;
                return code(0);
            }
            if (cmd == RequestFactory.CMD_SET_NODE_LOCATION || cmd == RequestFactory.CMD_SET_LED_STATUS
                    || cmd == RequestFactory.CMD_GRANT_NODE_DEL || cmd == RequestFactory.CMD_MANUAL_NODE_ADD
                    || cmd == RequestFactory.CMD_MUTLI_UPGRADE) {
                return changeNodes(cmd, json);
            }
            if (cmd == RequestFactory.CMD_GET_MUTLI_VERSION_INFO) {
                MultiVersionInfoT offer = new MultiVersionInfoT();
                for (MeshNodeList.MxpInfo node : heldNodes().node) {
                    if (!NEW_FIRMWARE.equals(node.fwversion)) {
                        MultiVersionInfoT.NewVer ver = new MultiVersionInfoT.NewVer();
                        ver.sn = node.serialNum;
                        ver.newest_fw_ver = NEW_FIRMWARE;
                        offer.new_ver.add(ver);
                    }
                }
                return gson.toJson(offer);
            }
            if (cmd == RequestFactory.CMD_SET_NICK_NAME || cmd == RequestFactory.CMD_SET_HAND_QOS) {
                return changeHosts(cmd, json);
            }
            if (cmd == RequestFactory.CMD_SET_HOST_MARKS) {
                // type 7: a terminal's new name joins the remark list in place of its old one
                com.hikvision.router.network.net.bean.DeviceMarkList.DevicMarks mark = gson.fromJson(json, com.hikvision.router.network.net.bean.DeviceMarkList.DevicMarks.class);
                com.hikvision.router.network.net.bean.DeviceMarkList marks = held(RequestFactory.CMD_GET_REMARK_LIST);
                marks.marks.removeIf(kept -> kept.ethaddr.equalsIgnoreCase(mark.ethaddr));
                marks.marks.add(mark);
                seed(RequestFactory.CMD_GET_REMARK_LIST, marks);
                return code(0);
            }
            if (cmd == RequestFactory.CMD_SET_DEV_ASSISTANT_CFG) {
                DeviceAssistant assistant = new DeviceAssistant();
                assistant.conntype = 1;
                seed(RequestFactory.CMD_GET_DEV_ASSISTANT_CFG, assistant);
                return code(0);
            }
            if (cmd == RequestFactory.CMD_DO_SYS_RESET) {
                // the factory state: the seeds again, no login password, the guide not done
                store.clear();
                seed();
                loginPassword = "";
                SysBasicInfo info = held(RequestFactory.CMD_GET_BASIC_INFO);
                info.init.gudie_done = 0;
                seed(RequestFactory.CMD_GET_BASIC_INFO, info);
                return code(0);
            }
            if (cmd == RequestFactory.CMD_SET_GUIDE_DONE) {
                SysBasicInfo info = gson.fromJson(store.get(RequestFactory.CMD_GET_BASIC_INFO), SysBasicInfo.class);
                info.init.gudie_done = 1;
                seed(RequestFactory.CMD_GET_BASIC_INFO, info);
                return code(0);
            }
            if (cmd == RequestFactory.CMD_SET_ACCESS_USER) {
                // op 0 keeps the terminal out (on the black list), op 3 lets it in again
                com.hikvision.router.network.net.bean.router.AccessUser user = gson.fromJson(json, com.hikvision.router.network.net.bean.router.AccessUser.class);
                com.hikvision.router.network.net.bean.router.BlackList black = held(RequestFactory.CMD_GET_RUB_BLACK_LIST);
                black.black_mac.removeIf(kept -> kept.mac.equalsIgnoreCase(user.mac));
                if (user.op == 0) {
                    com.hikvision.router.network.net.bean.router.BlackList.BlackListMac kept = new com.hikvision.router.network.net.bean.router.BlackList.BlackListMac();
                    kept.mac = user.mac;
                    // the terminal keeps the name it had among the online hosts (its alias first)
                    for (com.hikvision.router.network.net.bean.router.OlHostInfo.Host host : SocketDevice.<com.hikvision.router.network.net.bean.router.OlHostInfo>held(RequestFactory.CMD_GET_OL_HOST_LIST).host) {
                        if (host.mac.equalsIgnoreCase(user.mac)) {
                            kept.dev_name = host.host_alias == null || host.host_alias.isEmpty() ? host.host_name : host.host_alias;
                        }
                    }
                    black.black_mac.add(kept);
                }
                seed(RequestFactory.CMD_GET_RUB_BLACK_LIST, black);
                return code(0);
            }
            if (cmd == RequestFactory.CMD_SET_WI_FI_BASIC) {
                // type 6: its Wi-Fi set, the guide's last step, the router's guide is done
                SysBasicInfo info = held(RequestFactory.CMD_GET_BASIC_INFO);
                info.init.gudie_done = 1;
                seed(RequestFactory.CMD_GET_BASIC_INFO, info);
            }
            Short getCmd = setToGet.get(cmd);
            if (getCmd != null) {
                JsonObject stored = gson.fromJson(json.isEmpty() ? "{}" : json, JsonObject.class);
                stored.remove("resp_code");
                store.put(getCmd, gson.toJson(stored));
                return code(0);
            }
            if (MessageParser.replyClass(cmd) == BaseBody.class) {
                // the other sets and commands: accepted
                return code(0);
            }
            String stored = store.get(cmd);
            return stored != null ? stored : gson.toJson(newInstance(MessageParser.replyClass(cmd)));
        }
    }

    /** Type 6: a terminal renamed (its alias, by MAC), or its speed limit set (one rule per MAC). */
    private static String changeHosts(short cmd, String json) {
        if (cmd == RequestFactory.CMD_SET_NICK_NAME) {
            com.hikvision.router.network.net.bean.router.NickNameInfo name = gson.fromJson(json, com.hikvision.router.network.net.bean.router.NickNameInfo.class);
            com.hikvision.router.network.net.bean.router.OlHostInfo hosts = held(RequestFactory.CMD_GET_OL_HOST_LIST);
            for (com.hikvision.router.network.net.bean.router.OlHostInfo.Host host : hosts.host) {
                if (host.mac.equalsIgnoreCase(name.id)) {
                    host.host_alias = name.nickname;
                }
            }
            seed(RequestFactory.CMD_GET_OL_HOST_LIST, hosts);
            return code(0);
        }
        com.hikvision.router.network.net.bean.router.HandQosInfo limits = held(RequestFactory.CMD_GET_HAND_QOS);
        for (com.hikvision.router.network.net.bean.router.HandQosSetInfo.HandQosSetParam set : gson.fromJson(json, com.hikvision.router.network.net.bean.router.HandQosSetInfo.class).set_rule) {
            limits.rule.removeIf(rule -> rule.mac_addr.equalsIgnoreCase(set.rule.mac_addr));
            limits.rule.add(set.rule);
        }
        seed(RequestFactory.CMD_GET_HAND_QOS, limits);
        return code(0);
    }

    private static MeshNodeList heldNodes() {
        return gson.fromJson(store.get(RequestFactory.CMD_GET_NODE_STATUS), MeshNodeList.class);
    }

    /**
     * The mesh's nodes as a node is renamed, has its LED set, is deleted, joins by hand (online at
     * once), or as all of them are upgraded to NEW_FIRMWARE (the answer tells the download is done).
     */
    private static String changeNodes(short cmd, String json) {
        MeshNodeList nodes = heldNodes();
        Object reply = null;
        if (cmd == RequestFactory.CMD_MANUAL_NODE_ADD) {
            MeshNodeList.MxpInfo node = new MeshNodeList.MxpInfo();
            node.serialNum = gson.fromJson(json, ManualNodeInfo.class).serialNumMd5;
            node.mode = MESH_MODEL;
            node.fwversion = SOFT_VERSION;
            node.status = 1;
            nodes.node.add(node);
        } else if (cmd == RequestFactory.CMD_GRANT_NODE_DEL) {
            for (MxpManageList.MxpManage gone : gson.fromJson(json, MxpManageList.class).mxp) {
                nodes.node.removeIf(node -> node.serialNum.equals(gone.serialNum));
            }
        } else if (cmd == RequestFactory.CMD_MUTLI_UPGRADE) {
            MutliUpgradeInfo upgrade = new MutliUpgradeInfo();
            upgrade.download.fw_size = 1024;
            upgrade.download.recved = 1024;
            reply = upgrade;
            for (MeshNodeList.MxpInfo node : nodes.node) {
                node.fwversion = NEW_FIRMWARE;
            }
        } else if (cmd == RequestFactory.CMD_SET_NODE_LOCATION) {
            NodeLocation location = gson.fromJson(json, NodeLocation.class);
            for (MeshNodeList.MxpInfo node : nodes.node) {
                if (node.serialNum.equals(location.serialNum)) {
                    node.location = location.location;
                }
            }
        } else {
            NodeLedStatus led = gson.fromJson(json, NodeLedStatus.class);
            for (MeshNodeList.MxpInfo node : nodes.node) {
                if (node.serialNum.equals(led.serialNum)) {
                    node.led = led.lev;
                }
            }
        }
        seed(RequestFactory.CMD_GET_NODE_STATUS, nodes);
        return reply != null ? gson.toJson(reply) : code(0);
    }

    private static String code(int code) {
        BaseBody body = new BaseBody();
        body.resp_code = code;
        return gson.toJson(body);
    }

    // ---------------------------------------------------------------- UDP discovery

    private static void discoveryLoop() {
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramSocket socket = udp;
            if (socket == null) {
                return;
            }
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                if (data.length < MeshUdpHeader.LENGTH
                        || !Arrays.equals(Arrays.copyOf(data, 4), MeshUdpHeader.MAGIC)
                        || data[5] != MeshUdpHeader.TYPE_SEARCH) {
                    continue;
                }
                byte[] answer = discoveryAnswer();
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The answer: a MeshUdpHeader, then type-length-value records (see TlvParser). */
    private static byte[] discoveryAnswer() throws IOException {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        boolean isMesh;
        synchronized (store) {
            isMesh = mesh;
        }
        tlv(tlv, TlvEntry.TlvType.TYPE_BRAND, "HIKVISION".getBytes(StandardCharsets.UTF_8));
        tlv(tlv, TlvEntry.TlvType.TYPE_MODEL, (isMesh ? MESH_MODEL : ROUTER_MODEL).getBytes(StandardCharsets.UTF_8));
        tlv(tlv, TlvEntry.TlvType.TYPE_ROLE, new byte[]{1});
        tlv(tlv, TlvEntry.TlvType.TYPE_LANIP, InetAddress.getByName(StandIn.GATEWAY).getAddress());
        tlv(tlv, TlvEntry.TlvType.TYPE_DEVSSID, WIFI_SSID.getBytes(StandardCharsets.UTF_8));
        tlv(tlv, TlvEntry.TlvType.TYPE_MESHID, MESH_ID.getBytes(StandardCharsets.UTF_8));
        tlv(tlv, TlvEntry.TlvType.TYPE_SN, SERIAL.getBytes(StandardCharsets.UTF_8));
        byte[] records = tlv.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new MeshUdpHeader(MeshUdpHeader.TYPE_ANSWER, records.length).toByteArray());
        out.write(records);
        return out.toByteArray();
    }

    private static void tlv(ByteArrayOutputStream out, TlvEntry.TlvType type, byte[] value) {
        out.write(type.code);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }
}
