package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hikvision.netsdk.HCNetSDK;

import app.net.ApiClient;
import hik.wireless.baseapi.cloud.CloudRequest;

/**
 * Stands in for the hosts around the app, all on this machine: the LAN devices (one per kind:
 * router, mesh router, AC/AP controller, wireless bridge, and a second AC, a wireless hub; see
 * StandInDevice), the cloud (StandInCloud, a local HTTP server) and the socket device of the
 * gateway (SocketDevice).
 * start() brings them up and points the app's one host setting (CloudRequest.baseUrl) at the
 * local cloud.
 */
public final class StandIn {

    public static final String SSID = "StandIn-WiFi";
    public static final String BSSID = "02:00:00:00:01:00";
    public static final String GATEWAY = "127.0.0.1";
    public static final String PHONE_IP = "127.0.0.100";
    public static final String ADMIN_PASSWORD = "Admin12345";
    public static final String ACCOUNT_PHONE = "13800000000";
    public static final String ACCOUNT_PASSWORD = "Standin123!";
    /** A login token of the account that is valid after reset() (tests may store it as key_token). */
    public static final String ACCOUNT_TOKEN = "standin-token-0";

    public static final int ROUTER = 1;
    public static final int MESH = 2;
    public static final int ACAP = 3;
    public static final int BRIDGE = 5;

    private static final String[] KINDS = {"router", "mesh", "acap", "bridge"};

    private static Map<Integer, StandInDevice> devices;
    /** The two APs of the stand-in AC's AP list, on their own IPs (data in standin/ap). */
    private static List<StandInDevice> aps;
    /** The second AC, a wireless hub (ZD-WS40-H; data in standin/acap/hub, then standin/acap). */
    private static StandInDevice hub;
    private static StandInCloud cloud;

    private StandIn() {
    }

    /** Idempotent: devices, cloud server, socket device, alarm channel, host setting. */
    public static synchronized void start() {
        if (devices == null) {
            Map<Integer, StandInDevice> map = new LinkedHashMap<>();
            for (String kind : KINDS) {
                StandInDevice device = new StandInDevice(kind);
                map.put(device.type, device);
            }
            devices = map;
            aps = Collections.unmodifiableList(java.util.Arrays.asList(
                    new StandInDevice("ap", "ap1.properties"), new StandInDevice("ap", "ap2.properties")));
            hub = new StandInDevice("acap", "hub.properties");
        }
        if (cloud == null) {
            cloud = new StandInCloud();
            cloud.start();
        }
        com.hikvision.netsdk.AlarmChannel.install();
        SocketDevice.start();
        CloudRequest.baseUrl = cloud.url();
        ApiClient.instance = null;
    }

    /** Every stand-in back to its seeded state. */
    public static synchronized void reset() {
        start();
        for (StandInDevice device : devices.values()) {
            device.reset();
        }
        for (StandInDevice ap : aps) {
            ap.reset();
        }
        hub.reset();
        HCNetSDK.getInstance().standInReset();
        cloud.reset();
        com.hikvision.netsdk.AlarmChannel.reset();
        SocketDevice.reset();
    }

    public static synchronized StandInDevice device(int localType) {
        start();
        return devices.get(localType);
    }

    /** Every device on the home Wi-Fi: one of each kind, then the hub. */
    public static synchronized List<StandInDevice> devices() {
        start();
        List<StandInDevice> all = new ArrayList<>(devices.values());
        all.add(hub);
        return Collections.unmodifiableList(all);
    }

    /** AP n (1 or 2) of the stand-in AC's AP list. */
    public static synchronized StandInDevice ap(int n) {
        start();
        return aps.get(n - 1);
    }

    /** The device (or AP of the AC) at ip:port, or null. */
    public static synchronized StandInDevice deviceAt(String ip, int port) {
        List<StandInDevice> all = new ArrayList<>(devices());
        all.addAll(aps);
        for (StandInDevice device : all) {
            if (device.ip.equals(ip) && device.port == port) {
                return device;
            }
        }
        return null;
    }

    /**
     * The device with this serial: the full serial SADP reports, or the short serial (its last 9
     * characters) the cloud uses. Null if none.
     */
    public static synchronized StandInDevice deviceBySerial(String serial) {
        if (serial == null || serial.isEmpty()) {
            return null;
        }
        for (StandInDevice device : devices()) {
            if (device.serial.equals(serial) || device.cloudSerial().equals(serial)) {
                return device;
            }
        }
        return null;
    }

    public static synchronized String cloudUrl() {
        start();
        return cloud.url();
    }

    public static synchronized StandInCloud cloud() {
        start();
        return cloud;
    }

    /** The last SMS code the cloud sent to this phone, or null. */
    public static String smsCode(String phone) {
        return cloud().smsCode(phone);
    }
}
