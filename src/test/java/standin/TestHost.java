package standin;

import app.core.AppManager;
import app.sadp.SadpDevJsonInfo;
import app.sadp.SadpDeviceInfo;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The test host: brings the stand-ins up in their seeded state (StandIn.start, StandIn.reset) and
 * puts the Robolectric phone's Wi-Fi on the stand-in network: Wi-Fi on and connected as the active
 * network, SSID StandIn.SSID, BSSID StandIn.BSSID, phone IP StandIn.PHONE_IP, DHCP gateway
 * 127.0.0.1; the location and sensor permissions that the device list asks for granted and
 * location on (Android gives SSID and BSSID only then); utilcode's Utils on this test's
 * Application; the phone's external storage mounted. Call start() in each test's @Before.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void start() {
        Screens.closeAll();
        // and the loading dialog that one of them may have left up
        app.span.LoadingDialogManager.dismiss();
        // and its snackbar (utilcode keeps the last one for the JVM; a screen shows its text in it)
        com.blankj.utilcode.util.SnackbarUtils.dismiss();
        retrofitAnswersOnMainThread();
        StandIn.start();
        StandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application for each test; utilcode keeps the first one it saw
        Utils.init(app);
        // ARouter too (CustomApp's ARouter.init acts once a JVM), and navigation() without a
        // context starts activities from it: point it at this test's Application
        ARouter.getInstance().destroy();
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BODY_SENSORS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
                Manifest.permission.INTERNET);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        joinWifi(StandIn.SSID, StandIn.BSSID, StandIn.GATEWAY);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifiNet);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNet);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // the phone is on this Wi-Fi, as the device list records it: CustomApp's network watch
        // then keeps the current session
        AppManager.instance.setDevSn(StandIn.BSSID);
    }

    /** The phone is on the Wi-Fi of that name and BSSID, whose DHCP gives it that gateway. */
    public static void joinWifi(String ssid, String bssid, String gateway) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(ssid);
        shadowInfo.setBSSID(bssid);
        shadowInfo.setMacAddress("02:00:00:00:00:64");
        shadowInfo.setInetAddress(address(StandIn.PHONE_IP));
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        shadowInfo.setRssi(-40);
        shadowInfo.setLinkSpeed(866);
        shadowInfo.setFrequency(5180);
        shadowInfo.setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        gatewayAt(gateway);
    }

    /** The Wi-Fi's DHCP gives the phone this gateway (a bridge's address, where the phone joined it). */
    public static void gatewayAt(String ip) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = intAddress(ip);
        dhcp.ipAddress = intAddress(StandIn.PHONE_IP);
        dhcp.netmask = intAddress("255.0.0.0");
        dhcp.serverAddress = intAddress(ip);
        dhcp.dns1 = intAddress(ip);
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /**
     * The phone as a user comes back to it: consent given before, no account signed in, no device
     * password saved, and the gateway query's dispatcher as a new process has it (its work thread
     * ended with the last test).
     */
    public static void consentGivenNothingSaved() {
        SPUtils.getInstance().put("key_set_privacy", true);
        SPUtils.getInstance().remove("key_token");
        for (StandInDevice device : StandIn.devices()) {
            SPUtils.getInstance().remove("key_device_Info" + device.serial);
        }
        if (app.router.config.RequestDispatcher.instance != null) {
            app.router.config.RequestDispatcher.instance.release();
        }
    }

    /**
     * The signed-in account's device as MainDeviceListViewModel builds it from the cloud device
     * list, tapped there: the device list's cloud branch, so the app reaches it through the cloud.
     */
    public static void chooseInCloud(StandInDevice device, String name) {
        SPUtils.getInstance().put("key_token", StandIn.ACCOUNT_TOKEN);
        SadpDeviceInfo dev = new SadpDeviceInfo(device.model, device.model, device.cloudSerial(), "", 0, "", "",
                true, device.type, true, 2, name);
        AppManager.instance.resetApi(new SadpDevJsonInfo(dev));
        AppManager.instance.setCurDevIsCloud(true);
        AppManager.instance.setCloudUser(dev.serialNo);
    }

    /**
     * On the phone Retrofit picks its Android platform (VM "Dalvik") and calls back on the main
     * thread; under the JVM it would call back on OkHttp's threads. Its platform is chosen once,
     * when the class is first used: that happens here, with the phone's VM name.
     */
    private static void retrofitAnswersOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static InetAddress address(String ip) {
        try {
            return InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An IPv4 address as Android's DhcpInfo and WifiInfo keep it (first octet in the low byte). */
    private static int intAddress(String ip) {
        byte[] b = address(ip).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }
}
