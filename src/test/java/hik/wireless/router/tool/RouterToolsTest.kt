/*
 * Exercises each router tool screen against StandIn.ROUTER after a LAN login, checking both the
 * ISAPI documents the router then holds and the snackbar text a screen shows when it refuses
 * input. setUp logs in before every test and clears the advanced Wi-Fi flag; one test sets the
 * flag itself and another waits for the home screen to set it. Most tests open a screen by route,
 * wait for a loaded value, edit, save, confirm and poll the router. Screens reached by clicks
 * inside another screen are found with Screens.waitForStart and built with Screens.open.
 */
package hik.wireless.router.tool

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.blankj.utilcode.util.SnackbarUtils
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import app.router.config.RequestDispatcher
import com.hikvision.hikwifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import standin.Screens
import standin.Screens.click
import standin.Screens.waitUntil
import standin.StandIn
import standin.StandInDevice
import standin.TestHost

/**
 * The router tools of the tools tab (router.md §1.4) on the stand-in router (local type 1 on the
 * LAN, through the device SDK), each opened from its route as the grid opens it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RouterToolsTest {

    /**
     * A getter, so StandIn.device is asked again on each use rather than kept in a field.
     */
    private val router: StandInDevice get() = StandIn.device(StandIn.ROUTER)

    @Before
    fun setUp() {
        TestHost.start()
        RequestDispatcher.instance?.release()
        ToolHost.loginLan(router)
        // a router's home sets this from its capabilities; these tools start from the login
        AppManager.AppSettings.advancedWifiSupported = false
    }

    @Test
    fun ledAndTimedRebootSwitchesAreHeldByTheRouter() {
        val led = Screens.open("/router/tool_led_activity")
        val ledSwitch = led.findViewById<Switch>(R.id.led_switch)
        waitUntil("the LED state") { ledSwitch.isChecked }
        click(ledSwitch)
        waitUntil("the LED off on the router") { router.document("/ISAPI/Transfers/Routers/indicatorLightCfg")!!.contains("\"enable\":false") }
        // The switch must also read off once the router holds the change.
        waitUntil("the switch off") { !ledSwitch.isChecked }

        val timer = Screens.open("/router/tool_timer_launch_activity")
        val timerSwitch = timer.findViewById<Switch>(R.id.timer_launch_switch)
        waitUntil("the loaded state") { !timerSwitch.isPressed }
        click(timerSwitch)
        waitUntil("the timed reboot on the router") { router.document("/ISAPI/System/systemMaintenanceCfg")!!.contains("\"enable\":true") }
        // A fresh timer screen must read the enabled state back from the router; the wait runs
        // inside let before the assertion.
        assertTrue(Screens.open("/router/tool_timer_launch_activity").findViewById<Switch>(R.id.timer_launch_switch).let { s -> waitUntil("reload") { s.isChecked }; s.isChecked })
    }

    @Test
    fun netInfoShowsTheWanTheRouterHolds() {
        val info = Screens.open("/router/tool_net_info_activity")
        // The address, mask and gateway must match the WAN the router holds.
        waitUntil("the WAN address") { info.findViewById<TextView>(R.id.net_ip_txt).text.toString() == "192.168.100.20" }
        assertEquals("255.255.255.0", info.findViewById<TextView>(R.id.net_subnet_mask_txt).text.toString())
        assertEquals("192.168.100.1", info.findViewById<TextView>(R.id.net_gateway_txt).text.toString())
    }

    @Test
    fun wifiNameSavedIsHeldAndAShortPasswordRefused() {
        val wifi = Screens.open("/router/tool_wifi_cfg_activity")
        val name = wifi.findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name") { name.text.toString() == "StandIn-WiFi" }
        // A 7-character password is refused with the short-password message straight after save,
        // with no dialog and no wait.
        wifi.findViewById<EditText>(R.id.wifi_24g_psd).setText("1234567")
        click(wifi.findViewById(R.id.save_btn))
        assertEquals(wifi.getString(R.string.com_err_wifi_psd_short), snackbar())

        // A 9-character password passes; the name and password must then both appear in
        // bssParaCfg.
        wifi.findViewById<EditText>(R.id.wifi_24g_psd).setText("Wifi12345")
        name.setText("Home-Router")
        click(wifi.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the Wi-Fi held by the router") { router.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Home-Router") }
        assertTrue(router.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Wifi12345"))
    }

    @Test
    fun advancedWifiOfferedByTheRouterCapabilitiesIsSavedWithTheWifi() {
        val home = Screens.open("/router/wireless_main_activity")
        // setUp cleared the flag, so this waits until the home screen has read the router's
        // capabilities and set it again.
        waitUntil("the router's capabilities") { AppManager.AppSettings.isAdvancedWifiSupported() }
        // Dismisses a dialog the home screen may show, if any, before switching to the tools tab.
        ShadowDialog.getLatestDialog()?.dismiss()
        home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.rou_navigation_tool
        // Idling the paused main looper lets the tab change take effect before the grid is laid
        // out.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val grid = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.set_grid_view)
        Screens.layout(grid)
        // Clicks the grid cell whose label is the Wi-Fi settings title, as a user would, rather
        // than opening the route directly.
        click((0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_tool_text).text == home.getString(R.string.com_title_wifi_cfg) })
        val wifi = Screens.open(Screens.waitForStart("the Wi-Fi settings"), Activity::class.java)
        val entry = wifi.findViewById<View>(R.id.advanced_setting_layout_5g)
        // The 5 GHz advanced entry becomes visible only once the screen offers advanced settings.
        waitUntil("the advanced entry") { entry.visibility == View.VISIBLE }
        click(entry)
        val asked = Screens.waitForStart("the advanced settings")
        val advanced = Screens.open(asked, Activity::class.java)
        assertTrue(!advanced.isFinishing && advanced.findViewById<View>(R.id.twt_layout_5g).visibility == View.VISIBLE)
        advanced.onBackPressed()
        // Robolectric does not deliver the finished screen's result by itself, so receiveResult
        // hands its code and intent to the Wi-Fi screen.
        shadowOf(wifi).receiveResult(asked, shadowOf(advanced).resultCode, shadowOf(advanced).resultIntent)
        wifi.findViewById<EditText>(R.id.wifi_24g_edit).setText("Advanced-Router")
        click(wifi.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        // the seed is laid out over lines: the app writes it back in one
        waitUntil("the advanced settings held by the router") { router.document("/ISAPI/IoTGateway/Routers/bssAdvancedCfg")!!.startsWith("{\"BssAdvancedCfg\":[{") }
        waitUntil("the Wi-Fi held by the router") { router.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Advanced-Router") }
    }

    @Test
    fun wifiIsSavedAloneWhenTheAdvancedSettingsDidNotLoad() {
        // Sets the flag directly instead of through the home screen, so the Wi-Fi screen tries to
        // load the advanced settings.
        AppManager.AppSettings.advancedWifiSupported = true
        // one band where two are expected: the screen keeps no advanced settings
        router.putDocument("/ISAPI/IoTGateway/Routers/bssAdvancedCfg", "{\"BssAdvancedCfg\":[{\"frequencyBand\":\"2.4\"}]}")
        val wifi = Screens.open("/router/tool_wifi_cfg_activity")
        val name = wifi.findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name") { name.text.toString() == "StandIn-WiFi" }
        name.setText("Plain-Router")
        click(wifi.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        // The save must still store the plain Wi-Fi settings even though no advanced settings were
        // loaded.
        waitUntil("the Wi-Fi held by the router") { router.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Plain-Router") }
    }

    @Test
    fun lanAddressSavedAndOneInTheWanSegmentRefused() {
        val lan = Screens.open("/router/tool_wireless_lan_activity")
        val ip = lan.findViewById<EditText>(R.id.lan_ip)
        waitUntil("the LAN address") { ip.text.toString() == "192.168.1.1" }
        // the WAN that the address is checked against comes in its own answer
        val model = androidx.lifecycle.ViewModelProvider(lan as androidx.lifecycle.ViewModelStoreOwner)
            .get(hik.wireless.router.ui.tool.lan.RouToolLanViewModel::class.java)
        // The WAN check needs this answer, so the test waits for the LiveData to hold a non-empty
        // value.
        waitUntil("the WAN") { !model.getWanInfoLiveData().value.isNullOrEmpty() }
        ip.setText("192.168.100.5")
        click(lan.findViewById(R.id.lan_save_btn))
        assertEquals(lan.getString(R.string.com_ip_wanip_not_same_segment, "192.168.100.20"), snackbar())

        ip.setText("192.168.2.1")
        click(lan.findViewById(R.id.lan_save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the LAN address held by the router") { router.document("/ISAPI/System/Network/interfaces/1/ipAddress")!!.contains("192.168.2.1") }
    }

    @Test
    fun adminPasswordChangedAndTheSameOrAWrongOldOneRefused() {
        val psd = Screens.open("/router/tool_admin_psd_activity")
        psd.findViewById<EditText>(R.id.old_psd_edit).setText(StandIn.ADMIN_PASSWORD)
        psd.findViewById<EditText>(R.id.new_psd_edit).setText(StandIn.ADMIN_PASSWORD)
        psd.findViewById<EditText>(R.id.sure_psd_edit).setText(StandIn.ADMIN_PASSWORD)
        click(psd.findViewById(R.id.save_btn))
        // A new password equal to the old one is refused straight after save.
        assertEquals(psd.getString(R.string.com_err_new_pwd_equal_old), snackbar())

        psd.findViewById<EditText>(R.id.old_psd_edit).setText("Wrong12345")
        psd.findViewById<EditText>(R.id.new_psd_edit).setText("Newpass123!")
        psd.findViewById<EditText>(R.id.sure_psd_edit).setText("Newpass123!")
        click(psd.findViewById(R.id.save_btn))
        // This refusal is polled for rather than read at once; runCatching turns a failed read
        // into null, so the poll continues.
        waitUntil("the old password refused") { runCatching { snackbar() }.getOrNull() == psd.getString(R.string.com_err_old_pwd) }

        // Only the old password is corrected; the new and confirmation fields still hold
        // Newpass123!.
        psd.findViewById<EditText>(R.id.old_psd_edit).setText(StandIn.ADMIN_PASSWORD)
        click(psd.findViewById(R.id.save_btn))
        waitUntil("the new password on the router") { router.password() == "Newpass123!" }
    }

    @Test
    fun deviceDetailsRenameShowQrCodeAndCloudInfo() {
        val details = Screens.open("/router/tool_wireless_dev_details_activity")
        // The details screen is loaded once it shows the router's model, and the serial must match
        // too.
        waitUntil("the model") { details.findViewById<TextView>(R.id.dev_model_text).text.toString() == router.model }
        assertEquals(router.serial, details.findViewById<TextView>(R.id.serial_num_text).text.toString())
        click(details.findViewById(R.id.dev_name_layout))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.com_edit).setText("Study router")
        click(dialog.findViewById(R.id.ok_btn))
        // The rename dialog's name must reach the router's deviceInfo document.
        waitUntil("the name held by the router") { router.document("/ISAPI/System/deviceInfo")!!.contains("Study router") }

        click(details.findViewById(R.id.two_dimensional_code_layout))
        val qr = Screens.open(Screens.waitForStart("the QR code"), Activity::class.java)
        // The QR screen is ready once its image holds a BitmapDrawable.
        waitUntil("the QR code") { qr.findViewById<ImageView>(R.id.two_dimensional_img).drawable is BitmapDrawable }

        val cloud = Screens.open("/router/tool_wireless_ezviz_cloud_activity")
        // The cloud screen must show the router's verification code and a non-empty server
        // address.
        waitUntil("the verification code") { cloud.findViewById<TextView>(R.id.operation_code_text).text.toString() == router.verificationCode }
        assertTrue(cloud.findViewById<TextView>(R.id.server_ip_text).text.isNotEmpty())
    }

    @Test
    fun firmwareUpdateRunsToTheEndOnTheRouter() {
        val update = Screens.open("/router/tool_dev_update_activity")
        waitUntil("the update offered") { update.findViewById<View>(R.id.update_btn).visibility == View.VISIBLE && update.findViewById<TextView>(R.id.version_tv).text.isNotEmpty() }
        click(update.findViewById(R.id.update_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        // The upgrade has started once the router holds a remoteUpgrade document.
        waitUntil("the upgrade on the router") { router.document("/ISAPI/System/remoteUpgrade") != null }
        // Advances the paused clock by 100 seconds, so delayed steps after the upgrade run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(100))
        assertEquals(hik.wireless.main.devicelist.MainDeviceListActivity::class.java.name, Screens.waitForStart("the device list after the upgrade").component?.className)
        // After the upgrade the app opens the device list and shows a toast saying the device was
        // updated and is rebooting.
        assertEquals(update.getString(R.string.com_err_connect_dev_updated_reboot), Screens.latestToastText())
    }

    @Test
    fun blacklistedTerminalRemovedLeavesTheRouter() {
        // Seeds the router with one blacklisted entry, so the list shows exactly the one row the
        // flow below expects.
        router.putDocument("/ISAPI/Transfers/Routers/macFilterCfg", "{\"MacFilterlist\":[{\"MacFilter\":{\"deviceName\":\"Old tablet\",\"macFilter\":\"0a:11:22:33:44:09\"}}]}")
        val black = Screens.open("/router/tool_blacklist_activity")
        val list = black.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.black_recycler)
        waitUntil("the blacklisted terminal") { Screens.layout(list); list.childCount == 1 }
        click(black.findViewById(R.id.edit_txt))
        click(list.getChildAt(0).findViewById(R.id.content_layout))
        click(black.findViewById(R.id.com_del_all_iv))
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { click(it) }
        waitUntil("the blacklist emptied on the router") { !router.document("/ISAPI/Transfers/Routers/macFilterCfg")!!.contains("0a:11:22:33:44:09") }
    }

    @Test
    fun wanTypeSavedIsHeldAndAnEmptyBroadbandAccountRefused() {
        val wan = Screens.open("/router/tool_net_cfg_activity")
        val type = wan.findViewById<TextView>(R.id.net_type_txt)
        waitUntil("the WAN type") { type.text.toString() == wan.getString(R.string.com_net_type_dynamic_ip) }
        click(wan.findViewById(R.id.switch_net_type_layout))
        click(wan.findViewById(R.id.sel_broad_band_layout))
        // Saving broadband with an empty account name is refused straight after save.
        click(wan.findViewById(R.id.save_btn))
        assertEquals(wan.getString(R.string.com_err_set_band_name_empty), snackbar())

        click(wan.findViewById(R.id.switch_net_type_layout))
        // The bridge tips open a notice screen, which its close button finishes.
        click(wan.findViewById(R.id.bridge_tips))
        val notice = Screens.open(Screens.waitForStart("the bridge-mode notice"), Activity::class.java)
        click(notice.findViewById(R.id.close_iv))
        assertTrue(notice.isFinishing)
        // Static IP needs address, mask, gateway and first DNS; the router must then hold the new
        // WAN address on interface 2.
        click(wan.findViewById(R.id.sel_static_ip_layout))
        wan.findViewById<EditText>(R.id.ip_address_edit).setText("192.168.100.50")
        wan.findViewById<EditText>(R.id.subnet_mask_edit).setText("255.255.255.0")
        wan.findViewById<EditText>(R.id.gateway_edit).setText("192.168.100.1")
        wan.findViewById<EditText>(R.id.dns1_edit).setText("192.168.100.1")
        click(wan.findViewById(R.id.save_btn))
        waitUntil("the WAN address held by the router") { router.document("/ISAPI/System/Network/interfaces/2/ipAddress")!!.contains("192.168.100.50") }
        // the LAN keeps its own address
        assertTrue(router.document("/ISAPI/System/Network/interfaces/1/ipAddress")!!.contains("<ipAddress>192.168.1.1</ipAddress>"))
        val again = Screens.open("/router/tool_net_cfg_activity").findViewById<TextView>(R.id.net_type_txt)
        // A fresh screen must read the static type back from the router.
        waitUntil("the WAN type shown again") { again.text.toString() == wan.getString(R.string.com_net_type_static_ip) }
    }

    /**
     * With no snackbar view the chain yields null, and toString turns it into the string null, so
     * comparisons fail rather than throw.
     */
    private fun snackbar(): String = SnackbarUtils.getView()?.findViewById<TextView>(R.id.snackbar_txt)?.text.toString()
}
