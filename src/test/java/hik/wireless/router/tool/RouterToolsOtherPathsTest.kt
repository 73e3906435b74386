/*
 * Drives the router tool screens under Robolectric and checks that each change reaches the device
 * the session is bound to. The cloud and LAN mesh tests read the device's stored ISAPI documents
 * back as text. The two socket tests read the typed bean that SocketDevice.held returns for the
 * matching get command. Each flow opens a screen by route, waits for loaded values, edits fields,
 * saves, usually confirms in a dialog, then polls with waitUntil, because the looper is paused.
 * setUp must run before each test, and the two private helpers hold the PPPoE and blacklist flows
 * that both socket tests share.
 */
package hik.wireless.router.tool

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.router.config.RequestDispatcher
import app.router.config.SocketTestSupport
import com.hikvision.router.network.net.bean.AutoMaint
import com.hikvision.router.network.net.bean.FamilyGroup
import com.hikvision.router.network.net.bean.MacFilter
import com.hikvision.router.network.net.bean.WanCfg
import com.hikvision.router.network.net.bean.WlanCfgAll
import com.hikvision.router.network.net.bean.router.BlackList
import com.hikvision.router.network.net.bean.router.EnergyLed
import com.hikvision.router.network.net.bean.router.GuestInfo
import com.hikvision.router.network.net.bean.router.WanBasicInfo
import com.hikvision.router.network.net.bean.router.WiFiBasic
import com.hikvision.router.network.net.socket.RequestFactory
import hik.wireless.router.ui.tool.meshtool.MeshTools
import com.hikvision.hikwifi.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.Screens
import standin.Screens.await
import standin.Screens.click
import standin.Screens.waitUntil
import standin.SocketDevice
import standin.StandIn
import standin.TestHost

/**
 * The same tools on the other paths the code gives them: the router through the cloud
 * (CloudDeviceRepository and the cloud's pass-through) and the mesh router (local type 2), whose
 * tools grid opens the Wi-Fi settings and the timed reboot too; and the router (type 6) and the mesh
 * (type 7) at the gateway over the socket, where a tool's change is held by the socket device.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RouterToolsOtherPathsTest {

    /**
     * Starts TestHost, then releases the RequestDispatcher singleton when one exists, so no test
     * runs on a dispatcher left set up by the one before it.
     */
    @Before
    fun setUp() {
        TestHost.start()
        RequestDispatcher.instance?.release()
    }

    /**
     * Binds the session to the ROUTER device through the cloud path rather than a LAN login, then
     * flips the LED from on to off.
     */
    @Test
    fun ledSwitchedThroughTheCloudIsHeldByTheRouter() {
        val router = StandIn.device(StandIn.ROUTER)
        TestHost.chooseInCloud(router, "Stand-in router")

        val led = Screens.open("/router/tool_led_activity")
        val ledSwitch = led.findViewById<Switch>(R.id.led_switch)
        // The click comes only after the switch reads checked, so it turns a loaded on state off
        // rather than toggling a default the screen had not yet replaced.
        waitUntil("the LED state") { ledSwitch.isChecked }
        click(ledSwitch)
        waitUntil("the LED off on the router") { router.document("/ISAPI/Transfers/Routers/indicatorLightCfg")!!.contains("\"enable\":false") }
    }

    /**
     * The mesh is logged in on the LAN, so its Wi-Fi and timed reboot changes land in its ISAPI
     * documents rather than in a socket bean.
     */
    @Test
    fun meshWifiNameAndTimedRebootAreHeldByTheMesh() {
        val mesh = StandIn.device(StandIn.MESH)
        ToolHost.loginLan(mesh)
        val wifi = Screens.open("/router/tool_wifi_cfg_activity")
        val name = wifi.findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name") { name.text.isNotEmpty() }
        name.setText("Mesh-Home")
        click(wifi.findViewById(R.id.save_btn))
        // Saving only asks for confirmation; the change is sent once the dialog's ok button is
        // clicked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the Wi-Fi held by the mesh") { mesh.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Mesh-Home") }

        val timer = Screens.open("/router/tool_timer_launch_activity")
        val timerSwitch = timer.findViewById<Switch>(R.id.timer_launch_switch)
        // The wait treats a switch that is no longer pressed as loaded; the click then turns the
        // timed reboot on, which must show as enable true.
        waitUntil("the loaded state") { !timerSwitch.isPressed }
        click(timerSwitch)
        waitUntil("the timed reboot on the mesh") { mesh.document("/ISAPI/System/systemMaintenanceCfg")!!.contains("\"enable\":true") }
    }

    @Test
    fun socketRouterHoldsWhatItsToolsChange() {
        // type 6 at the gateway, logged in over the socket with the admin password
        val login = SadpDevJsonInfo(SocketTestSupport.findGatewayDevice())
        // Points the app's API at the gateway found over SADP and marks the session as local
        // before logging in.
        AppManager.instance.resetApi(login)
        AppManager.instance.curDevIsCloud = false
        // await turns the callback-style login into a result, and a code of 0 is required before
        // any tool screen is opened.
        assertEquals(0, await<Int> { AppManager.instance.deviceApi.login("", 0, "admin", StandIn.ADMIN_PASSWORD, it) }.code)

        val led = Screens.open("/router/tool_led_activity").findViewById<Switch>(R.id.led_switch)
        waitUntil("the LED on") { led.isChecked }
        click(led)
        // After the click, the socket device holds the LED as an EnergyLed whose status is 0.
        waitUntil("the LED off on the router") { SocketDevice.held<EnergyLed>(RequestFactory.CMD_GET_ROUTER_LED).status == 0 }

        val timer = Screens.open("/router/tool_timer_launch_activity").findViewById<Switch>(R.id.timer_launch_switch)
        waitUntil("the loaded state") { !timer.isPressed }
        click(timer)
        waitUntil("the timed reboot on the router") { SocketDevice.held<AutoMaint>(RequestFactory.CMD_GET_AUTO_MAINTAIN_CFG).isStatus }
        // Reopening the screen checks that the timed reboot is read back from the device as on,
        // not merely left on in the old screen.
        val timerAgain = Screens.open("/router/tool_timer_launch_activity").findViewById<Switch>(R.id.timer_launch_switch)
        waitUntil("the timed reboot shown on") { timerAgain.isChecked }

        val guest = Screens.open("/router/tool_guest_network_activity")
        // The guest screen is loaded once it shows the socket device's Wi-Fi password; editing
        // earlier would be overwritten by the load.
        waitUntil("the guest password") { guest.findViewById<EditText>(R.id.guest_pwd_edit).text.toString() == SocketDevice.WIFI_PASSWORD }
        guest.findViewById<EditText>(R.id.guest_pwd_edit).setText("Visit2025")
        click(guest.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        // The check requires every guest_detail entry to carry the new password.
        waitUntil("the guest password on the router") { SocketDevice.held<GuestInfo>(RequestFactory.CMD_GET_GUEST_INFO).guest_detail.all { it.guest_passwd == "Visit2025" } }

        val black = Screens.open("/router/tool_blacklist_activity")
        removeTheOnlyBlacklisted(black)
        waitUntil("the blacklist emptied on the router") { SocketDevice.held<BlackList>(RequestFactory.CMD_GET_RUB_BLACK_LIST).black_mac.isEmpty() }

        // The helper does not wait for the save; the next line polls the WAN basic info for the
        // account name on wan[0].
        setPppoeAccount()
        waitUntil("the PPPoE account on the router") { SocketDevice.held<WanBasicInfo>(RequestFactory.CMD_GET_WAN_BASIC_INFO).wan[0].adsl_info.name == "home-line" }
        val info = Screens.open("/router/tool_net_info_activity")
        waitUntil("the WAN address") { info.findViewById<TextView>(R.id.net_ip_txt).text.toString() == "10.0.0.2" }

        // The password fields are filled without waiting for a load, since this screen shows
        // nothing from the device.
        val psd = Screens.open("/router/tool_admin_psd_activity")
        psd.findViewById<EditText>(R.id.old_psd_edit).setText(StandIn.ADMIN_PASSWORD)
        psd.findViewById<EditText>(R.id.new_psd_edit).setText("Newpass123!")
        psd.findViewById<EditText>(R.id.sure_psd_edit).setText("Newpass123!")
        click(psd.findViewById(R.id.save_btn))
        // Success is read from the password the socket device now accepts for login.
        waitUntil("the new password on the router") { SocketDevice.loginPassword() == "Newpass123!" }

        val wifi = Screens.open("/router/tool_wifi_cfg_activity")
        val name = wifi.findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name") { name.text.toString() == SocketDevice.WIFI_SSID }
        name.setText("Home-Router")
        click(wifi.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the Wi-Fi on the router") { SocketDevice.held<WiFiBasic>(RequestFactory.CMD_GET_WI_FI_BASIC).wifi_detail.any { it.ssid == "Home-Router" } }
        // A fresh Wi-Fi screen must load the saved SSID from the device.
        val nameAgain = Screens.open("/router/tool_wifi_cfg_activity").findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name shown again") { nameAgain.text.toString() == "Home-Router" }
    }

    @Test
    fun socketMeshHoldsWhatItsToolsChange() {
        // Sets the session up on the socket mesh, whose tools use other beans and commands than
        // the socket router: WlanCfgAll for guest and Wi-Fi, MacFilter for the blacklist, WanCfg
        // for the WAN.
        MeshTools.overSocket()
        val guest = Screens.open("/router/tool_guest_network_activity")
        waitUntil("the guest password") { guest.findViewById<EditText>(R.id.guest_pwd_edit).text.toString() == SocketDevice.WIFI_PASSWORD }
        guest.findViewById<EditText>(R.id.guest_pwd_edit).setText("Visit2025")
        click(guest.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        // Guest passwords on the mesh are held per wlan entry under the guest config command, and
        // all of them must match.
        waitUntil("the guest password on the mesh") { SocketDevice.held<WlanCfgAll>(RequestFactory.CMD_GET_GUEST_CFG).wlan.all { it.passwd == "Visit2025" } }

        val timer = Screens.open("/router/tool_timer_launch_activity").findViewById<Switch>(R.id.timer_launch_switch)
        waitUntil("the loaded state") { !timer.isPressed }
        click(timer)
        waitUntil("the timed reboot on the mesh") { SocketDevice.held<AutoMaint>(RequestFactory.CMD_GET_AUTO_MAINTAIN_CFG).isStatus }

        removeTheOnlyBlacklisted(Screens.open("/router/tool_blacklist_activity"))
        // On the mesh the blacklist is the MacFilter's rules list, which must become empty.
        waitUntil("the blacklist emptied on the mesh") { SocketDevice.held<MacFilter>(RequestFactory.CMD_GET_MAC_FILTER).rules.isEmpty() }

        val groups = Screens.open("/router/tool_mesh_controls_group_list_activity")
        // The title's more button opens a naming dialog; the ok click sends the new family group.
        click(groups.findViewById(R.id.title_more_btn))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.com_edit).setText("Teens")
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the group on the mesh") { SocketDevice.held<FamilyGroup>(RequestFactory.CMD_GET_FMLY_GRP).family_rule.any { it.name == "Teens" } }

        setPppoeAccount()
        // adsl is nullable here, so while the mesh has no PPPoE data the safe call yields null and
        // the poll keeps waiting.
        waitUntil("the PPPoE account on the mesh") { SocketDevice.held<WanCfg>(RequestFactory.CMD_GET_WAN_CFG).wan[0].adsl?.uname == "home-line" }
        val info = Screens.open("/router/tool_net_info_activity")
        waitUntil("the WAN address") { info.findViewById<TextView>(R.id.net_ip_txt).text.toString() == "10.0.0.2" }

        val wifi = Screens.open("/router/tool_wifi_cfg_activity")
        val name = wifi.findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name") { name.text.toString() == SocketDevice.WIFI_SSID }
        name.setText("Mesh-Home")
        click(wifi.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the Wi-Fi on the mesh") { SocketDevice.held<WlanCfgAll>(RequestFactory.CMD_GET_WLAN_CFG).wlan.any { it.ssid == "Mesh-Home" } }
        val nameAgain = Screens.open("/router/tool_wifi_cfg_activity").findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name shown again") { nameAgain.text.toString() == "Mesh-Home" }
    }

    /** Switches the WAN from dynamic IP to PPPoE with an account, as the WAN settings do. */
    private fun setPppoeAccount() {
        val wan = Screens.open("/router/tool_net_cfg_activity")
        // The clicks below assume the WAN starts as dynamic IP, so the helper first waits for that
        // label.
        waitUntil("the WAN type") { wan.findViewById<TextView>(R.id.net_type_txt).text.toString() == wan.getString(R.string.com_net_type_dynamic_ip) }
        // Opens the type choice, then picks broadband, which shows the account and password
        // fields.
        click(wan.findViewById(R.id.switch_net_type_layout))
        click(wan.findViewById(R.id.sel_broad_band_layout))
        wan.findViewById<EditText>(R.id.band_name_edit).setText("home-line")
        wan.findViewById<EditText>(R.id.band_psd_edit).setText("Line12345")
        // No confirmation dialog is clicked after this save; callers poll the device for the
        // result.
        click(wan.findViewById(R.id.save_btn))
    }

    /** Picks the one terminal of the blacklist and removes it, as the edit mode does. */
    private fun removeTheOnlyBlacklisted(black: android.app.Activity) {
        val list = black.findViewById<RecyclerView>(R.id.black_recycler)
        // Screens.layout runs on each poll so the RecyclerView creates its rows, and the flow
        // requires exactly one row.
        waitUntil("the blacklisted terminal") { Screens.layout(list); list.childCount == 1 }
        // Enters edit mode, selects the only row, then asks to delete the selection.
        click(black.findViewById(R.id.edit_txt))
        click(list.getChildAt(0).findViewById(R.id.content_layout))
        click(black.findViewById(R.id.com_del_all_iv))
        // The confirming dialog is clicked only if one is present; with no dialog the safe calls
        // do nothing.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { click(it) }
    }
}
