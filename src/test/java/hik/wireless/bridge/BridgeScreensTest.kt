/*
 * Walks the wireless bridge's screens under Robolectric. Each test makes the bridge the gateway,
 * selects it in AppManager (logged in or not) and opens a screen by its ARouter path. It then
 * types into fields, taps buttons and checks the snackbar, toast or dialog raised for bad input.
 * For good input it checks the documents the bridge holds afterwards. A screen is reached by
 * navigating its route and then picking its intent out of the application's started activities,
 * because navigation only records the intent. Where a change matters, it is confirmed twice: in
 * the bridge's held documents, and by reopening the screen to see it shown again.
 */
package hik.wireless.bridge

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import app.util.ComUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.github.mikephil.charting.charts.PieChart
import com.hikvision.hikwifi.R
import androidx.lifecycle.ViewModelProvider
import hik.wireless.bridge.ui.details.BriBridgeDetailsActivity
import hik.wireless.bridge.ui.details.BriBridgeDetailsModel
import hik.wireless.bridge.ui.tool.signal.BriToolSignalActivity
import hik.wireless.bridge.ui.tool.update.BriToolUpdateActivity
import org.robolectric.Robolectric
import hik.wireless.bridge.ui.main.BriMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.Screens
import standin.Screens.open
import standin.Screens.waitUntil
import standin.StandIn
import standin.TestHost

/**
 * The wireless bridge's screens (local type 5) from their routes, on the stand-in bridge: the
 * phone is on the bridge's management Wi-Fi, so the bridge is the gateway, as the device list
 * leaves it after a tap on the bridge.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BridgeScreensTest {

    /**
     * A getter, so each use looks the bridge up again from StandIn instead of keeping one object
     * across tests.
     */
    private val bridge get() = StandIn.device(StandIn.BRIDGE)

    @Before
    fun setUp() {
        TestHost.start()
        // Puts the bridge's IP as the gateway, which chooseBridge later passes to addStaProfile
        // through NetworkUtils.getGatewayByWifi().
        TestHost.gatewayAt(bridge.ip)
    }

    /** The bridge chosen in the device list and, when [login], logged in as the device list does. */
    private fun chooseBridge(login: Boolean = true) {
        // Built from the bridge's current fields, so a change made before this call, such as
        // setActivated(false), shows up in the info AppManager gets.
        val dev = SadpDeviceInfo(bridge.model, bridge.sadpType, bridge.serial, bridge.ip, bridge.port,
            bridge.mac, "", bridge.isActivated, StandIn.BRIDGE, 1, "")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
        if (login) {
            // Only a non-negative result from addStaProfile counts as logged in. The address is
            // the Wi-Fi gateway, and the port is fixed at 8000 rather than taken from bridge.port.
            assertTrue(AppManager.routerApi.addStaProfile(NetworkUtils.getGatewayByWifi(), 8000, "admin", StandIn.ADMIN_PASSWORD) >= 0)
        }
    }

    /**
     * The login comes before the route, so a tool screen opens in an admin session.
     */
    private fun tool(path: String): Activity {
        chooseBridge()
        return openRoute(path)
    }

    /**
     * Opens the screen of [path] as the app navigates to it; screens of earlier tests whose timers
     * still run may start others (the device list) meanwhile, which are passed over.
     */
    private fun openRoute(path: String): Activity {
        // Navigating only queues the intent with the application. The activity is built by open,
        // from the matching intent found in the queue.
        ARouter.getInstance().build(path).navigation()
        return open(startedIntent(routeClass(path)), Activity::class.java)
    }

    private fun routeClass(path: String): String {
        val postcard = ARouter.getInstance().build(path)
        // completion fills the postcard's destination from the route table without navigating,
        // which yields the class name to match against started intents.
        LogisticsCenter.completion(postcard)
        return postcard.destination.name
    }

    private fun startedIntent(className: String): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        waitUntil("$className started") {
            // Drains the started-activity queue until an intent for className appears. Intents
            // passed over are consumed, which is how stray starts of other screens are skipped.
            found = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == className }
            found != null
        }
        // The wait only ends with found set, so the non-null assertion holds once waitUntil
        // returns.
        return found!!
    }

    /** A tap, past both of the screens' double-tap guards. */
    private fun tap(activity: Activity, id: Int) {
        // Clearing ComUtils.clickTimes lets repeated taps on the same view through, even when they
        // come in quick succession.
        ComUtils.clickTimes.clear()
        Screens.click(activity.findViewById(id))
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The latest dialog's button (ok_btn, ...) or field. */
    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    /**
     * Same as tap, but on a view of the latest dialog.
     */
    private fun dialogTap(id: Int) {
        ComUtils.clickTimes.clear()
        Screens.click(dialogView(id))
    }

    /** The snackbar's text, "" when none is up (utilcode's getView throws once it was dismissed). */
    private fun snack(): String =
        runCatching { SnackbarUtils.getView()?.findViewById<TextView>(R.id.snackbar_txt)?.text?.toString() }.getOrNull() ?: ""

    /** Waits for the toast with [expected] after [action] (other screens' toasts may come between). */
    private fun assertToast(expected: String, action: () -> Unit) {
        // The action runs before the wait. The check scans every toast shown so far and matches
        // the text of its toast_txt view, so a toast shown before the action would also match.
        action()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil("the toast \"$expected\"") {
            app.shownToasts.any { it.view?.findViewById<TextView>(R.id.toast_txt)?.text?.toString() == expected }
        }
    }

    /**
     * A missing document reads as "", so contains checks return false instead of throwing.
     */
    private fun held(path: String): String = bridge.document(path) ?: ""

    /**
     * Polls until the document at path contains part, because saves reach the bridge after the tap
     * returns.
     */
    private fun waitHeld(path: String, part: String) = waitUntil("$part held at $path") { held(path).contains(part) }


    // --- setup

    @Test
    fun loginRefusesAWrongPasswordAndOpensTheHomeScreenWithTheRightOne() {
        // There is no login beforehand, so the password typed on the activation screen is the only
        // login attempt.
        chooseBridge(login = false)
        val screen = openRoute("/bridge/init_activate_activity")
        type(screen, R.id.psd_edit, "Wrong12345")
        // A wrong password raises the original-password hint toast and leaves the screen open for
        // a second try.
        assertToast(screen.getString(R.string.com_hint_pwd_fail_original)) { tap(screen, R.id.next_btn) }

        type(screen, R.id.psd_edit, StandIn.ADMIN_PASSWORD)
        tap(screen, R.id.next_btn)
        // Success shows only as BriMainActivity's intent being started.
        startedIntent(BriMainActivity::class.java.name)
    }

    @Test
    fun activationSetsTheAdminPasswordAndStartsTheInternetStep() {
        // The bridge is marked not activated before chooseBridge, since the device info copies
        // isActivated at that moment.
        bridge.setActivated(false)
        chooseBridge(login = false)
        val screen = openRoute("/bridge/init_activate_activity")
        type(screen, R.id.psd_edit, "Bridge#2024x")
        // The two entries differ only in their last character, so the mismatch error comes up as a
        // snackbar.
        type(screen, R.id.sure_psd_edit, "Bridge#2024y")
        tap(screen, R.id.next_btn)
        assertEquals(screen.getString(R.string.com_err_next_psp_err), snack())

        type(screen, R.id.sure_psd_edit, "Bridge#2024x")
        tap(screen, R.id.next_btn)
        // After the matching retry the route moves on to the internet step, and the bridge then
        // accepts the new password.
        startedIntent(routeClass("/bridge/init_net_activity"))
        assertTrue(bridge.checkLogin("admin", "Bridge#2024x"))
    }

    @Test
    fun internetStepKeepsPppoeOnTheBridgeAndGoesOnToTheLocalNetwork() {
        val screen = tool("/bridge/init_net_activity")
        // Selects the PPPoE layout. With only the password typed, the empty user name is caught
        // with a snackbar.
        tap(screen, R.id.broad_band_layout)
        type(screen, R.id.psd_edit, "dial-secret")
        tap(screen, R.id.dial_up_next_btn)
        assertEquals(screen.getString(R.string.com_err_set_band_name_empty), snack())

        type(screen, R.id.account_edit, "isp-user")
        tap(screen, R.id.dial_up_next_btn)
        startedIntent(routeClass("/bridge/init_local_net_activity"))
        // PPPoE/2 holds both the dial-up connect type and the typed user name.
        assertTrue(held("/ISAPI/System/Network/PPPoE/2").contains("<connectType>DialUpInternet</connectType>"))
        assertTrue(held("/ISAPI/System/Network/PPPoE/2").contains("<userName>isp-user</userName>"))
    }

    @Test
    fun localNetworkStepKeepsAStaticAddressAndFinishesQuickSetup() {
        val screen = tool("/bridge/init_local_net_activity")
        tap(screen, R.id.static_ip_layout)
        type(screen, R.id.ip_address_edit, "192.168.1.300")
        tap(screen, R.id.static_next_btn)
        assertEquals(screen.getString(R.string.com_err_set_ip), snack())

        type(screen, R.id.ip_address_edit, "192.168.1.36")
        type(screen, R.id.subnet_mask_edit, "255.255.255.0")
        type(screen, R.id.gateway_edit, "192.168.1.1")
        type(screen, R.id.dns1_edit, "192.168.1.1")
        type(screen, R.id.dns2_edit, "192.168.1.2")
        tap(screen, R.id.static_next_btn)
        // Both the static address on interface 1 and an enabled quick-setup config must appear for
        // the step to count as finished.
        waitHeld("/ISAPI/System/Network/interfaces/1/ipAddress", "<ipAddress>192.168.1.36</ipAddress>")
        assertTrue(held("/ISAPI/System/Network/interfaces/1/ipAddress").contains("<addressingType>static</addressingType>"))
        waitHeld("/ISAPI/Transfers/Routers/quickSetupCfg", "\"enabled\":true")
    }

    // --- home

    @Test
    fun homeShowsTheTopologyWithThisBridgeTaggedAndTheToolsTab() {
        val home = tool("/bridge/main_activity")
        waitUntil("the topology") { text(home, R.id.central_bridge_text).isNotEmpty() }
        // Both labels show four characters followed by three dots, as the topology view shortens
        // the device names.
        assertEquals("Stan...", text(home, R.id.central_bridge_text))
        assertEquals("Came...", text(home, R.id.camera_bridge_text1))
        // The tag image on the central bridge marks it as the bridge this phone is connected to.
        assertEquals(android.view.View.VISIBLE, home.findViewById<ImageView>(R.id.central_bridge_tag_img).visibility)

        tap(home, R.id.navigation_tool)
        val grid = home.findViewById<RecyclerView>(R.id.set_grid_view)
        // Screens.layout lays out the grid before its adapter is counted. The tools tab lists at
        // least eight entries.
        Screens.layout(grid)
        assertTrue(grid.adapter!!.itemCount >= 8)
    }

    @Test
    fun bridgeDetailsDrawCpuAndMemoryChartsAndListThePeers() {
        chooseBridge()
        // The mac extra selects the bridge whose details the screen shows.
        ARouter.getInstance().build("/bridge/bridge_details_activity").withString("mac", "02:00:00:00:05:01").navigation()
        val details = open(startedIntent(BriBridgeDetailsActivity::class.java.name), BriBridgeDetailsActivity::class.java)
        // The chart's center text carries a leading space, so the comparison includes it.
        waitUntil("the status") { details.findViewById<PieChart>(R.id.cpu_chart).centerText.toString() == " 25%" }
        assertEquals(" 25%", details.findViewById<PieChart>(R.id.memory_chart).centerText.toString())
        assertEquals("-95", text(details, R.id.digital_noise_value_text))
        waitUntil("the peers") { details.findViewById<RecyclerView>(R.id.dev_details_list).adapter!!.itemCount == 2 }
        assertEquals(details.getString(R.string.com_central_end_bridge), text(details, R.id.working_mode_text))
        // Polling is stopped through the screen's view model so it does not keep running into
        // later tests.
        ViewModelProvider(details as BriBridgeDetailsActivity)[BriBridgeDetailsModel::class.java].stopPolling()
    }

    // --- tools

    @Test
    fun wanInfoShowsTheBridgesWanAddress() {
        val screen = tool("/bridge/tool_net_info_activity")
        waitUntil("the WAN address") { text(screen, R.id.net_ip_txt) == "192.168.100.30" }
        assertEquals("192.168.100.1", text(screen, R.id.net_gateway_txt))
    }

    @Test
    fun wanSettingsKeepPppoeOnTheBridgeAndShowItAgain() {
        val screen = tool("/bridge/tool_net_cfg_activity")
        // Saving waits until the WAN switch shows as checked, which means the current settings
        // have loaded.
        waitUntil("the WAN settings") { screen.findViewById<android.widget.Switch>(R.id.wan_switch).isChecked }
        tap(screen, R.id.sel_broad_band_layout)
        // With the PPPoE layout chosen and no user name typed, the save is refused.
        tap(screen, R.id.save_btn)
        assertEquals(screen.getString(R.string.com_err_set_band_name_empty), snack())

        type(screen, R.id.band_name_edit, "isp-user")
        type(screen, R.id.band_psd_edit, "dial-secret")
        tap(screen, R.id.save_btn)
        waitHeld("/ISAPI/System/Network/PPPoE/2", "<userName>isp-user</userName>")
        // Reopening both the settings and the info screen checks that each reads PPPoE back from
        // what the bridge now holds.
        val again = openRoute("/bridge/tool_net_cfg_activity")
        waitUntil("PPPoE shown again") { text(again, R.id.band_name_edit) == "isp-user" }
        val info = openRoute("/bridge/tool_net_info_activity")
        waitUntil("the WAN's status") { text(info, R.id.net_type_txt) == info.getString(R.string.com_net_type_broad_band) }
    }

    @Test
    fun lanKeepsAStaticAddressOnTheBridgeAndShowsItAgain() {
        val screen = tool("/bridge/tool_local_net_activity")
        tap(screen, R.id.sel_static_ip_layout)
        type(screen, R.id.ip_address_edit, "10.0.0.8")
        type(screen, R.id.subnet_mask_edit, "255.255.255.0")
        type(screen, R.id.gateway_edit, "10.0.1.1")
        type(screen, R.id.dns1_edit, "10.0.0.1")
        type(screen, R.id.dns2_edit, "10.0.0.2")
        tap(screen, R.id.save_btn)
        assertEquals(screen.getString(R.string.com_err_ip_gateway_not_match), snack())

        type(screen, R.id.gateway_edit, "10.0.0.1")
        tap(screen, R.id.save_btn)
        waitHeld("/ISAPI/System/Network/interfaces/1/ipAddress", "<ipAddress>10.0.0.8</ipAddress>")
        val again = openRoute("/bridge/tool_local_net_activity")
        waitUntil("the address shown again") { text(again, R.id.ip_address_edit) == "10.0.0.8" }
    }

    @Test
    fun deviceInfoRenamesTheBridgeAndShowsItsQrCode() {
        val screen = tool("/bridge/tool_details_activity")
        waitUntil("the details") { text(screen, R.id.serial_num_text).isNotEmpty() }
        tap(screen, R.id.dev_name_layout)
        // 11 characters of 3 bytes each: 33 bytes
        (dialogView(R.id.com_edit) as EditText).setText("网桥网桥网桥网桥网桥网")
        // The 33 bytes exceed the 32 named by the toast string, so the rename is refused.
        assertToast(screen.getString(R.string.com_dev_name_greater_than_32)) { dialogTap(R.id.ok_btn) }

        tap(screen, R.id.dev_name_layout)
        (dialogView(R.id.com_edit) as EditText).setText("Gate bridge")
        dialogTap(R.id.ok_btn)
        // The accepted name is written to deviceInfo as deviceName.
        waitHeld("/ISAPI/System/deviceInfo", "<deviceName>Gate bridge</deviceName>")
        val again = openRoute("/bridge/tool_details_activity")
        waitUntil("the new name") { text(again, R.id.dev_name_edit) == "Gate bridge" }

        // The QR screen counts as drawn once its image view has a drawable.
        tap(again, R.id.two_dimensional_code_layout)
        val qr = open(startedIntent(routeClass("/bridge/tool_dev_qr_code_activity")), Activity::class.java)
        waitUntil("the QR code") { qr.findViewById<ImageView>(R.id.two_dimensional_img).drawable != null }
    }

    @Test
    fun wifiLinkSettingsKeepTheNewSsidOnTheBridge() {
        val screen = tool("/bridge/tool_wifi_set_activity")
        // The wait ends when the SSID the bridge holds is filled in.
        waitUntil("the Wi-Fi settings") { text(screen, R.id.ssid_name_edit) == "StandIn-Bridge" }
        type(screen, R.id.wifi_psd_edit, "short")
        tap(screen, R.id.save_btn)
        // The password "short" has five characters and is refused as too short.
        assertEquals(screen.getString(R.string.com_err_wifi_psd_short), snack())

        type(screen, R.id.ssid_name_edit, "Yard-Link")
        type(screen, R.id.wifi_psd_edit, "YardLink2024")
        tap(screen, R.id.save_btn)
        // The save goes through the confirm dialog's ok button before the wireless document on
        // interface 2 changes.
        dialogTap(R.id.ok_btn)
        waitHeld("/ISAPI/System/Network/interfaces/2/wireless", "<ssid>Yard-Link</ssid>")
        val again = openRoute("/bridge/tool_wifi_set_activity")
        waitUntil("the new SSID") { text(again, R.id.ssid_name_edit) == "Yard-Link" }
    }

    @Test
    fun adminPasswordChangeMakesTheBridgeAskForTheNewOne() {
        val screen = tool("/bridge/tool_psd_activity")
        type(screen, R.id.old_psd_edit, StandIn.ADMIN_PASSWORD)
        type(screen, R.id.new_psd_edit, StandIn.ADMIN_PASSWORD)
        type(screen, R.id.sure_psd_edit, StandIn.ADMIN_PASSWORD)
        tap(screen, R.id.save_btn)
        // A new password equal to the old one is refused.
        assertEquals(screen.getString(R.string.com_err_new_pwd_equal_old), snack())

        type(screen, R.id.new_psd_edit, "Bridge#2025z")
        type(screen, R.id.sure_psd_edit, "Bridge#2025z")
        tap(screen, R.id.save_btn)
        dialogTap(R.id.ok_btn)
        // The change is checked on the bridge itself, by logging in with the new password.
        waitUntil("the new admin password on the bridge") { bridge.checkLogin("admin", "Bridge#2025z") }
    }

    @Test
    fun firmwareFromALocalFileIsPickedAndSentToTheBridge() {
        val app = RuntimeEnvironment.getApplication()
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        dir.mkdirs()
        // The file is written to the app's external Downloads directory, where the picker lists
        // it. Its 1024 bytes run 0 to 255 four times over.
        java.io.File(dir, "bridge_V1.1.0_build240601.dav").writeBytes(ByteArray(1024) { it.toByte() })
        chooseBridge()
        ARouter.getInstance().build("/bridge/tool_update_activity").navigation()
        // Built with a controller instead of open, so the test can stop the screen while the
        // picker is on top and resume it afterwards.
        val controller = Robolectric.buildActivity(BriToolUpdateActivity::class.java, startedIntent(BriToolUpdateActivity::class.java.name)).setup()
        val screen = controller.get()
        // Tapping upgrade before any file is chosen raises the select-a-file toast.
        assertToast(screen.getString(R.string.com_select_upgrade_files_first)) { tap(screen, R.id.upgrade_btn) }

        tap(screen, R.id.upgrade_files_layout)
        // Pausing and stopping the screen here mirrors it going to the background behind the
        // picker.
        controller.pause().stop()
        val picker = open(startedIntent(routeClass("/bridge/tool_update_file_activity")), Activity::class.java)
        val files = picker.findViewById<RecyclerView>(R.id.file_recycle)
        waitUntil("the file listed") { files.adapter!!.itemCount == 1 }
        Screens.layout(files)
        Screens.click(files.getChildAt(0))
        tap(picker, R.id.ok_txt)
        // Restarting and resuming brings the screen back, and it then shows the chosen file's
        // name.
        controller.restart().resume()
        waitUntil("the file chosen") { text(screen, R.id.upgrade_files_text) == "bridge_V1.1.0_build240601.dav" }
        tap(screen, R.id.upgrade_btn)
        dialogTap(R.id.ok_btn)
        // The bridge records the sent firmware's name, which ends with the local file's name.
        waitUntil("the firmware on the bridge") { bridge.firmwareName() != null }
        assertTrue(bridge.firmwareName()!!.endsWith("bridge_V1.1.0_build240601.dav"))
        // the upgrade done, the screen reboots the bridge
        waitUntil("the reboot", 15_000) {
            // Each poll advances the paused main looper by 500 ms, so the screen's delayed reboot
            // request can run. The wait allows up to 15 seconds.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            bridge.document("/ISAPI/System/reboot") != null
        }
        val again = openRoute("/bridge/tool_update_activity")
        // The reopened screen reads the version the bridge reports after the upgrade.
        waitUntil("the new version") { text(again, R.id.current_version_text) == "V1.1.0 build 240601" }
    }

    @Test
    fun channelScanListsTheNetworksTheBridgeFound() {
        chooseBridge()
        ARouter.getInstance().build("/bridge/tool_signal_activity").navigation()
        // A controller again, so the screen can be stopped and resumed later to trigger a new
        // fetch.
        val controller = Robolectric.buildActivity(BriToolSignalActivity::class.java, startedIntent(BriToolSignalActivity::class.java.name)).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.signal_scanning_list)
        waitUntil("the scan result") { list.adapter!!.itemCount == 2 }
        assertEquals(screen.getString(R.string.com_scan_succeed), text(screen, R.id.hint_text))
        // The screen starts the scan by putting a start operation on interface 2's wirelessScan.
        assertTrue(held("/ISAPI/System/Network/interface/2/wirelessScan").contains("start"))
        // back on the screen, the bridge done with its scan, the next scan's networks are listed
        bridge.putDocument("/ISAPI/System/Network/interface/2/wirelessScan", "{\"WirelessChanScan\":{\"operationType\":\"stop\"}}")
        val result = "/ISAPI/System/Network/interface/2/wirelessScan/result"
        bridge.putDocument(result, "{\"WirelessChanInfoList\":[{\"WirelessChanInfo\":{\"id\":1,\"channelNo\":\"36\",\"signalIntensity\":\"-50\",\"ssid\":\"Office-5G\",\"rssi\":-50}}]}")
        controller.pause().stop()
        // Stopping and resuming the screen makes it read the result again. The one network in the
        // new result replaces the earlier two.
        controller.restart().resume()
        waitUntil("the next scan's result") { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun pingDiagnoseShowsTheBridgesReplyAndRefusesABadAddress() {
        val screen = tool("/bridge/tool_diagnose_activity")
        type(screen, R.id.ip_address_edit, "10.0.0.256")
        tap(screen, R.id.start_diagnose_btn)
        assertEquals(screen.getString(R.string.com_err_set_ip), snack())

        type(screen, R.id.ip_address_edit, "192.168.1.1")
        tap(screen, R.id.start_diagnose_btn)
        // The diagnosis text counts as done once it contains the bridge's reply line with 0%
        // packet loss.
        waitUntil("the ping result") { text(screen, R.id.complete_diagnosis_text).contains("0% packet loss") }
    }

    @Test
    fun pingWatchdogKeepsItsSettingsOnTheBridge() {
        val screen = tool("/bridge/tool_maintenance_activity")
        // the seeded address is saved as it is
        waitUntil("the settings") { text(screen, R.id.ip_address_edit) == "192.168.100.1" }
        type(screen, R.id.space_edit, "5")
        tap(screen, R.id.save_btn)
        // The interval must be between 10 and 3600, so 5 is refused with that range in the
        // message.
        assertEquals(screen.getString(R.string.com_interval_time_range, 10, 3600), snack())

        type(screen, R.id.space_edit, "120")
        tap(screen, R.id.save_btn)
        // The accepted interval is saved as a JSON field of the pingWatchdog document.
        waitHeld("/ISAPI/System/Network/pingWatchdog", "\"interval\":120")
        val again = openRoute("/bridge/tool_maintenance_activity")
        waitUntil("the new settings") { text(again, R.id.space_edit) == "120" }
    }

    @Test
    fun bandwidthTestStartsOnTheBridgeAndListsEachLink() {
        val screen = tool("/bridge/tool_band_width_activity")
        tap(screen, R.id.start_test_btn)
        val list = screen.findViewById<RecyclerView>(R.id.band_width_result_recycler)
        // The bandwidth test gets up to 20 seconds to list one row for each of the two links.
        waitUntil("the test result", 20_000) { list.adapter!!.itemCount == 2 }
        // The screen starts the test by putting a start operation on interface 2's bandwidthTest.
        assertTrue(held("/ISAPI/System/Network/interface/2/wireless/bandwidthTest").contains("start"))
    }
}
