/*
 * Drives the router and mesh screens under Robolectric with a paused looper. The devices are
 * StandIn ISAPI devices, whose stored documents are read back, and SocketDevice gateway devices,
 * whose held command results are read back. Most paths open the device list, and tapInList empties
 * the started-activity queue, taps a row and hands off to next(). That call waits for the start of
 * the expected screen and opens it; openHome adds the password login on top. AppManager state
 * (curLogin, deviceApi, wifiNameList) and ComUtils.clickTimes are process-wide, so setUp and
 * click() reset them. started() and drainStarted() consume the shadow application's start queue,
 * so the order of those calls decides which starts a test can still see.
 */
package hik.wireless.router

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.util.MessageDispatcher
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hikvision.hikwifi.R
import com.hikvision.router.network.net.bean.SysBasicInfo
import com.hikvision.router.network.net.bean.WanCfg
import com.hikvision.router.network.net.bean.WlanCfgAll
import com.hikvision.router.network.net.bean.router.HandQosInfo
import com.hikvision.router.network.net.socket.RequestFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import hik.wireless.baseapi.service.AlarmService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Screens
import standin.Screens.waitUntil
import standin.SocketDevice
import standin.StandIn
import standin.StandInDevice
import standin.TestHost

/**
 * The router and mesh jobs as a user meets them: the device list sends a router without a saved
 * password to its login (/router/activate_activity), which opens the home of its kind; a router
 * not activated is activated and set up (WAN, Wi-Fi); the homes show what the stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RouterJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
        TestHost.consentGivenNothingSaved()
        // AppManager's list lives beyond a single test, so each test begins with it empty.
        AppManager.wifiNameList.clear()
    }

    @Test
    fun loginRefusesAWrongPasswordThenOpensTheRouterHome() {
        val router = StandIn.device(StandIn.ROUTER)
        val login = tapInDeviceList(router)
        assertEquals(login.getString(R.string.com_login), login.findViewById<TextView>(R.id.title_txt).text.toString())

        login.findViewById<EditText>(R.id.psd_edit).setText("Wrong12345")
        // The local click(), which clears the double-tap guard so a second tap on the same button
        // is not swallowed.
        click(login.findViewById(R.id.next_btn))
        // toast() is empty until the first toast, so this waits for the refusal, the first toast
        // of the test.
        waitUntil("the refusal") { toast().isNotEmpty() }
        assertEquals(login.getString(R.string.com_hint_pwd_fail_original), toast())

        login.findViewById<EditText>(R.id.psd_edit).setText(StandIn.ADMIN_PASSWORD)
        click(login.findViewById(R.id.next_btn))
        // The same screen, after the right password, starts the router home; the login it made is
        // left in AppManager.curLogin.
        next(hik.wireless.router.ui.wireless.RouWirelessMainActivity::class.java)
        assertEquals(router.serial, AppManager.curLogin?.devBean?.serialNo)
    }

    @Test
    fun activatesANewRouterAndSetsItsWanAndWifi() {
        val router = StandIn.device(StandIn.ROUTER)
        // Set before the list opens, so the router is found not activated and the tap leads to the
        // activation form.
        router.setActivated(false)
        val activate = tapInDeviceList(router)
        assertEquals(activate.getString(R.string.com_activate), activate.findViewById<TextView>(R.id.title_txt).text.toString())
        activate.findViewById<EditText>(R.id.psd_edit).setText("Newpass123!")
        // The two password fields hold the same value, as the form's confirmation requires.
        activate.findViewById<EditText>(R.id.sure_psd_edit).setText("Newpass123!")
        click(activate.findViewById(R.id.next_btn))

        val wan = next(hik.wireless.router.ui.init.net.RouInitNetCfgActivity::class.java)
        // The WAN check ends by showing either the connection-type choices or the return layout,
        // so either one counts.
        waitUntil("the WAN check ended") { wan.findViewById<View>(R.id.net_connect_type_layout).isShown || wan.findViewById<View>(R.id.return_net_sel_layout).isShown }
        click(wan.findViewById(R.id.dynamic_ip_layout))
        click(wan.findViewById(R.id.dynamic_next_btn))

        val wifi = next(hik.wireless.router.ui.init.wifi.RouInitWifiCfgActivity::class.java)
        wifi.findViewById<EditText>(R.id.name_edit).setText("Home-5G")
        wifi.findViewById<EditText>(R.id.psd_edit).setText("Wifi12345")
        click(wifi.findViewById(R.id.next_btn))
        // The test waits on the router's stored Wi-Fi document, not on the UI, because saving
        // completes asynchronously.
        waitUntil("the Wi-Fi held by the router") { router.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Home-5G") }

        assertTrue(router.isActivated)
        assertEquals("Newpass123!", router.password())
        // The dynamic-IP choice ends up in the PPPoE/2 document as connectType dynamicIP.
        assertTrue(router.document("/ISAPI/System/Network/PPPoE/2")!!.contains("<connectType>dynamicIP</connectType>"))
        assertTrue(router.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Wifi12345"))
        // the phone joins the new Wi-Fi; the setup then ends on the device list with its success
        waitUntil("the setup's success", 45_000) { toast() == wifi.getString(R.string.com_hint_init_wifi_success) }
    }

    @Test
    fun routerHomeShowsWanTerminalsFirmwarePromptAndWanAlarm() {
        val router = StandIn.device(StandIn.ROUTER)
        // The home screen is laid out and read after the login, through the same openHome path the
        // other router tests use.
        val home = openHome(router) as FragmentActivity
        // Three terminal rows are listed; the count text is formatted from the arguments 2 and 3.
        waitUntil("the terminals") { terminalRows(home) == 3 }
        assertEquals(home.getString(R.string.com_terminal_size, 2, 3), home.findViewById<TextView>(R.id.connect_terminal_size_txt).text.toString())
        assertTrue(home.findViewById<TextView>(R.id.speed_down_text).text.isNotEmpty())
        // the stand-in has newer firmware: the update prompt is offered
        waitUntil("the firmware prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }

        // the alarm service the app asked for (AppManager.startAlarmService), run as Android would
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // It is assigned inside the lambda, so it is a var; each poll drains started services
        // until AlarmService's start is met, and discards any others.
        var started: android.content.Intent? = null
        waitUntil("the alarm service started") {
            started = generateSequence { app.nextStartedService }.firstOrNull { it.component?.className == AlarmService::class.java.name }
            started != null
        }
        // Robolectric only records service starts, so the service is created from the captured
        // intent; startCommand(0, 1) runs onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(AlarmService::class.java, started).create().startCommand(0, 1)
        // A WAN-port alarm with subAlarmType noNetCable; the banner must then show the
        // not-plugged-in text.
        router.raiseAlarm("{\"eventType\":\"abnormalWANPort\",\"AbnormalWANPort\":[{\"portNo\":1,\"subAlarmType\":\"noNetCable\"}]}")
        waitUntil("the WAN alarm banner") { home.findViewById<View>(R.id.abnormal_msg_layout).visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.com_wan_not_plugged_in), home.findViewById<TextView>(R.id.abnormal_msg_desc).text.toString())
    }

    @Test
    fun routerToolsTabRebootsOnlyAfterConfirmation() {
        val router = StandIn.device(StandIn.ROUTER)
        click(routerTool(router, R.string.com_restart))
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        // Before the confirmation, no reboot request has reached the router.
        assertEquals(null, router.document("/ISAPI/System/reboot"))
        click(confirm.findViewById(R.id.ok_btn))
        waitUntil("the reboot") { router.document("/ISAPI/System/reboot") != null }
    }

    /** The router's home on its tools tab: the grid entry that shows the text [label]. */
    private fun routerTool(router: StandInDevice, label: Int): View {
        // Logs in fresh each time, so a test using this helper starts from the device list.
        val home = openHome(router)
        // The firmware prompt can sit over the home, so it is dismissed before the tab is
        // switched.
        ShadowDialog.getLatestDialog()?.dismiss()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.rou_navigation_tool
        // Runs the fragment switch that the selection posted, so the tools grid exists.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val grid = home.findViewById<RecyclerView>(R.id.set_grid_view)
        Screens.layout(grid)
        // The entry is matched by its text, so a label missing from the grid throws
        // NoSuchElementException.
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_tool_text).text == home.getString(label) }
    }

    @Test
    fun routerResetFromTheToolsIsActivatedAnew() {
        val router = StandIn.device(StandIn.ROUTER)
        click(routerTool(router, R.string.com_reset))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        // After the reset, the router reports itself not activated, and the app must then treat it
        // as new.
        waitUntil("the reset") { !router.isActivated }
        // back in its factory state, the router that the app knew is set up anew
        val activate = tapInDeviceList(router)
        // The same list tap now lands on the activation title, not on the login title.
        assertEquals(activate.getString(R.string.com_activate), activate.findViewById<TextView>(R.id.title_txt).text.toString())
    }

    @Test
    fun meshHomeShowsNodesAndAddsTheNewNodeFound() {
        val mesh = StandIn.device(StandIn.MESH)
        val home = openHome(mesh)
        val nodes = home.findViewById<RecyclerView>(R.id.node_recycler_view)
        // Screens.layout runs inside each poll, because rows only exist once laid out.
        waitUntil("the nodes") { Screens.layout(nodes); nodes.childCount == 2 }
        assertEquals(home.getString(R.string.rou_mesh_online_terminals, 2), home.findViewById<TextView>(R.id.terminal_size_text).text.toString())
        // The mesh reports a node not yet joined, and its layout shows once that report is read.
        waitUntil("the new node") { home.findViewById<View>(R.id.new_node_layout).visibility == View.VISIBLE }

        click(home.findViewById(R.id.add_node_btn))
        // The added node's serial must appear in the mesh's node document before the list can grow
        // to three.
        waitUntil("the node held by the mesh") { mesh.document("/ISAPI/Transfers/Routers/nodeInfoList")!!.contains("CCWR900000022") }
        waitUntil("three nodes") { Screens.layout(nodes); nodes.childCount == 3 }

        // a node opens its details, the terminals row the terminal list
        click(nodes.getChildAt(0))
        // started() only checks that the details screen was asked for; it does not open it.
        started(hik.wireless.router.ui.node.RouMeshNodeDetailActivity::class.java)
        click(home.findViewById(R.id.terminal_layout))
        started(hik.wireless.router.ui.terminal.list.RouTerminalListActivity::class.java)
    }

    @Test
    fun meshHomeThroughTheCloudShowsTheNodesTheMeshHolds() {
        val mesh = StandIn.device(StandIn.MESH)
        // the device list's cloud branch for a mesh of the account
        TestHost.chooseInCloud(mesh, "Stand-in mesh")
        // Opened by route straight after chooseInCloud, without the device list; the cloud path
        // gets the longer 20 s wait.
        val home = Screens.open("/router/mesh_main_activity")
        val nodes = home.findViewById<RecyclerView>(R.id.node_recycler_view)
        waitUntil("the nodes", 20_000) { Screens.layout(nodes); nodes.childCount == 2 }
        assertEquals(home.getString(R.string.rou_mesh_online_terminals, 2), home.findViewById<TextView>(R.id.terminal_size_text).text.toString())
    }

    @Test
    fun terminalRenamedAndSpeedLimitedIsHeldByTheRouter() {
        val router = StandIn.device(StandIn.ROUTER)
        val home = openHome(router)
        ShadowDialog.getLatestDialog()?.dismiss()
        waitUntil("the terminals") { terminalRows(home) == 3 }
        val list = home.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        click(list.getChildAt(0))
        // The first row's terminal, whose MAC the speed-limit document must later hold.
        val details = next(hik.wireless.router.ui.terminal.details.RouTerminalDetailsActivity::class.java)
        waitUntil("the terminal") { details.findViewById<EditText>(R.id.dev_text).text.isNotEmpty() }
        details.findViewById<EditText>(R.id.dev_text).setText("Kitchen tablet")
        details.findViewById<EditText>(R.id.upload_rate_limit_edit).setText("2")
        details.findViewById<EditText>(R.id.download_rate_limit_edit).setText("8")
        click(details.findViewById(R.id.save_btn))
        waitUntil("the name held by the router") { router.document("/ISAPI/Transfers/Routers/deviceInfo")!!.contains("Kitchen tablet") }
        // The limit is checked by the terminal's MAC being in speedLimitCfg, not by the rate
        // values.
        waitUntil("the speed limit held by the router") { router.document("/ISAPI/Transfers/Routers/speedLimitCfg")!!.contains("0a:11:22:33:44:01") }
    }

    @Test
    fun terminalBlockedFromItsDetailsIsHeldInTheRoutersBlacklist() {
        val router = StandIn.device(StandIn.ROUTER)
        val home = openHome(router)
        ShadowDialog.getLatestDialog()?.dismiss()
        waitUntil("the terminals") { terminalRows(home) == 3 }
        click(home.findViewById<RecyclerView>(R.id.terminal_recycler_view).getChildAt(0))
        val details = next(hik.wireless.router.ui.terminal.details.RouTerminalDetailsActivity::class.java)
        waitUntil("the terminal") { details.findViewById<EditText>(R.id.dev_text).text.isNotEmpty() }
        click(details.findViewById(R.id.join_in_blacklist_btn))
        waitUntil("the blacklist held by the router") {
            // ignoreCase true, so the MAC matches whatever letter case the blacklist document
            // uses.
            router.document("/ISAPI/Transfers/Routers/macFilterCfg")!!.contains("0a:11:22:33:44:01", true)
        }
    }

    @Test
    fun terminalPutInAFamilyGroupIsHeldByTheMeshAndShownAgain() {
        // The family-group document is edited as text before the home opens: the rule count goes
        // from 1 to 2, and a "Study" rule holding user 11 is put first in FamilyRule.
        val mesh = StandIn.device(StandIn.MESH)
        // another group, listed first, already holds device 11
        mesh.putDocument("/ISAPI/Transfers/Routers/familyGroup", mesh.document("/ISAPI/Transfers/Routers/familyGroup")!!
            .replace("\"familyRuleNum\":1", "\"familyRuleNum\":2").replace("\"FamilyRule\":[", "\"FamilyRule\":[{\"familyID\":2,\"userID\":\"11\",\"timeID\":\"\",\"name\":\"Study\",\"timeIDNum\":0,\"userIDNum\":1,\"timeEnable\":false,\"blockEnable\":false},"))
        val home = openHome(mesh)
        ShadowDialog.getLatestDialog()?.dismiss()
        waitUntil("the terminals") { home.findViewById<TextView>(R.id.terminal_size_text).text.isNotEmpty() }
        click(home.findViewById(R.id.terminal_layout))
        val list = next(hik.wireless.router.ui.terminal.list.RouTerminalListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        waitUntil("the terminals") { Screens.layout(rows); rows.childCount == 3 }
        click(rows.getChildAt(0))
        var details = next(hik.wireless.router.ui.terminal.details.RouTerminalDetailsActivity::class.java)
        // The provider returns the ViewModel the screen itself uses, so the test can wait for the
        // groups to load before opening the dialog; opened earlier, the dialog would have no rows.
        val model = androidx.lifecycle.ViewModelProvider(details as FragmentActivity)[hik.wireless.router.ui.terminal.details.RouTerminalDetailsModel::class.java]
        waitUntil("the mesh's groups") { !model.familyGroupData.value?.familyRuleList.isNullOrEmpty() }
        // The terminal belongs to no group at the start.
        waitUntil("no group yet") { details.findViewById<TextView>(R.id.family_group_text).text.toString() == details.getString(R.string.com_time_not_config) }
        click(details.findViewById(R.id.family_layout))
        val dialog = ShadowDialog.getLatestDialog()
        val groups = dialog.findViewById<RecyclerView>(R.id.dlg_recycler)
        Screens.layout(groups)
        // Row 1, because the added "Study" rule is listed first; the row picked is the one shown
        // as "Kids" at the end.
        click(groups.getChildAt(1))
        click(dialog.findViewById(R.id.ok_btn))
        // The terminal's user ID "1" must be in the family rule, and its MAC in the user group.
        waitUntil("the group held by the mesh") { mesh.document("/ISAPI/Transfers/Routers/familyGroup")!!.contains("\"userID\":\"1\"") }
        assertTrue(mesh.document("/ISAPI/Transfers/Routers/userGroup")!!.contains("0a:11:22:33:44:01"))

        // A fresh details screen reads the group back from the mesh; the earlier instance is
        // replaced.
        details = Screens.open("/router/terminal_details_activity")
        waitUntil("the group shown") { details.findViewById<TextView>(R.id.family_group_text).text.toString() == "Kids" }
    }

    @Test
    fun routerHomeThroughTheCloudShowsWanAndTerminals() {
        val router = StandIn.device(StandIn.ROUTER)
        TestHost.chooseInCloud(router, "Stand-in router")
        val home = Screens.open("/router/wireless_main_activity")
        // Reached through the cloud, so the longer 20 s wait is used.
        waitUntil("the terminals", 20_000) { terminalRows(home) == 3 }
        assertEquals(home.getString(R.string.com_terminal_size, 2, 3), home.findViewById<TextView>(R.id.connect_terminal_size_txt).text.toString())
        // the WAN's rates as the router holds them (downlinkRate 8192)
        waitUntil("the WAN rates") { home.findViewById<TextView>(R.id.speed_down_text).text.toString() == app.util.ComUtils.formatSpeed(8192f) }
    }

    @Test
    fun socketRouterHoldsATerminalsNewNameAndSpeedLimit() {
        val home = socketRouterHome()
        click(home.findViewById<RecyclerView>(R.id.terminal_recycler_view).getChildAt(0))
        val details = next(hik.wireless.router.ui.terminal.details.RouTerminalDetailsActivity::class.java)
        waitUntil("the terminal") { details.findViewById<EditText>(R.id.dev_text).text.isNotEmpty() }
        details.findViewById<EditText>(R.id.dev_text).setText("Kitchen tablet")
        details.findViewById<EditText>(R.id.upload_rate_limit_edit).setText("2")
        details.findViewById<EditText>(R.id.download_rate_limit_edit).setText("8")
        click(details.findViewById(R.id.save_btn))
        // the limit is set first, then the name; the title shows the name once both are held
        waitUntil("the save") { details.findViewById<TextView>(R.id.terminal_title_name).text.toString() == "Kitchen tablet" }
        // The download field's 8 is held as d_rate 1024 in the QoS rule for that terminal's MAC.
        assertTrue(SocketDevice.held<HandQosInfo>(RequestFactory.CMD_GET_HAND_QOS)
            .rule.any { it.mac_addr == "0a:22:33:44:55:01" && it.d_rate == 1024f })
        // Opening the home by route reads the terminal list again, so the name shown comes from
        // the router.
        val again = Screens.open("/router/wireless_main_activity")
        waitUntil("the new name in the list") {
            terminalRows(again) == 2 && again.findViewById<RecyclerView>(R.id.terminal_recycler_view).getChildAt(0)
                .findViewById<TextView>(R.id.terminal_name_text).text.toString() == "Kitchen tablet"
        }
        // kept out, the terminal keeps its name in the blacklist
        click(details.findViewById(R.id.join_in_blacklist_btn))
        // This taps the details screen from before the home was reopened; the held blacklist grows
        // to two MACs.
        waitUntil("the terminal kept out") { SocketDevice.held<com.hikvision.router.network.net.bean.router.BlackList>(RequestFactory.CMD_GET_RUB_BLACK_LIST).black_mac.size == 2 }
        // The blacklist screen must show the terminal under the name saved above.
        val black = Screens.open("/router/tool_blacklist_activity").findViewById<RecyclerView>(R.id.black_recycler)
        waitUntil("the terminal blacklisted with its name") {
            Screens.layout(black)
            (0 until black.childCount).any { black.getChildAt(it).findViewById<TextView>(R.id.black_name_tv).text.toString() == "Kitchen tablet" }
        }
    }

    @Test
    fun socketRouterLogsInAndItsHomeShowsItsTerminals() {
        // The same path as the other socket test, plus one refused password before the right one.
        socketRouterHome(wrongFirst = true)
    }

    @Test
    fun socketMeshHomeShowsItsNodes() {
        // type 7 at the gateway, logged in with its serial as the program's mesh login does
        SocketDevice.setMesh(true)
        // Built from the gateway device that SocketTestSupport finds, so the API talks to
        // SocketDevice.
        val login = SadpDevJsonInfo(app.router.config.SocketTestSupport.findGatewayDevice())
        AppManager.resetApi(login)
        // Marked local, so the login below goes to the gateway, not to the cloud.
        AppManager.setCurDevIsCloud(false)
        // -1 until the callback runs; only code 0 ends the wait.
        var code = -1
        // The serial number is the only non-empty argument, which is how the mesh login is made
        // here.
        AppManager.deviceApi.login("", 0, "", login.devBean.serialNo) { code = it.code }
        waitUntil("the mesh login") { code == 0 }
        val home = Screens.open("/router/mesh_main_activity")
        val nodes = home.findViewById<RecyclerView>(R.id.node_recycler_view)
        waitUntil("the nodes", 20_000) { Screens.layout(nodes); nodes.childCount > 0 }
        assertEquals("Living room", nodes.getChildAt(0).findViewById<TextView>(R.id.node_name_text).text.toString())
        // a terminal renamed keeps its new name in the terminal list
        val list = Screens.open("/router/terminal_list_activity").findViewById<RecyclerView>(R.id.terminal_recycler_view)
        // SocketDevice's mesh holds two terminals.
        waitUntil("the terminals") { Screens.layout(list); list.childCount == 2 }
        // the tablet on 2.4G Wi-Fi for 10 minutes, as the type-6 list has it
        assertEquals(home.getString(R.string.com_access_2g) + "     " + home.getString(R.string.com_time_min, "10"),
            list.getChildAt(0).findViewById<TextView>(R.id.conn_time_text).text.toString())
        // The second terminal, so the name at row 0 is not the one edited.
        click(list.getChildAt(1))
        val details = next(hik.wireless.router.ui.terminal.details.RouTerminalDetailsActivity::class.java)
        waitUntil("the terminal") { details.findViewById<EditText>(R.id.dev_text).text.isNotEmpty() }
        details.findViewById<EditText>(R.id.dev_text).setText("Work laptop")
        click(details.findViewById(R.id.save_btn))
        waitUntil("the save") { details.findViewById<TextView>(R.id.terminal_title_name).text.toString() == "Work laptop" }
        // A new list screen, so the name is read back from the mesh, not kept from the edit.
        val again = Screens.open("/router/terminal_list_activity").findViewById<RecyclerView>(R.id.terminal_recycler_view)
        waitUntil("the new name in the list") {
            Screens.layout(again)
            (0 until again.childCount).any { again.getChildAt(it).findViewById<TextView>(R.id.terminal_name_text).text.toString() == "Work laptop" }
        }
    }

    @Test
    fun socketMeshNotSetUpIsSetUpFromTheDeviceList() {
        // type 7 at the gateway whose guide is not done: the list sends it to the WAN setup
        SocketDevice.setMesh(true)
        // With the guide not done, the tap leads to the WAN setup screen, not to the login.
        SocketDevice.setGuideDone(false)
        val wan = tapInList(Screens.open("/main/dev_list_activity"), "Mesh", hik.wireless.router.ui.init.net.RouInitNetCfgActivity::class.java)
        // The socket WAN check gets the longer 30 s wait.
        waitUntil("the WAN check ended", 30_000) { wan.findViewById<View>(R.id.net_connect_type_layout).isShown || wan.findViewById<View>(R.id.return_net_sel_layout).isShown }
        click(wan.findViewById(R.id.broad_band_layout))
        wan.findViewById<EditText>(R.id.account_edit).setText("user01")
        wan.findViewById<EditText>(R.id.psd_edit).setText("Dial12345")
        click(wan.findViewById(R.id.dial_up_next_btn))

        val wifi = next(hik.wireless.router.ui.init.wifi.RouInitWifiCfgActivity::class.java)
        val port = SocketDevice.held<WanCfg>(RequestFactory.CMD_GET_WAN_CFG).wan[0]
        // The broadband dial-up choice is held as mode 2, with the account typed above.
        assertEquals(2, port.mode)
        assertEquals("user01", port.adsl.uname)
        wifi.findViewById<EditText>(R.id.name_edit).setText("Home-Mesh")
        wifi.findViewById<EditText>(R.id.psd_edit).setText("Wifi12345")
        click(wifi.findViewById(R.id.next_btn))
        waitUntil("the Wi-Fi held by the mesh") {
            // Every WLAN entry held by the mesh must carry the new SSID prefix and password.
            SocketDevice.held<WlanCfgAll>(RequestFactory.CMD_GET_WLAN_CFG)
                .wlan.all { it.ssid.startsWith("Home-Mesh") && it.passwd == "Wifi12345" }
        }
        // Finishing the Wi-Fi step marks the guide done on the device.
        assertEquals(1, SocketDevice.held<SysBasicInfo>(RequestFactory.CMD_GET_BASIC_INFO).init.gudie_done)
    }

    @Test
    fun aLostSessionLandsOnTheLogin() {
        MessageDispatcher.getInstance().sendEvent(6004, 4005)
        // started() passes over other starts, so only the login screen's start must turn up within
        // 20 s.
        started(hik.wireless.router.ui.init.activate.RouInitActivateActivity::class.java)
    }

    // --- the way there, as the program goes

    /** Taps the device in the device list; the screen it asks for (login or activation) is opened. */
    private fun tapInDeviceList(device: StandInDevice): Activity =
        tapInList(Screens.open("/main/dev_list_activity"), device.model)

    /**
     * The default target is the activate screen, which shows either login or activation; the mesh
     * setup test passes the WAN screen instead.
     */
    private fun tapInList(list: Activity, name: String,
                          cls: Class<out Activity> = hik.wireless.router.ui.init.activate.RouInitActivateActivity::class.java): Activity {
        val recycler = list.findViewById<RecyclerView>(R.id.device_list_recycler)
        // Lays out the list on each call, because rows arrive as discovery finishes.
        fun row(): View? {
            Screens.layout(recycler)
            return (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.dev_name_text).text.toString() == name }
        }
        waitUntil("$name in the list", 20_000) { row() != null }
        // Starts queued before the tap are thrown away, so next() can only match a start that the
        // tap caused.
        drainStarted()
        click(row()!!)
        return next(cls)
    }

    /** The type-6 router at the gateway logged in from the device list; its home with its terminals. */
    private fun socketRouterHome(wrongFirst: Boolean = false): Activity {
        val list = Screens.open("/main/dev_list_activity")
        val login = tapInList(list, SocketDevice.ROUTER_MODEL)
        // The login and activation forms share one screen, so the title tells the login form
        // apart.
        waitUntil("the login form") { login.findViewById<TextView>(R.id.title_txt).text.toString() == login.getString(R.string.com_login) }
        if (wrongFirst) {
            login.findViewById<EditText>(R.id.psd_edit).setText("Wrong12345")
            click(login.findViewById(R.id.next_btn))
            waitUntil("the refusal") { toast().isNotEmpty() }
        }
        login.findViewById<EditText>(R.id.psd_edit).setText(StandIn.ADMIN_PASSWORD)
        click(login.findViewById(R.id.next_btn))
        val home = next(hik.wireless.router.ui.wireless.RouWirelessMainActivity::class.java)
        // The socket router's home lists two terminals.
        waitUntil("the terminals") { terminalRows(home) == 2 }
        return home
    }

    /** Logs in as the user does and opens the home screen of the device's kind. */
    private fun openHome(device: StandInDevice): Activity {
        // The password is typed into the screen the tap opened, so the device must already be
        // activated.
        val login = tapInDeviceList(device)
        login.findViewById<EditText>(R.id.psd_edit).setText(StandIn.ADMIN_PASSWORD)
        click(login.findViewById(R.id.next_btn))
        // The home of a mesh differs from the home of a router.
        return next(if (device.type == StandIn.MESH) hik.wireless.router.ui.mesh.RouMeshMainActivity::class.java
            else hik.wireless.router.ui.wireless.RouWirelessMainActivity::class.java)
    }

    private fun terminalRows(home: Activity): Int {
        val list = home.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        // Without a layout, childCount stays zero; the count covers only the rows laid out.
        Screens.layout(list)
        return list.childCount
    }

    /** A tap, past the per-view double-tap guard too (the user taps again a moment later). */
    private fun click(view: View) {
        // ComUtils.clickTimes backs the double-tap guard; clearing it lets repeated taps on one
        // view pass.
        app.util.ComUtils.clickTimes.clear()
        Screens.click(view)
    }

    /**
     * Gives "" instead of calling latestToastText when no toast has been shown yet.
     */
    private fun toast(): String = if (ShadowToast.getLatestToast() == null) "" else Screens.latestToastText()

    /** The screen of [cls] that the app started (other starts on the way are passed over). */
    private fun started(cls: Class<out Activity>): android.content.Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: android.content.Intent? = null
        waitUntil("a start of ${cls.simpleName}", 20_000) {
            // Each poll takes starts off the queue until a match is found; starts of other screens
            // are consumed and lost.
            found = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            found != null
        }
        // found is set whenever the wait ends with its condition met.
        return found!!
    }

    /**
     * Waits for the start of cls, then builds that screen from the recorded intent.
     */
    private fun next(cls: Class<out Activity>): Activity = Screens.open(started(cls), cls)

    private fun drainStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Popping each start is the whole work, so the loop body is empty; it ends when the queue
        // returns null.
        while (app.nextStartedActivity != null) {
            // screens the list asked for before the tap
        }
    }
}
