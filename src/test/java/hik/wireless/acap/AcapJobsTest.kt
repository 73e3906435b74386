/*
 * Runs the AC/AP screens under Robolectric and checks each one in two ways. First, by what the
 * view tree shows, which is gathered by texts, textsOf, rowOf and the toast helpers. Second, by
 * the documents that the StandIn AC or its APs hold after a write. AppManager is a shared
 * singleton, so setUp resets its API, cloud flag, agent setting and page tag before every test. A
 * test then either logs in on the LAN through loggedIn or moves to the cloud with
 * TestHost.chooseInCloud before it opens a route. Tests that open the home screen wait in
 * firmwareCheckLanded until its background check is recorded.
 */
package hik.wireless.acap

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hikvision.hikwifi.R
import hik.wireless.acap.ui.init.net.ACAPInitNetCfgModel
import hik.wireless.acap.ui.main.ACAPMainActivity
import hik.wireless.baseapi.service.AlarmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.Screens
import standin.Screens.click
import standin.Screens.open
import standin.Screens.waitUntil
import standin.StandIn
import standin.TestHost

/**
 * The AC/AP controller's screens (hik/wireless/acap) on the stand-in AC, opened by route as the
 * device list and the home screen reach them, on the LAN and (the AC rename) through the cloud.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AcapJobsTest {

    /**
     * This is a getter, so every use calls StandIn.device(StandIn.ACAP) again and the test
     * instance keeps no device of its own.
     */
    private val ac get() = StandIn.device(StandIn.ACAP)

    @Before
    fun setUp() {
        // TestHost.start runs before ac is read, so the SADP record below is built from the device
        // as the host has just set it up.
        TestHost.start()
        // the AC as the device list chose it (found by SADP on the LAN)
        val dev = SadpDeviceInfo(ac.model, ac.sadpType, ac.serial, ac.ip, ac.port, ac.mac, "", true, StandIn.ACAP, 1, "")
        // The later wifiApi calls in the test use this API, including the login in loggedIn and
        // modifyApName.
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
        AppManager.instance.curDevIsCloud = false
        // This is false at the start of every test. apPageOfAnAcInTheCloudReadsTheApThroughTheAc
        // waits for isAgent() to turn true, and that change can only come from the home screen it
        // opens.
        AppManager.AppSettings.agent = false
        // the model the device list keeps for the screens (port names, WAN lists, hub branches)
        AppManager.instance.setLastPageTag(ac.model)
    }

    /** Logged in as the AC's login screen does on success (the saved password, the AC session). */
    private fun loggedIn() {
        // The saved password is kept in devBean.deviceModel. The login test checks this field
        // after a success, and batchApActivationIsSentToTheAc overwrites it to simulate a stale
        // password.
        AppManager.instance.curLogin!!.devBean.deviceModel = StandIn.ADMIN_PASSWORD
        // Any result of zero or more is taken as an open session. A negative result fails the test
        // before any screen is opened.
        assertTrue(AppManager.instance.wifiApi.login(ac.ip, ac.port, "admin", StandIn.ADMIN_PASSWORD) >= 0)
    }

    @Test
    fun acLoginRefusesAWrongPasswordThenOpensTheHomeScreen() {
        val login = open("/acap/init_ac_activity")
        login.findViewById<EditText>(R.id.psd_edit).setText("Wrong12345")
        click(login.findViewById(R.id.next_btn))
        // Each poll idles the paused main looper so the refusal toast can be posted. Any toast at
        // all ends the wait.
        waitUntil("the refusal") { shadowOf(android.os.Looper.getMainLooper()).idle(); toastShown() }
        // peekNextStartedActivity leaves the queue as it is, so null here means the wrong password
        // started no screen.
        assertEquals(null, shadowOf(login.application).peekNextStartedActivity())

        login.findViewById<EditText>(R.id.psd_edit).setText(StandIn.ADMIN_PASSWORD)
        click(login.findViewById(R.id.next_btn))
        // waitForStart gives the intent that the successful login started, and open turns that
        // intent into a running ACAPMainActivity.
        val home = open(Screens.waitForStart("the AC home"), ACAPMainActivity::class.java)
        waitUntil("the dashboard's AP count") { home.findViewById<TextView>(R.id.connect_terminal_text) != null }
        // The login screen itself stored the typed password; loggedIn was never called in this
        // test.
        assertEquals(StandIn.ADMIN_PASSWORD, AppManager.instance.curLogin!!.devBean.deviceModel)
        firmwareCheckLanded()
    }

    @Test
    fun hubLoginTakesTheHubBranchesByTheModelThatTheHubReports() {
        // The hub is picked from StandIn's devices by its model. The page tag that setUp stored
        // still names the AC's model, so the branches below must follow the model the hub reports.
        val hub = StandIn.devices().first { it.model == "ZD-WS40-H" }
        val dev = SadpDeviceInfo(hub.model, hub.sadpType, hub.serial, hub.ip, hub.port, hub.mac, "", true, StandIn.ACAP, 1, "")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
        val login = open("/acap/init_ac_activity")
        login.findViewById<EditText>(R.id.psd_edit).setText(StandIn.ADMIN_PASSWORD)
        click(login.findViewById(R.id.next_btn))
        open(Screens.waitForStart("the hub home"), ACAPMainActivity::class.java)
        // only a hub asks for the AC's health score and shows it
        val page = open("/acap/ac_activity")
        // The health score view becomes visible only on the hub path.
        waitUntil("the hub's health") { page.findViewById<View>(R.id.ac_device_health).visibility == View.VISIBLE }
        // The home was opened above, so this waits for its firmware check, which records the hub's
        // serial and not the AC's.
        waitUntil("the home's firmware check") { AppManager.wifiNameList.contains(hub.serial) }
    }

    /** The home's firmware check answers in the background; once it has landed (the serial kept as prompted), it reaches no later test. */
    private fun firmwareCheckLanded() = waitUntil("the home's firmware check") { AppManager.wifiNameList.contains(ac.serial) }

    @Test
    fun homeShowsTheWanAlarmBannerAndTheToolsTab() {
        loggedIn()
        // WAN1's cable out: its status reads so as the AC raises the alarm below
        val wan1 = "/ISAPI/System/Network/PPPoE/1/status"
        // The stored status must exist, or the !! fails. If it has no ">connected<" text, replace
        // leaves it unchanged and the banner depends on the alarm alone.
        ac.putDocument(wan1, ac.document(wan1)!!.replace(">connected<", ">disconnected<"))
        val home = open("/acap/main_activity") as FragmentActivity
        // the alarm service as AppManager starts it: it listens on the AC for alarms
        Robolectric.buildService(AlarmService::class.java).create().startCommand(0, 1)
        // The alarm names port 1 with a missing cable, which matches the WAN1 status changed
        // above.
        ac.raiseAlarm("{\"eventType\":\"abnormalWANPort\",\"AbnormalWANPort\":[{\"portNo\":1,\"subAlarmType\":\"noNetCable\"}]}")
        waitUntil("the WAN alarm banner") { home.findViewById<View>(R.id.abnormal_msg_layout).visibility == View.VISIBLE }
        assertTrue(home.findViewById<TextView>(R.id.abnormal_msg_desc).text.isNotEmpty())

        home.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.navigation_tool
        // Switching tabs commits the fragment change on the paused main looper, so an idle is
        // needed before the grid can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val grid = home.findViewById<RecyclerView>(R.id.set_grid_view)
        // The grid is laid out so its rows exist as children before they are searched by their
        // text.
        Screens.layout(grid)
        // reboot all: only after its confirmation
        val reboot = (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_tool_text).text == home.getString(R.string.com_restart) }
        click(reboot)
        // Before OK is pressed, the AC must hold no reboot document: clicking the tool only opens
        // the confirmation dialog.
        assertEquals(null, ac.document("/ISAPI/Transfers/Routers/wholeReboot"))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the reboot sent") { ac.document("/ISAPI/Transfers/Routers/wholeReboot") != null }
        firmwareCheckLanded()
    }

    @Test
    fun acRenameIsHeldAndShownAgain() {
        loggedIn()
        renameAc("Office-AC")
        assertTrue(ac.document("/ISAPI/System/deviceInfo")!!.contains("<deviceName>Office-AC</deviceName>"))
        // A new screen reads the name from the AC again, so the name shown there comes from the
        // held deviceInfo and not from the edit just made.
        val again = open("/acap/ac_activity")
        waitUntil("the AC name") { again.findViewById<TextView>(R.id.ac_name).text.toString() == "Office-AC" }
    }

    @Test
    fun acRenameThroughTheCloudIsHeld() {
        TestHost.chooseInCloud(ac, "Stand-in AC")
        renameAc("Cloud-AC")
        assertTrue(ac.document("/ISAPI/System/deviceInfo")!!.contains("<deviceName>Cloud-AC</deviceName>"))
    }

    @Test
    fun optimiseThroughTheCloudIsReadAndHeld() {
        TestHost.chooseInCloud(ac, "Stand-in AC")
        // The AC starts with optimisation enabled, so the switch reads as checked only once the
        // cloud answer has arrived. After one click the held value must turn false.
        ac.putDocument("/ISAPI/Transfers/AC/WifiOptimize", "{\"enabled\": true}")
        val screen = open("/acap/tool_optimize_activity")
        val switch = screen.findViewById<android.widget.CompoundButton>(R.id.optimize_switch)
        waitUntil("the state read through the cloud") { switch.isChecked }
        // The switch is marked pressed before the click, as a touch would leave it.
        switch.isPressed = true
        click(switch)
        waitUntil("the switch held") { ac.document("/ISAPI/Transfers/AC/WifiOptimize")?.contains("false") == true }
    }

    private fun renameAc(name: String) {
        val screen = open("/acap/ac_activity")
        click(screen.findViewById(R.id.edit_btn))
        val dialog = ShadowDialog.getLatestDialog()
        // a name over 32 bytes is refused with its message
        dialog.findViewById<EditText>(R.id.com_edit).setText("办公室办公室办公室办公")
        click(dialog.findViewById(R.id.ok_btn))
        // No wait is needed here: the refusal toast is checked right after the click, so it is
        // raised at once by the screen's own check.
        assertTrue(toastTexts().contains(screen.getString(R.string.com_dev_name_greater_than_32)))
        dialog.findViewById<EditText>(R.id.com_edit).setText(name)
        click(dialog.findViewById(R.id.ok_btn))
        // The screen's name label changes only after the rename has been accepted. The callers
        // then check the AC's deviceInfo for the name.
        waitUntil("the new AC name") { screen.findViewById<TextView>(R.id.ac_name).text.toString() == name }
    }

    @Test
    fun apListTabsShowTheApsAndAnApRenameIsHeld() {
        loggedIn()
        val list = open("/acap/ap_list_activity")
        // The first tab's title starts with the com_all text followed by "(2)", which is the count
        // of the two APs the AC lists.
        waitUntil("the APs") { texts(list).any { it.startsWith(list.getString(R.string.com_all) + "(2)") } }
        val ap = open("/acap/ap_activity")
        assertNotNull(ap)
        // The rename goes straight through wifiApi and not through the screen. A result of 0 is
        // taken as success, after which the AC's AP list must contain the new name.
        assertEquals(0, AppManager.instance.wifiApi.modifyApName("02:00:00:00:03:11", "Lobby-AP"))
        assertTrue(ac.document("/ISAPI/Transfers/AP/basicInfo")!!.contains("Lobby-AP"))
    }

    @Test
    fun adminPasswordRefusesAWrongOldPassword() {
        loggedIn()
        val screen = open("/acap/tool_admin_psd_activity")
        screen.findViewById<EditText>(R.id.old_psd_edit).setText("Wrong12345")
        screen.findViewById<EditText>(R.id.new_psd_edit).setText("Newpass123!")
        screen.findViewById<EditText>(R.id.sure_psd_edit).setText("Newpass123!")
        click(screen.findViewById(R.id.save_btn))
        // The refusal is shown as text on the screen, not as a toast, so texts finds it.
        waitUntil("the refusal") { texts(screen).contains(screen.getString(R.string.com_err_old_pwd)) }
    }

    @Test
    fun wifiListShowsTheAcsNetwork() {
        loggedIn()
        val screen = open("/acap/tool_wifi_cfg_activity")
        waitUntil("the SSID") { texts(screen).contains("StandIn-WiFi") }
    }

    @Test
    fun lanSettingsShowTheAcsLan() {
        loggedIn()
        val screen = open("/acap/tool_lan_cfg_activity")
        // The first wait ensures the AC's LAN has been read in, so the field is not overwritten
        // later by an answer that arrives late.
        waitUntil("the LAN address") { screen.findViewById<EditText>(R.id.ip_edit).text.toString() == "192.168.10.1" }
        // a wrong address is refused with its message
        screen.findViewById<EditText>(R.id.ip_edit).setText("192.168.10")
        click(screen.findViewById(R.id.save_btn))
        assertTrue(texts(screen).contains(screen.getString(R.string.com_err_set_ip)))
        // the DHCP gateway typed is the one the AC holds
        screen.findViewById<EditText>(R.id.ip_edit).setText("192.168.10.1")
        screen.findViewById<EditText>(R.id.gateway_edit).setText("192.168.10.254")
        click(screen.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the gateway held by the AC") { ac.document("/ISAPI/System/Network/dhcpServer")!!.contains("192.168.10.254") }
    }

    @Test
    fun optimiseSwitchIsHeld() {
        loggedIn()
        val screen = open("/acap/tool_optimize_activity")
        val switch = screen.findViewById<View>(R.id.optimize_switch)
        switch.isPressed = true
        click(switch)
        // The switch is expected to start off: a single click must leave "true" in the AC's
        // document.
        waitUntil("the switch held") { ac.document("/ISAPI/Transfers/AC/WifiOptimize")?.contains("true") == true }
    }

    @Test
    fun batchApActivationIsSentToTheAc() {
        loggedIn()
        // a stale saved password: the AC refuses, and the button still activates
        AppManager.instance.curLogin!!.devBean.deviceModel = "Wrong12345"
        val screen = open("/acap/init_ap_activity")
        click(screen.findViewById(R.id.activate_btn))
        waitUntil("the refusal") { toastTexts().any { it.startsWith("Activation failed") } }
        waitUntil("the button activating again") { screen.findViewById<TextView>(R.id.activate_btn).text.toString() == "Batch activate" }
        AppManager.instance.curLogin!!.devBean.deviceModel = StandIn.ADMIN_PASSWORD
        click(screen.findViewById(R.id.activate_btn))
        // After the correct password is put back, a second click on the same button must reach the
        // AC.
        waitUntil("the activation held") { ac.document("/ISAPI/Transfers/Routers/oneClickActivation") != null }
    }

    @Test
    fun firstWifiSetupRefusesAShortPasswordAndIsHeld() {
        loggedIn()
        val screen = open("/acap/init_wifi_cfg_activity")
        screen.findViewById<EditText>(R.id.name_edit).setText("Office-WiFi")
        screen.findViewById<EditText>(R.id.psd_edit).setText("short")
        click(screen.findViewById(R.id.next_btn))
        // The short password is refused by the screen itself, so its message is read right after
        // the click.
        assertTrue(texts(screen).contains(screen.getString(R.string.com_err_wifi_psd_short)))
        screen.findViewById<EditText>(R.id.psd_edit).setText("Office12345")
        click(screen.findViewById(R.id.next_btn))
        waitUntil("the SSID held") { ac.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Office-WiFi") }
        // The set-up ends by starting the device list, and this call takes that start out of the
        // queue before the next route is opened.
        Screens.waitForStart("the device list at the set-up's end")
        val wifiGroups = open("/acap/tool_wifi_group_activity")
        // The new SSID must also appear under the default Wi-Fi group.
        waitUntil("the default group's Wi-Fi") { texts(wifiGroups).contains("Office-WiFi") }
    }

    @Test
    fun wanSettingsShowThePortsConnectionType() {
        loggedIn()
        val screen = open("/acap/tool_net_cfg_activity")
        waitUntil("the WAN port and its connection type") {
            screen.findViewById<TextView>(R.id.net_type_txt).text.toString() == screen.getString(R.string.com_net_type_dynamic_ip)
        }
    }

    @Test
    fun wifiAddIsHeldAndListed() {
        loggedIn()
        val screen = open("/acap/tool_wifi_add_activity")
        screen.findViewById<EditText>(R.id.wifi_name_edit).setText("Guest-WiFi")
        // The encryption and 2.4G switches are set directly, so the save carries a password and a
        // band.
        screen.findViewById<android.widget.CompoundButton>(R.id.encrypt_switch).isChecked = true
        screen.findViewById<EditText>(R.id.psd_edit).setText("Guest12345")
        screen.findViewById<android.widget.CompoundButton>(R.id.wifi_2g_switch).isChecked = true
        click(screen.findViewById(R.id.save_btn))
        // This confirms a dialog only if the save showed one, so the test passes either way.
        ShadowDialog.getLatestDialog()?.let { click(it.findViewById(R.id.ok_btn)) }
        waitUntil("the SSID held") { ac.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Guest-WiFi") }
        val list = open("/acap/tool_wifi_cfg_activity")
        waitUntil("the new SSID listed") { texts(list).contains("Guest-WiFi") }
    }

    @Test
    fun firmwareUpdateAllUpgradesTheOutdatedDevices() {
        loggedIn()
        val screen = open("/acap/tool_update_dev_activity")
        waitUntil("the AC in the list") { texts(screen).contains(ac.model) }
        click(screen.findViewById(R.id.update_btn))
        // The first click only checks for updates. The button then changes to com_update_all, and
        // the second click offers the confirmation dialog.
        waitUntil("update all offered") { screen.findViewById<TextView>(R.id.update_btn).text.toString() == screen.getString(R.string.com_update_all) }
        click(screen.findViewById(R.id.update_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the APs' upgrade") {
            StandIn.ap(1).document("/ISAPI/System/onlineUpgrade/upgradeWithoutDownload") != null
        }
        // By the time the upgrade document exists, the package download must already have been
        // written to AP 1.
        assertNotNull(StandIn.ap(1).document("/ISAPI/System/onlineUpgrade/downloadPackage"))
        // the list then shows the AC and the AP on the new firmware
        waitUntil("the new versions") { texts(screen).containsAll(listOf("V1.2.0", "V1.2.0 build 240601")) }
    }

    @Test
    fun terminalListShowsTheAcsClients() {
        loggedIn()
        val screen = open("/acap/terminal_list_activity")
        // com_terminal_size is formatted with 3 and 3. The screen must show that exact text for
        // the AC's three clients.
        waitUntil("the terminals") { texts(screen).contains(screen.getString(R.string.com_terminal_size, 3, 3)) }
        assertTrue(texts(screen).contains("Phone-1"))
        // a terminal's row opens its details
        val list = screen.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        // The first row in the list is clicked, and it must be Phone-1's row, as the details
        // screen's title shows.
        click(list.getChildAt(0))
        val details = open(Screens.waitForStart("the terminal details"), Activity::class.java)
        waitUntil("the terminal's name") { details.findViewById<TextView>(R.id.terminal_title_name).text.toString() == "Phone-1" }
    }

    @Test
    fun apGroupListShowsTheGroupsAndAddsOneTypedInFull() {
        loggedIn()
        val screen = open("/acap/tool_group_list_activity")
        waitUntil("the groups") { texts(screen).contains("Lobby") }
        click(screen.findViewById(R.id.title_more_btn))
        val name = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.com_edit)
        name.setText("Lab2")
        // The dialog's field keeps all four characters, so no input filter shortened the name
        // before it was sent.
        assertEquals("Lab2", name.text.toString())
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        // The quotes make the match exact, so a longer group name that contains Lab2 does not
        // count.
        waitUntil("the group held") { ac.document("/ISAPI/Transfers/AC/APGroup")!!.contains("\"Lab2\"") }
        val wifiGroups = open("/acap/tool_wifi_group_activity")
        waitUntil("the group among the Wi-Fi groups") { texts(wifiGroups).contains("Lab2") }
    }

    @Test
    fun acOverviewShowsItsApsAndItsRebootIsSent() {
        loggedIn()
        val screen = open("/acap/ac_activity")
        // The overview shows 2, the same count as the AP list's "(2)" tab.
        waitUntil("the AP count") { screen.findViewById<TextView>(R.id.connect_ap_num_text).text.toString() == "2" }
        click(screen.findViewById(R.id.reset_layout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the reboot sent") { ac.document("/ISAPI/System/reboot") != null }
        val more = open("/acap/ac_more_activity")
        waitUntil("the AC's serial") { texts(more).contains(ac.serial) }
    }

    @Test
    fun channelInterferenceListsTheAps() {
        loggedIn()
        val screen = open("/acap/ap_chain_activity")
        waitUntil("the APs") { texts(screen).containsAll(listOf("Stand-in AP 1", "Stand-in AP 2")) }
    }

    @Test
    fun apGroupDetailListsItsAps() {
        loggedIn()
        // The group detail needs its group name as an extra, so it is opened through ARouter with
        // that extra, and the started intent is then taken with waitForStart.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/acap/tool_group_detail_activity")
            .withString("key_wifi_group_name", "default-group").navigation()
        val screen = open(Screens.waitForStart("the group detail"), Activity::class.java)
        waitUntil("the group's APs") { texts(screen).contains("Stand-in AP 1") }
    }

    @Test
    fun firstWanSetupRefusesAnEmptyAccountAndHoldsTheDialUp() {
        loggedIn()
        val screen = open("/acap/init_net_cfg_activity")
        // the held connection type, whose late answer would clear the refusal
        val model = ViewModelProvider(screen as FragmentActivity)[ACAPInitNetCfgModel::class.java]
        waitUntil("the WAN port and its connection type") {
            // The test waits for both the port label and the connection type. Otherwise the late
            // answer could clear the refusal checked below.
            screen.findViewById<TextView>(R.id.wan_txt).text.isNotEmpty() && model.wanCfgData.value?.connectType != null
        }
        click(screen.findViewById(R.id.broad_band_layout))
        click(screen.findViewById(R.id.dial_up_next_btn))
        // The screen's texts are given as the failure message, so a failed check shows what the
        // screen showed instead.
        assertTrue(texts(screen).toString(), texts(screen).contains(screen.getString(R.string.com_err_set_band_name_empty)))
        screen.findViewById<EditText>(R.id.band_name_edit).setText("user01")
        screen.findViewById<EditText>(R.id.band_psd_edit).setText("pass01")
        click(screen.findViewById(R.id.dial_up_next_btn))
        // The account is written to the AC's PPPoE entry for WAN1.
        waitUntil("the dial-up held") { ac.document("/ISAPI/System/Network/PPPoE/1")!!.contains("user01") }
    }

    @Test
    fun adminPasswordChangeBecomesTheAcsLoginPassword() {
        loggedIn()
        val screen = open("/acap/tool_admin_psd_activity")
        screen.findViewById<EditText>(R.id.old_psd_edit).setText(StandIn.ADMIN_PASSWORD)
        screen.findViewById<EditText>(R.id.new_psd_edit).setText("Newpass123!")
        screen.findViewById<EditText>(R.id.sure_psd_edit).setText("Newpass123!")
        click(screen.findViewById(R.id.save_btn))
        // The test waits until the AC's own stored password has changed, then checks that the new
        // password logs in.
        waitUntil("the new password held") { ac.password() == "Newpass123!" }
        assertTrue(ac.checkLogin("admin", "Newpass123!"))
    }

    /**
     * Opens the details of StandIn AP n through ARouter with the extras the AP list would pass,
     * then returns the running screen. The MAC's '-' separators are changed to ':' for the route.
     */
    private fun openAp(n: Int): Activity {
        val ap = StandIn.ap(n)
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/acap/ap_activity")
            .withString("key_device_ip", ap.ip).withString("key_device_mac", ap.mac.replace('-', ':'))
            .withString("key_device_type", ap.model).withString("key_device_name", "Stand-in AP $n")
            .withString("key_device_group", "default").navigation()
        return open(Screens.waitForStart("the AP details"), Activity::class.java)
    }

    @Test
    fun apDetailsShowTheApsRadioAndTerminalsAndItsRebootIsSentAndTheAcsSessionOutlastsThem() {
        loggedIn()
        val list = open("/acap/ap_list_activity")
        waitUntil("the APs") { texts(list).contains("Stand-in AP 1") }
        // as many terminals as its own list holds, those the AC's terminal list puts on it
        assertTrue(textsOf(rowOf(list, "Stand-in AP 1")).contains(list.getString(R.string.com_terminal_num) + "：2"))
        click(rowOf(list, "Stand-in AP 1"))
        val screen = open(Screens.waitForStart("the AP details"), Activity::class.java)
        waitUntil("the AP's terminals") { texts(screen).containsAll(listOf("Phone-1", "Laptop-1")) }
        // The 2.4G noise result read from the AP must include -95.
        assertTrue(screen.findViewById<TextView>(R.id.noise_24g_result).text.contains("-95"))
        click(screen.findViewById(R.id.reset_layout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the AP's reboot") { StandIn.ap(1).document("/ISAPI/System/reboot") != null }
        // the AP's login and its logout on the back arrow leave the AC's session alone
        click(screen.findViewById(R.id.title_back_btn))
        // The back arrow logs out of the AP while showing the loading dialog. The wait ends when
        // that dialog closes.
        waitUntil("the AP's logout") { !app.span.LoadingDialogManager.isShowing() }
        // the next call for the AP logs in again
        assertNotNull(AppManager.instance.wifiApi.getFirmwareVerInfo(StandIn.ap(1).ip))
        val overview = open("/acap/ac_activity")
        waitUntil("the AC's AP count") { overview.findViewById<TextView>(R.id.connect_ap_num_text).text.toString() == "2" }
    }

    @Test
    fun apPageOfAnAcInTheCloudReadsTheApThroughTheAc() {
        TestHost.chooseInCloud(ac, "Stand-in AC")
        // the AC's home learns from the cloud state and the AC's capabilities how its APs are reached
        open("/acap/main_activity")
        // setUp cleared the agent flag, so it turns true only once the home screen has read the
        // cloud state and the AC's capabilities.
        waitUntil("the AC's capabilities") { AppManager.AppSettings.isAgent() }
        val screen = openAp(1)
        waitUntil("the AP's radio and terminals through the AC") {
            texts(screen).containsAll(listOf("Phone-1", "Laptop-1")) && screen.findViewById<TextView>(R.id.noise_24g_result).text.contains("-95")
        }
    }

    @Test
    fun apMoreShowsTheApsSerial() {
        loggedIn()
        click(openAp(1).findViewById(R.id.more_btn))
        val more = open(Screens.waitForStart("the AP more"), Activity::class.java)
        waitUntil("the AP's serial") { texts(more).contains(StandIn.ap(1).serial) }
    }

    @Test
    fun channelPowerChangeIsHeldByTheAp() {
        loggedIn()
        click(openAp(1).findViewById(R.id.power_layout))
        val screen = open(Screens.waitForStart("channel and power"), Activity::class.java)
        waitUntil("the AP's power") { screen.findViewById<TextView>(R.id.power_24g_text).text.toString() == screen.getString(R.string.com_high) }
        // what the power picker writes
        screen.findViewById<TextView>(R.id.power_24g_text).text = screen.getString(R.string.com_medium)
        screen.findViewById<TextView>(R.id.channel_24g_text).text = "3"
        // Clicking power_allocation_text is what sends the change to AP 1, which must then hold
        // "medium".
        click(screen.findViewById(R.id.power_allocation_text))
        waitUntil("the power held") { StandIn.ap(1).document("/ISAPI/System/Network/interfaces/rfParaCfg")!!.contains("\"medium\"") }
        click(openAp(1).findViewById(R.id.power_layout))
        // The reopened screen reads AP 1 again, so channel 3 shows that the AP kept the channel as
        // its current one.
        val again = open(Screens.waitForStart("channel and power"), Activity::class.java)
        waitUntil("the channel as the AP's current one") { again.findViewById<TextView>(R.id.channel_24g_text).text.toString() == "3" }
    }

    @Test
    fun apActivationOpensTheActivatedAp() {
        loggedIn()
        val ap = StandIn.ap(2)
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/acap/ap_activate_activity")
            .withString("key_device_serial", ap.serial).withString("key_device_ip", ap.ip)
            .withString("key_device_mac", ap.mac.replace('-', ':')).withString("key_device_type", ap.model)
            .withString("key_device_name", "Stand-in AP 2").withString("key_device_group", "default").navigation()
        val screen = open(Screens.waitForStart("the AP activation"), Activity::class.java)
        click(screen.findViewById(R.id.activate_text))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        val details = open(Screens.waitForStart("the activated AP"), Activity::class.java)
        // This is checked only after the details screen has started, so the activation had to be
        // written to the AC before that screen opened.
        assertNotNull(ac.document("/ISAPI/Transfers/Routers/oneClickActivation"))
        waitUntil("the AP's terminal") { texts(details).contains("Tablet-1") }
    }

    @Test
    fun connectCamerasIsSentToTheAp() {
        loggedIn()
        click(openAp(1).findViewById(R.id.one_key_conn_ipc_layout))
        val screen = open(Screens.waitForStart("connect cameras"), Activity::class.java)
        waitUntil("the AP's SSID") { texts(screen).contains("StandIn-WiFi") }
        val list = screen.findViewById<RecyclerView>(R.id.wifi_recycler)
        click(list.getChildAt(0).findViewById(R.id.connect_ipc_btn))
        // This wait is given a limit of 20_000 instead of the default. The AP's document must name
        // an ssidIndex.
        waitUntil("the connection sent", 20_000) { StandIn.ap(1).document("/ISAPI/Transfers/Routers/oneClickConnection")?.contains("ssidIndex") == true }
    }

    @Test
    fun wifiGroupsListTheGroupsAndOpenAGroupsWifi() {
        loggedIn()
        val screen = open("/acap/tool_wifi_group_activity")
        waitUntil("the groups") { texts(screen).containsAll(listOf("default-group", "Lobby")) }
        // The click goes to the group row's content view, not to the whole row.
        click(rowOf(screen, "default-group").findViewById(R.id.acap_item_group_content))
        val wifi = open(Screens.waitForStart("the group's Wi-Fi"), Activity::class.java)
        waitUntil("the group's SSID") { texts(wifi).contains("StandIn-WiFi") }
    }

    @Test
    fun groupChoiceMovesAnApIntoTheGroup() {
        loggedIn()
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/acap/tool_group_choice_ap_activity")
            .withString("key_wifi_group_name", "Lobby").navigation()
        val screen = open(Screens.waitForStart("the group choice"), Activity::class.java)
        val list = screen.findViewById<android.widget.ExpandableListView>(R.id.expendable_list_view)
        // The expandable list is laid out again on each poll, so its children exist once the other
        // groups' APs have arrived.
        waitUntil("the other groups' APs") { Screens.layout(list); texts(screen).contains("Stand-in AP 1") }
        // This finds the index of the visible child whose texts contain the AP. The list can hold
        // group headers as well as AP rows.
        val row = (0 until list.childCount).first { i ->
            (list.getChildAt(i) as? ViewGroup)?.let { g -> textsOf(g).contains("Stand-in AP 1") } == true
        }
        // The item click needs the flat position, which is the first visible position plus the
        // child's index. For example, if the first visible position is 0 and the AP is child 2,
        // the position is 2.
        list.performItemClick(list.getChildAt(row), list.firstVisiblePosition + row, list.getItemIdAtPosition(list.firstVisiblePosition + row))
        click(screen.findViewById(R.id.title_right_txt))
        waitUntil("the AP moved") { ac.document("/ISAPI/Transfers/AC/AP/APGroup/add")?.contains("02:00:00:00:03:11") == true }
    }

    @Test
    fun wifiEditIsHeld() {
        loggedIn()
        val list = open("/acap/tool_wifi_cfg_activity")
        waitUntil("the SSID") { texts(list).contains("StandIn-WiFi") }
        click(rowOf(list, "StandIn-WiFi").findViewById(R.id.content_layout))
        val edit = open(Screens.waitForStart("the Wi-Fi edit"), Activity::class.java)
        edit.findViewById<EditText>(R.id.wifi_name_edit).setText("Office-WiFi")
        click(edit.findViewById(R.id.save_btn))
        // OK is pressed only if a dialog is still showing after the save.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { click(it.findViewById(R.id.ok_btn)) }
        waitUntil("the new name held") { ac.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Office-WiFi") }
    }

    /**
     * Only the local steps: the AP step fails (no AP listed), the AC is pinged, and Save (a second
     * round) is not offered while the round runs on; the screen is left before the internet step
     * (a fixed outside host).
     */
    @Test
    fun networkDiagnosisChecksTheApAndTheAcAndOffersNoSaveMidRound() {
        loggedIn()
        // The AC answers with an empty AP list, so the AP step of the diagnosis fails.
        ac.putDocument("/ISAPI/Transfers/AP/basicInfo", "{\"ApInfoSearchRes\": {\"responseStatus\": true, \"responseStatusStrg\": \"OK\", \"totalMatchs\": 0, \"numOfMatchs\": 0, \"ApInfoList\": {\"ApInfo\": []}}}")
        val screen = open("/acap/tool_net_diagnose_activity") as androidx.activity.ComponentActivity
        // This gives the resource id that a status image's drawable was created from, or null
        // while the image has no drawable.
        fun result(id: Int) = screen.findViewById<android.widget.ImageView>(id).drawable?.let { shadowOf(it).createdFromResId }
        waitUntil("the AP step's failure") { result(R.id.terminal_status_img) == R.drawable.com_icon_fail }
        // Save must stay hidden both after the AP step and after the AC step while the round is
        // still running.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.save_btn).visibility)
        waitUntil("the AC step's result") { result(R.id.gateway_status_img) == R.drawable.com_icon_success }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.save_btn).visibility)
        // Clearing the store clears the screen's ViewModel before the round reaches the internet
        // step.
        screen.viewModelStore.clear()
    }

    /** The test's ping goes to a fixed outside host: only the empty address, refused locally. */
    @Test
    fun speedTestRefusesAnEmptyAddress() {
        loggedIn()
        val screen = open("/acap/tool_speed_test_activity")
        screen.findViewById<EditText>(R.id.url_edit).setText("")
        click(screen.findViewById(R.id.start_btn))
        waitUntil("the refusal") { texts(screen).contains(screen.getString(R.string.com_hint_speed_fail)) }
        // After the refusal, the start button reads com_recheck.
        assertEquals(screen.getString(R.string.com_recheck), screen.findViewById<TextView>(R.id.start_btn).text.toString())
    }

    /**
     * Collects the texts of a view and its descendants, depth first. Unlike texts, it lays out no
     * RecyclerView, so it sees only rows that already exist.
     */
    private fun textsOf(g: View): List<String> = if (g is TextView) listOf(g.text.toString())
        else (g as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> textsOf(it.getChildAt(i)) } } ?: emptyList()

    /**
     * Finds, depth first, the first TextView whose text equals the given text, then climbs to the
     * ancestor that is a direct child of a RecyclerView, which is the list row. The text must
     * exist and must sit inside a RecyclerView row, or the !! or the cast fails.
     */
    private fun rowOf(activity: Activity, text: String): View {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(activity.window.decorView)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * This is true for any toast shown so far in the test, not for one particular message.
     */
    private fun toastShown() = org.robolectric.shadows.ShadowToast.getLatestToast() != null

    /** The texts of the toasts shown so far, as the app's toast layout shows them. */
    private fun toastTexts(): List<String> = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).shownToasts
        .mapNotNull { it.view?.findViewById<TextView>(R.id.toast_txt)?.text?.toString() }

    /** Every text the screen shows (lists laid out), for looking up what the user sees. */
    private fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // A RecyclerView is laid out before its children are read, so rows that were bound but
            // not yet placed are included.
            if (v is RecyclerView) Screens.layout(v)
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // the snackbar the screen put up: material's SnackbarManager is static, so one that an
        // earlier test left up keeps a new one queued off the screen
        runCatching { com.blankj.utilcode.util.SnackbarUtils.getView() }.getOrNull()?.let { walk(it) }
        return out
    }
}
