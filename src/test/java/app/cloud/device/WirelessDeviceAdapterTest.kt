/*
 * Runs the bridge login and wireless-settings round trip against AppManager.routerApi. setUp
 * starts TestHost, makes the bridge's ip the Wi-Fi gateway and resets AppManager with the bridge's
 * SADP record. Each test then checks the returned codes and compares what the api reads back with
 * what the bridge stores.
 */
package app.cloud.device

import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import com.blankj.utilcode.util.NetworkUtils
import hik.wireless.baseapi.entity.bridge.WPA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import standin.TestHost

/**
 * The bridge (local type 5) through AppManager.routerApi, as the device list and the bridge
 * screens use it: the phone is on the bridge's management Wi-Fi, so the bridge is the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class WirelessDeviceAdapterTest {

    /**
     * A getter, so every use calls StandIn.device again instead of holding one reference.
     */
    private val bridge get() = StandIn.device(StandIn.BRIDGE)

    @Before
    fun setUp() {
        TestHost.start()
        // login below dials NetworkUtils.getGatewayByWifi rather than bridge.ip, so the gateway
        // must be set before any login.
        TestHost.gatewayAt(bridge.ip)
        // the bridge as SADP finds it, chosen in the device list
        val dev = SadpDeviceInfo(bridge.model, bridge.sadpType, bridge.serial, bridge.ip, bridge.port,
            bridge.mac, "", true, StandIn.BRIDGE, 1, "")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
    }

    /** MainDeviceListViewModel.loginBridge / BriInitActivateModel.login: the code the screens check. */
    private fun login(psd: String): Int {
        val ret = AppManager.instance.routerApi.addStaProfile(NetworkUtils.getGatewayByWifi(), 8000, "admin", psd)
        // A negative ret is answered with the value of routerApi.saveConfig(), which the first
        // test expects to be 1 for a wrong password.
        return if (ret >= 0) 0 else AppManager.instance.routerApi.saveConfig()
    }

    @Test
    fun loginWithWrongPasswordFailsAsWrongPasswordAndRightOneSucceeds() {
        assertEquals(1, login("wrong-password"))
        assertEquals(0, login(StandIn.ADMIN_PASSWORD))
    }

    @Test
    fun wirelessSettingsWrittenAreReadBackAndHeldByTheBridge() {
        assertEquals(0, login(StandIn.ADMIN_PASSWORD))
        val api = AppManager.instance.routerApi
        // BriToolWiFiSetModel.requestWirelessCfg, then BriToolWiFiSetActivity.saveConfig's edits
        val wireless = api.wireless
        // Checked before the !! below, so a null fails as an assertion rather than a
        // NullPointerException.
        assertNotNull(wireless)
        wireless!!.dialUpEnabled = false
        wireless.workScene = "monitorTerminal"
        wireless.ssid = "Bridge-Camera-Side"
        wireless.wirelessSecurity.securityMode = "WPA2-personal"
        // Replaces the whole WPA block; only sharedKey is checked afterward.
        wireless.wirelessSecurity.wpa = WPA().apply {
            algorithmType = ""
            sharedKey = "NewBridgeKey1"
            wpaKeyLength = ""
        }
        wireless.hideSsid = true
        wireless.channelConfig.width = "40"
        wireless.channelConfig.autoWidth = "40"
        wireless.channelConfig.channel = "157"
        wireless.channelConfig.autoChannel = "157"
        assertEquals(0, api.setWireless(wireless))

        // Fetched before saveConfig runs, so these checks see what setWireless left, while
        // saveConfig's own 0 is asserted separately.
        val read = api.wireless!!
        assertEquals(0, api.saveConfig())
        assertEquals("Bridge-Camera-Side", read.ssid)
        assertEquals("monitorTerminal", read.workScene)
        assertEquals("NewBridgeKey1", read.wirelessSecurity.wpa.sharedKey)
        assertEquals("157", read.channelConfig.channel)
        assertEquals("40", read.channelConfig.width)
        assertTrue(read.hideSsid)
        assertEquals(false, read.dialUpEnabled)

        // Read from the bridge's stored document rather than the api, so a value held only in the
        // client-side object would fail.
        val held = bridge.document("/ISAPI/System/Network/interfaces/2/wireless")
        assertTrue(held, held.contains("<ssid>Bridge-Camera-Side</ssid>"))
        assertTrue(held, held.contains("<sharedKey>NewBridgeKey1</sharedKey>"))
    }
}
