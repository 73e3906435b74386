package hik.wireless.main.devicelist

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import app.sadp.SadpDeviceInfo
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.hikvision.hikwifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.Screens.click
import standin.Screens.open
import standin.Screens.waitUntil
import standin.SocketDevice
import standin.StandIn
import standin.TestHost

/**
 * The device list (/main/dev_list_activity) on the stand-in network: what SADP, the gateway query
 * and the cloud account find, and where a tap on a device leads (activation or login).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainDeviceListActivityTest {

    /** The paths ARouter found no route for (groups not registered yet), in order. */
    private val lostRoutes = mutableListOf<String>()

    @Before
    fun setUp() {
        TestHost.start()
        TestHost.consentGivenNothingSaved()
        ARouter.setLogger(RouteLog(lostRoutes))
    }

    @Test
    fun listsTheDevicesFoundBySadpAndTheGateway() {
        val list = openDeviceList()
        val expected = StandIn.devices().map { it.model } + SocketDevice.ROUTER_MODEL
        waitUntil("the stand-in devices in the list", 20_000) { shownNames(list).containsAll(expected) }
        assertEquals(expected.sorted(), shownNames(list).sorted())
        assertEquals(list.getString(R.string.com_manage_dev_num, expected.size),
            list.findViewById<TextView>(R.id.dev_num_text).text.toString())
        // the permissions the host allowed are read as granted: no settings dialog over the list
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }

    @Test
    fun listsTheAccountsDevicesUnderTheirCloudNamesWhenLoggedIn() {
        SPUtils.getInstance().put("key_token", StandIn.ACCOUNT_TOKEN)
        val list = openDeviceList()
        val cloudNames = StandIn.cloud().boundDevices(StandIn.ACCOUNT_PHONE).values
        // the bridge and the hub are found on the LAN only
        val lanOnly = listOf(StandIn.device(StandIn.BRIDGE).model, "ZD-WS40-H", SocketDevice.ROUTER_MODEL)
        waitUntil("the account's devices in the list", 20_000) {
            shownNames(list).containsAll(cloudNames + lanOnly)
        }
        // a device both found on the LAN and bound to the account is listed once, by its cloud name
        assertEquals(cloudNames.size + lanOnly.size, shownNames(list).size)
    }

    @Test
    fun tappingADeviceNotActivatedAsksForItsSetupRoute() {
        val router = StandIn.device(StandIn.ROUTER)
        val ac = StandIn.device(StandIn.ACAP)
        val bridge = StandIn.device(StandIn.BRIDGE)
        router.setActivated(false)
        ac.setActivated(false)
        bridge.setActivated(false)
        val list = openDeviceList()
        waitUntil("the devices in the list", 20_000) { shownNames(list).containsAll(listOf(router.model, ac.model, bridge.model)) }
        val notActivated = list.getString(R.string.com_not_activate)
        assertEquals(View.VISIBLE, item(list, router.model).findViewById<TextView>(R.id.no_activate_text).visibility)
        assertEquals(notActivated, item(list, router.model).findViewById<TextView>(R.id.no_activate_text).text.toString())

        tap(list, router.model)
        waitForRoute("/router/activate_activity")
        tap(list, ac.model)
        waitForRoute("/acap/init_ac_activity")
        tap(list, bridge.model)
        waitForRoute("/bridge/init_activate_activity")
        // none of them was activated on the way
        assertFalse(router.isActivated)
        assertFalse(ac.isActivated)
        assertFalse(bridge.isActivated)
    }

    @Test
    fun tappingAnActivatedDeviceLogsInWithItsSavedPasswordAndAsksForItsMainRoute() {
        val router = StandIn.device(StandIn.ROUTER)
        val list = openDeviceList()
        waitUntil("the router in the list", 20_000) { shownNames(list).contains(router.model) }

        // no password saved on the phone: the screen that asks for it (the router's login) is requested
        tap(list, router.model)
        waitForRoute("/router/activate_activity")
        lostRoutes.clear()

        // a wrong saved password: the router refuses it, the password is asked for again, no main route
        savePassword(router.serial, "Wrong12345")
        tap(list, router.model)
        waitForRoute("/router/activate_activity")
        assertFalse(lostRoutes.contains("/router/wireless_main_activity"))
        lostRoutes.clear()

        // the right one: logged in to that router, and the router's main screen is requested
        savePassword(router.serial, StandIn.ADMIN_PASSWORD)
        tap(list, router.model)
        waitForRoute("/router/wireless_main_activity")
        assertEquals(router.serial, AppManager.curLogin?.devBean?.serialNo)
        assertFalse(lostRoutes.contains("/router/activate_activity"))
    }

    // --- the screen as the program reaches it, and what the user sees and does on it

    private fun openDeviceList() = open("/main/dev_list_activity") as MainDeviceListActivity

    /** The device names the list shows, in order (the grid laid out on a phone-sized screen). */
    private fun shownNames(list: Activity): List<String> {
        val recycler = list.findViewById<RecyclerView>(R.id.device_list_recycler)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        recycler.layout(0, 0, 1080, recycler.measuredHeight)
        return (0 until recycler.childCount).map {
            recycler.getChildAt(it).findViewById<TextView>(R.id.dev_name_text).text.toString()
        }
    }

    private fun item(list: Activity, name: String): View {
        shownNames(list)
        val recycler = list.findViewById<RecyclerView>(R.id.device_list_recycler)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.dev_name_text).text.toString() == name }
    }

    private fun tap(list: Activity, name: String) = click(item(list, name))

    /** The password the phone keeps for a device once its login screen succeeded. */
    private fun savePassword(serial: String, password: String) {
        val device = SadpDeviceInfo()
        device.setSerialNo(serial)
        AppManager.setLoginWithPassword(device, password)
        AppManager.saveLoginInfo()
    }

    /**
     * Waits until ARouter was asked for [path]: the screen of that route started, or, while its
     * group is not registered yet, ARouter reported no route for that path.
     */
    private fun waitForRoute(path: String) {
        val postcard = ARouter.getInstance().build(path)
        val destination = try {
            LogisticsCenter.completion(postcard)
            postcard.destination
        } catch (e: NoRouteFoundException) {
            null
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil("a navigation to $path", 20_000) {
            if (destination == null) {
                lostRoutes.contains(path)
            } else {
                generateSequence { app.nextStartedActivity }.any { it.component?.className == destination.name }
            }
        }
    }

    /** ARouter's logger, keeping the path of each navigation that found no route. */
    private class RouteLog(private val lost: MutableList<String>) : ILogger {
        override fun showLog(isShowLog: Boolean) {}
        override fun showStackTrace(isShowStackTrace: Boolean) {}
        override fun debug(tag: String?, message: String?) {}
        override fun info(tag: String?, message: String?) {}
        override fun warning(tag: String?, message: String?) {
            val path = Regex("no route match the path \\[(.*?)]").find(message ?: "")?.groupValues?.get(1)
            if (path != null) {
                synchronized(lost) { lost += path }
            }
        }
        override fun error(tag: String?, message: String?) {}
        override fun error(tag: String?, message: String?, e: Throwable?) {}
        override fun monitor(message: String?) {}
        override fun isMonitorMode(): Boolean = false
        override fun getDefaultTag(): String = "ARouter::"
    }
}
