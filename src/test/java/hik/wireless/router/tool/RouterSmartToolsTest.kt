/*
 * Drives the router's tool screens under Robolectric with a paused main looper, so nothing posted
 * to it runs until a helper advances it. Each test opens a screen by its route and waits on views
 * until data has loaded. It then enters values or taps controls and checks the JSON or XML text
 * that `router` holds at an ISAPI path, which is how a save is confirmed to have reached the
 * device. The later screens in a flow are reached through `next`, and `setUp` logs in again before
 * every test. Messages are read back through `toast` and `snackbar`; `press` and `pickHour` wrap
 * switch taps and time-dialog picks.
 */
package hik.wireless.router.tool

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.router.config.RequestDispatcher
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.StringUtils
import com.hikvision.hikwifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.Screens
import standin.Screens.click
import standin.Screens.waitUntil
import standin.StandIn
import standin.StandInDevice
import standin.TestHost

/**
 * The "smart app" tools of the router's tools tab (router.md §1.5) on the stand-in router (local
 * type 1 on the LAN), each opened from its route as the grid or the screen before it opens it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RouterSmartToolsTest {

    /**
     * A getter, so each use looks up the device registered under `StandIn.ROUTER` rather than
     * keeping a reference.
     */
    private val router: StandInDevice get() = StandIn.device(StandIn.ROUTER)

    /**
     * Runs before every test. Tests change shared state such as the app's session and `AppManager`
     * values, so each one starts from a fresh host start and login.
     */
    @Before
    fun setUp() {
        TestHost.start()
        // The safe call skips the release when no dispatcher instance exists. Releasing before
        // logging in leaves the login as the last step before the test body.
        RequestDispatcher.instance?.release()
        ToolHost.loginLan(router)
    }

    /**
     * The held range is 08:00–10:00 on Monday and Tuesday. A new range of 09:00–11:00 on Monday
     * shares 09:00–10:00 with it and is refused. 18:00–20:00 on the same day shares nothing and is
     * saved.
     */
    @Test
    fun parentalTimeRangeAddedAndAnOverlappingOneRefused() {
        val list = Screens.open("/router/tool_wireless_control_list_activity")
        val terminals = list.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        waitUntil("the terminals") { Screens.layout(terminals); terminals.childCount > 0 }
        // Waits until the first terminal's row reads as turned on before tapping it, so the
        // details screen opens with the held control state.
        waitUntil("the control status") { terminals.getChildAt(0).findViewById<TextView>(R.id.control_status_text).text.toString() == list.getString(R.string.com_turned_on) }
        click(terminals.getChildAt(0))
        val details = next("the control details")
        click(details.findViewById(R.id.internet_time_limit_layout))
        val times = next("the time ranges")
        val ranges = times.findViewById<RecyclerView>(R.id.time_recycler_view)
        waitUntil("the held range") { Screens.layout(ranges); ranges.childCount == 1 }
        assertEquals("08:00 - 10:00", ranges.getChildAt(0).findViewById<TextView>(R.id.time_range_text).text.toString())
        assertEquals("Monday Tuesday", ranges.getChildAt(0).findViewById<TextView>(R.id.time_week_text).text.toString())
        click(times.findViewById(R.id.new_time_period_btn))
        val create = next("the new time range")
        // Uses the first entry of the localised week array, so the repeat text matches whatever
        // the app itself would write for Monday.
        val monday = StringUtils.getStringArray(R.array.com_week_cn)[0]
        create.findViewById<TextView>(R.id.start_time_text).text = "09:00"
        create.findViewById<TextView>(R.id.end_time_text).text = "11:00"
        create.findViewById<TextView>(R.id.repeat_text).text = monday
        click(create.findViewById(R.id.save_btn))
        // `toast()` returns an empty string until a toast exists, so this keeps waiting instead of
        // failing while the save is still pending.
        waitUntil("the refusal") { toast() == create.getString(R.string.com_duplicate_time_period_exists) }

        // The same create screen is reused after the refusal. Only the times change, and Monday
        // stays as the repeat.
        create.findViewById<TextView>(R.id.start_time_text).text = "18:00"
        create.findViewById<TextView>(R.id.end_time_text).text = "20:00"
        click(create.findViewById(R.id.save_btn))
        // Seeing "18:00" in the router's parental-control document shows that the second save was
        // sent.
        waitUntil("the range held by the router") { router.document("/ISAPI/Transfers/Routers/termParentControlCfg")!!.contains("18:00") }
    }

    /**
     * Three ranges are put on the router before the screens open. The add button must then look
     * disabled, and tapping it gives the limit message instead of opening a new screen.
     */
    @Test
    fun aFourthParentalTimeRangeIsRefused() {
        // Each pair becomes one TimeRange object with a 1-based id. For example, the first is
        // {"id":1,"beginTime":"08:00:00","endTime":"10:00:00"}. The three objects are joined with
        // commas to fill the array below.
        val ranges = listOf("08:00:00" to "10:00:00", "12:00:00" to "13:00:00", "19:00:00" to "21:00:00")
            .mapIndexed { i, r -> "{\"id\":${i + 1},\"beginTime\":\"${r.first}\",\"endTime\":\"${r.second}\"}" }.joinToString(",")
        // Replaces the whole parental-control document with one terminal whose single week entry
        // holds the three ranges. This must happen before the list screen opens, so the screens
        // load it.
        router.putDocument("/ISAPI/Transfers/Routers/termParentControlCfg", "{\"TermParentControlCfgList\":[{\"TermParentControlCfg\":{\"termMacAddress\":\"0a:11:22:33:44:01\"," +
            "\"weekPlanEnabled\":true,\"URLFilterEnabled\":false,\"TimeRangeList\":[{\"week\":1,\"TimeRange\":[$ranges]}],\"InternetURLList\":[]}}]}")
        val list = Screens.open("/router/tool_wireless_control_list_activity")
        val terminals = list.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        waitUntil("the terminals") { Screens.layout(terminals); terminals.childCount > 0 }
        click(terminals.getChildAt(0))
        click(next("the control details").findViewById(R.id.internet_time_limit_layout))
        val times = next("the time ranges")
        val rows = times.findViewById<RecyclerView>(R.id.time_recycler_view)
        waitUntil("the three held ranges") { Screens.layout(rows); rows.childCount == 3 }
        val add = times.findViewById<TextView>(R.id.new_time_period_btn)
        // Both the enabled flag and an alpha below 1 are checked, so a button that is only greyed,
        // or only disabled, fails.
        assertTrue(!add.isEnabled && add.alpha < 1f)
        click(add)
        // No wait is used here because the tap itself is expected to produce the toast.
        assertEquals(times.getString(R.string.com_3_time_periods_can_created), toast())
    }

    /**
     * Checks that a row added on the new-website screen and then deleted before saving is left out
     * of what the router stores.
     */
    @Test
    fun websiteFilterShowsTheHeldSiteAndAddsOne() {
        val list = Screens.open("/router/tool_wireless_control_list_activity")
        val terminals = list.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        waitUntil("the terminals") { Screens.layout(terminals); terminals.childCount > 0 }
        click(terminals.getChildAt(0))
        click(next("the control details").findViewById(R.id.web_site_layout))
        val sites = next("the websites")
        val rows = sites.findViewById<RecyclerView>(R.id.web_site_recycler_view)
        waitUntil("the held site") { Screens.layout(rows); rows.childCount == 1 }
        assertEquals("www.example.com", rows.getChildAt(0).findViewById<TextView>(R.id.web_site_text).text.toString())
        click(sites.findViewById(R.id.create_website_btn))
        val create = next("the new website")
        val inputs = create.findViewById<RecyclerView>(R.id.new_website_recycle)
        waitUntil("the input row") { Screens.layout(inputs); inputs.childCount > 0 }
        // Fills the first input row before adding another, so the second row's text is the only
        // one deleted.
        inputs.getChildAt(0).findViewById<EditText>(R.id.input_edit).setText("www.games.test")
        // a row added and deleted again is not sent
        click(create.findViewById(R.id.title_more_btn))
        waitUntil("the second row") { Screens.layout(inputs); inputs.childCount == 2 }
        inputs.getChildAt(1).findViewById<EditText>(R.id.input_edit).setText("www.dropped.test")
        // Deleting is done with the row's text already set, so the check below shows that the row
        // is dropped even when it is filled.
        click(inputs.getChildAt(1).findViewById(R.id.delete_layout))
        click(create.findViewById(R.id.save_btn))
        waitUntil("the site held by the router") { router.document("/ISAPI/Transfers/Routers/termParentControlCfg")!!.contains("www.games.test") }
        // Runs after the wait above, so the router already holds the saved list when the absence
        // is checked.
        assertFalse(router.document("/ISAPI/Transfers/Routers/termParentControlCfg")!!.contains("www.dropped.test"))
    }

    /**
     * Reads the score, starts the speed-up, and expects the result screen to show the improvement
     * message.
     */
    @Test
    fun speedUpShowsTheScoreAndOptimises() {
        val speed = Screens.open("/router/tool_speed_up_wifi_activity")
        // `startsWith` accepts any suffix after the 72, such as a unit or sign.
        waitUntil("the score") { speed.findViewById<TextView>(R.id.score_text).text.startsWith("72") }
        click(speed.findViewById(R.id.speed_up_btn))
        // The confirmation is tapped only if a latest dialog exists and has an ok button.
        // Otherwise the flow goes on.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { click(it) }
        // Only checks that the speed-up document now exists on the router, not what it contains.
        waitUntil("the speed-up on the router") { router.document("/ISAPI/System/Network/wifiSpeedUp") != null }
        val result = next("the speed-up result")
        assertEquals(result.getString(R.string.com_net_promote), result.findViewById<TextView>(R.id.result_info_text).text.toString())
    }

    /**
     * A seven-character password is refused through a snackbar without a request being made. The
     * nine-character "Visit2025" is then saved and found in the router's guest-network document.
     */
    @Test
    fun guestWifiPasswordSavedAndAShortOneRefused() {
        val guest = Screens.open("/router/tool_guest_network_activity")
        val pwd = guest.findViewById<EditText>(R.id.guest_pwd_edit)
        waitUntil("the guest password") { pwd.text.toString() == "Guest12345" }
        // "1234567" is seven characters.
        pwd.setText("1234567")
        click(guest.findViewById(R.id.save_btn))
        assertEquals(guest.getString(R.string.com_err_wifi_psd_short), snackbar())
        pwd.setText("Visit2025")
        click(guest.findViewById(R.id.save_btn))
        // The ok button is tapped only when it is shown, so a dialog left from earlier that is no
        // longer visible is not tapped.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { if (it.isShown) click(it) }
        waitUntil("the guest password held by the router") { router.document("/ISAPI/Transfers/Routers/guestNetworkCfg")!!.contains("Visit2025") }
    }

    /**
     * Turns NAT on and the firewall off through their switches, and reads each change back from
     * the router's document.
     */
    @Test
    fun natAndFirewallSwitchesAreHeldByTheRouter() {
        val nat = Screens.open("/router/tool_wireless_nat_activity")
        val natSwitch = nat.findViewById<Switch>(R.id.nat_switch)
        // The condition is also true when no dialog has ever been shown, since a null dialog
        // compares unequal to true.
        waitUntil("the NAT state") { ShadowDialog.getLatestDialog()?.isShowing != true }
        press(natSwitch)
        waitUntil("NAT on the router") { router.document("/ISAPI/Transfers/Routers/NATModeInfo")!!.contains("\"enabled\":true") }

        val firewall = Screens.open("/router/tool_wireless_firewall_activity")
        val fwSwitch = firewall.findViewById<Switch>(R.id.firewall_switch)
        // Waits for the loaded state to show the firewall on, so the press below turns it off
        // rather than on.
        waitUntil("the firewall state") { fwSwitch.isChecked }
        press(fwSwitch)
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { if (it.isShown) click(it) }
        waitUntil("the firewall off on the router") { router.document("/ISAPI/Transfers/Routers/firewall")!!.contains("\"enabled\":false") }
    }

    /**
     * Turns on the Wi-Fi schedule, checks that a failed change leaves the switch unchanged, and
     * then lowers the 2.4 GHz power to its minimum.
     */
    @Test
    fun wifiScheduleAndSignalPowerAreHeldByTheRouter() {
        val timer = Screens.open("/router/tool_wifi_timer_open_activity")
        val timerSwitch = timer.findViewById<Switch>(R.id.wifi_time_switch)
        // Waits on the schedule config held in `AppManager` instead of a view, so the press comes
        // after the screen has its data.
        waitUntil("the schedule") { app.core.AppManager.timeSwitchCfg != null }
        press(timerSwitch)
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { if (it.isShown) click(it) }
        waitUntil("the schedule on the router") { router.document("/ISAPI/Transfers/Routers/switchWeekPlanCfg")!!.contains("\"enable\":true") }
        // The switch is checked only after the router holds the change, so the switch follows the
        // saved state.
        waitUntil("the switch on") { timerSwitch.isChecked }

        // a change that fails (the router forgot the app's session) leaves the switch as it was
        com.hikvision.netsdk.HCNetSDK.getInstance().standInReset()
        // Clearing earlier toasts means the wait below can only end on a toast raised by this
        // failing press.
        org.robolectric.shadows.ShadowToast.reset()
        press(timerSwitch)
        waitUntil("the failure shown") { toast().isNotEmpty() }
        // Runs anything still queued on the paused looper, so a delayed revert of the switch would
        // happen before the assertion.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(timerSwitch.isChecked)
        // Logs in again because the session was reset above and the signal screen needs a working
        // one.
        ToolHost.loginLan(router)

        val signal = Screens.open("/router/tool_signal_intensity_activity")
        val bar = signal.findViewById<android.widget.SeekBar>(R.id.power_24g_seek_bar)
        waitUntil("the power") { bar.progress > 0 }
        // Sets the bar to its lowest step. The router's RF document is then expected to contain
        // "low".
        bar.progress = 0
        click(signal.findViewById(R.id.save_signal_btn))
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { if (it.isShown) click(it) }
        waitUntil("the power on the router") { router.document("/ISAPI/System/Network/interfaces/rfParaCfg")!!.contains("low") }
    }

    /**
     * Covers two cases. The first is a schedule held with no week field, which still shows its
     * times. The second is a full schedule edited on the select screen, where equal start and end
     * hours are refused and the saved days reach the router.
     */
    @Test
    fun wifiScheduleChosenOnTheSelectScreenIsHeldAndTheSameStartAndEndRefused() {
        // a schedule held without its days shows its times
        router.putDocument("/ISAPI/Transfers/Routers/switchWeekPlanCfg", "{\"SwitchWeekPlanCfg\":{\"enable\":true,\"beginTime\":\"22:00\",\"endTime\":\"06:00\"}}")
        // Matches only the start of the text, which also covers any days or suffix shown after
        // "06".
        val dayless = Screens.open("/router/tool_wifi_timer_open_activity").findViewById<TextView>(R.id.wifi_switch_period_text)
        waitUntil("the times shown") { dayless.text.startsWith("22:00-06") }

        // Replaces the schedule with one that has days and an end of 07:00, which the next picks
        // build on.
        router.putDocument("/ISAPI/Transfers/Routers/switchWeekPlanCfg", "{\"SwitchWeekPlanCfg\":{\"enable\":true,\"week\":\"1,2,3,4,5\",\"beginTime\":\"23:00\",\"endTime\":\"07:00\"}}")
        val open = Screens.open("/router/tool_wifi_timer_open_activity")
        waitUntil("the schedule shown") { open.findViewById<View>(R.id.wifi_off_period_layout).visibility == View.VISIBLE }
        click(open.findViewById(R.id.wifi_off_period_layout))
        val select = next("the schedule times")
        assertEquals("23:00", select.findViewById<TextView>(R.id.start_time_select_tv).text.toString())
        // Sets the start hour to 7 while the end is still 07:00, so start and end are equal and
        // the save must give the refusal toast.
        pickHour(select, R.id.start_time_layout, 7)
        click(select.findViewById(R.id.save_btn))
        assertEquals(select.getString(R.string.com_start_and_ent_cannot_same), toast())

        pickHour(select, R.id.start_time_layout, 8)
        // After 08:00 and 18:00 the start and end differ. The first and fifth rows of the day
        // dialog are tapped next.
        pickHour(select, R.id.end_time_layout, 18)
        click(select.findViewById(R.id.repeat_layout))
        val week = ShadowDialog.getLatestDialog()
        val days = week.findViewById<RecyclerView>(R.id.dlg_recycler)
        Screens.layout(days)
        click(days.getChildAt(0))
        click(days.getChildAt(4))
        click(week.findViewById(R.id.ok_btn))
        click(select.findViewById(R.id.save_btn))
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { if (it.isShown) click(it) }
        waitUntil("the schedule held by the router") { router.document("/ISAPI/Transfers/Routers/switchWeekPlanCfg")!!.contains("\"beginTime\":\"08:00\"") }
        // Checks the exact week string the router holds after rows 0 and 4 were chosen.
        assertTrue(router.document("/ISAPI/Transfers/Routers/switchWeekPlanCfg")!!.contains("\"week\":\"01000100\""))
        val again = Screens.open("/router/tool_wifi_timer_open_activity").findViewById<TextView>(R.id.wifi_switch_period_text)
        waitUntil("the schedule shown again") { again.text.startsWith("08:00-18") }
    }

    /**
     * Opens the time dialog from the given layout, sets only the picker's hour, and confirms.
     * Minutes keep whatever the picker already had. It relies on the time dialog being the latest
     * dialog right after the tap.
     */
    private fun pickHour(screen: Activity, layout: Int, hour: Int) {
        click(screen.findViewById(layout))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.TimePicker>(R.id.com_time_picker).hour = hour
        click(dialog.findViewById(R.id.ok_btn))
    }

    /**
     * Passes once the security level text is non-empty, whatever that text says.
     */
    @Test
    fun securityCheckShowsTheRouterState() {
        val check = Screens.open("/router/tool_security_activity")
        waitUntil("the result") { check.findViewById<TextView>(R.id.wifi_security_level_tv).text.isNotEmpty() }
    }

    /**
     * Adds a binding whose address is refused as taken, saves it with a free address, and then
     * deletes it from the reopened list, leaving the held binding.
     */
    @Test
    fun ipMacBindingAddedAndATakenIpRefused() {
        val list = Screens.open("/router/tool_wireless_binding_list_activity")
        val rows = list.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        waitUntil("the held binding") { Screens.layout(rows); rows.childCount == 1 }
        click(list.findViewById(R.id.new_binding_btn))
        val create = next("the new binding")
        create.findViewById<EditText>(R.id.terminal_name_edit).setText("Printer")
        create.findViewById<EditText>(R.id.ip_address_edit).setText("192.168.1.100")
        create.findViewById<EditText>(R.id.mac_address_edit).setText("0a:11:22:33:44:55")
        // Save is tapped only once it is enabled, which the screen allows after loading its LAN
        // data. This keeps the conflict check from running too early.
        waitUntil("the LAN loaded") { create.findViewById<View>(R.id.save_btn).isEnabled }
        click(create.findViewById(R.id.save_btn))
        waitUntil("the refusal") { toast() == create.getString(R.string.com_binding_ip_conflict) }
        // Only the address changes after the refusal. The name and MAC entered before are kept.
        create.findViewById<EditText>(R.id.ip_address_edit).setText("192.168.1.150")
        click(create.findViewById(R.id.save_btn))
        waitUntil("the binding held by the router") { router.document("/ISAPI/Transfers/Routers/ipAndMacBinding")!!.contains("192.168.1.150") }
        // the list shows both; a row deleted leaves the other
        val again = Screens.open("/router/tool_wireless_binding_list_activity")
        val both = again.findViewById<RecyclerView>(R.id.terminal_recycler_view)
        waitUntil("both bindings") { Screens.layout(both); both.childCount == 2 }
        // Deletes the second row, which a reopened list of two is expected to hold as the new
        // binding, and confirms the dialog.
        click(both.getChildAt(1).findViewById(R.id.delete_layout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the binding gone") { !router.document("/ISAPI/Transfers/Routers/ipAndMacBinding")!!.contains("192.168.1.150") }
        // Waits for both the count and the remaining row's name, so a list that has not yet
        // refreshed, or that dropped the wrong row, fails.
        waitUntil("the other listed") { Screens.layout(both); both.childCount == 1 && both.getChildAt(0).findViewById<TextView>(R.id.terminal_name_text).text == "Anna's phone" }
    }

    @Test
    fun dhcpLeaseSavedAndAPoolOutsideTheLanRefused() {
        val dhcp = Screens.open("/router/tool_wireless_dhcp_activity")
        val start = dhcp.findViewById<EditText>(R.id.address_pool_start_ip_edit)
        waitUntil("the pool") { start.text.toString() == "192.168.1.100" }
        start.setText("10.0.0.5")
        click(dhcp.findViewById(R.id.save_btn))
        assertEquals(dhcp.getString(R.string.com_err_start_lan_ip_not_match), snackbar())
        start.setText("192.168.1.120")
        dhcp.findViewById<EditText>(R.id.address_lease_term_edit).setText("720")
        click(dhcp.findViewById(R.id.save_btn))
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_btn)?.let { if (it.isShown) click(it) }
        waitUntil("the pool held by the router") { router.document("/ISAPI/System/Network/DHCPServer")!!.contains("192.168.1.120") }
    }

    @Test
    fun relayJoinsTheChosenNetworkAndAShortPasswordRefused() {
        val relay = Screens.open("/router/tool_wireless_relay_activity")
        val relaySwitch = relay.findViewById<Switch>(R.id.relay_switch)
        // Waits until the latest dialog is not showing, or none exists, before pressing the
        // switch.
        waitUntil("the work mode") { ShadowDialog.getLatestDialog()?.isShowing != true }
        press(relaySwitch)
        val aps = relay.findViewById<RecyclerView>(R.id.wireless_network_recycler)
        waitUntil("the networks found") { Screens.layout(aps); aps.childCount == 2 }
        click(aps.getChildAt(0))
        val pwd = ShadowDialog.getLatestDialog()
        // Seven characters again. The refusal comes as a toast from the dialog, which stays open
        // for the retry below.
        pwd.findViewById<EditText>(R.id.psd_edit).setText("1234567")
        click(pwd.findViewById(R.id.ok_btn))
        waitUntil("the refusal") { toast() == relay.getString(R.string.com_err_wifi_psd_short) }
        pwd.findViewById<EditText>(R.id.psd_edit).setText("Relay12345")
        click(pwd.findViewById(R.id.ok_btn))
        // A second dialog follows the accepted password. Its ok must be tapped before the router
        // receives the work mode.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the repeater mode held by the router") { router.document("/ISAPI/IoTGateway/Routers/workMode")!!.contains("repeater") }
        // The chosen network's name and the password must both be in the router's wireless
        // document, not only the mode.
        val held = router.document("/ISAPI/System/Network/interfaces/1/wireless")!!
        assertTrue(held.contains("Neighbour-AP") && held.contains("Relay12345"))
        val again = Screens.open("/router/tool_wireless_relay_activity").findViewById<Switch>(R.id.relay_switch)
        waitUntil("the relay shown on") { again.isChecked }
    }

    /**
     * Formats the card from a screen that shows 66% used, waits for the router's free space to
     * change, and then expects the finish toast and 0% used.
     */
    @Test
    fun sdCardFormattedWithProgressIsEmptyOnTheRouter() {
        val sd = Screens.open("/router/tool_wireless_microsd_activity")
        val used = sd.findViewById<TextView>(R.id.micsd_used_percent)
        waitUntil("the used space") { used.text.toString() == "66%" }
        click(sd.findViewById(R.id.micsd_clear_all))
        // Waits for a showing dialog with an ok button, so a progress dialog without one is not
        // mistaken for the confirmation.
        waitUntil("the format confirmation") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.ok_btn) != null } == true }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the card freed on the router") { router.document("/ISAPI/ContentMgmt/Storage/hdd")!!.contains("<freeSpace>30720</freeSpace>") }
        // Each poll moves the paused looper forward by two seconds, so timed progress steps run
        // until the finish toast appears.
        waitUntil("the format finished") { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); toast() == sd.getString(R.string.com_clear_microsd_finish) }
        waitUntil("the card shown empty") { used.text.toString() == "0%" }
    }

    @Test
    fun connectCamerasLinksThemAndFindsTheCameraOnTheLan() {
        // the phone's Wi-Fi as the device list records it (SADP answers count only on a known network)
        app.core.AppManager.setDevSn(hik.wireless.common.utils.WifiUtils.getInstance()!!.wifiBssid)
        // Stores the SSID through the host-address setter, as the device list records the network.
        app.core.AppManager.setHostAddress(hik.wireless.common.utils.WifiUtils.getInstance()!!.wifiSSID)
        val ipc = Screens.open("/router/tool_connect_ipc_activity")
        click(ipc.findViewById(R.id.rou_connect_btn))
        waitUntil("the one-click link on the router") { router.document("/ISAPI/Transfers/Routers/oneClickConnection") != null }
        val cameras = ipc.findViewById<RecyclerView>(R.id.ipc_recycler_view)
        // Passes 40_000 as a second argument, which the other waits leave out.
        waitUntil("the camera found", 40_000) { Screens.layout(cameras); cameras.childCount == 1 }
        assertEquals("127.0.0.10", cameras.getChildAt(0).findViewById<TextView>(R.id.ipc_ip).text.toString())
        assertEquals(ipc.getString(R.string.com_connect_ipc_num, 1), ipc.findViewById<TextView>(R.id.rou_hint_text).text.toString())
    }

    /**
     * Keeps the switch marked as pressed only for the click. This lets a listener that checks the
     * pressed state treat the change as the user's, while later programmatic changes still see it
     * unpressed.
     */
    private fun press(s: Switch) {
        s.isPressed = true
        click(s)
        s.isPressed = false
    }

    /**
     * Waits for the next activity to start and returns it as a plain `Activity`. The label only
     * names what is awaited.
     */
    private fun next(what: String): Activity = Screens.open(Screens.waitForStart(what), Activity::class.java)

    /**
     * Any exception from reading the latest toast is turned into an empty string, so conditions
     * that compare toast text stay false until a toast exists.
     */
    private fun toast(): String = try { Screens.latestToastText() } catch (e: Exception) { "" }

    /**
     * When no snackbar view or text exists, the safe-call chain ends in null.toString(), so this
     * returns "null" and the comparison fails on that text.
     */
    private fun snackbar(): String = SnackbarUtils.getView()?.findViewById<TextView>(R.id.snackbar_txt)?.text.toString()
}
