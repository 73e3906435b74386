package hik.wireless.router.tool

import android.widget.EditText
import android.widget.Switch
import app.core.AppManager
import app.melnedex.SadpDevJsonInfo
import app.melnedex.SadpDeviceInfo
import app.router.config.RequestDispatcher
import com.blankj.utilcode.util.SPUtils
import com.hikvision.hikwifi.R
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
import standin.TestHost

/**
 * The same tools on the other paths the code gives them: the router through the cloud
 * (CloudDeviceRepository and the cloud's pass-through) and the mesh router (local type 2), whose
 * tools grid opens the Wi-Fi settings and the timed reboot too.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RouterToolsOtherPathsTest {

    @Before
    fun setUp() {
        TestHost.start()
        RequestDispatcher.instance?.release()
    }

    @Test
    fun ledSwitchedThroughTheCloudIsHeldByTheRouter() {
        val router = StandIn.device(StandIn.ROUTER)
        SPUtils.getInstance().put("key_token", StandIn.ACCOUNT_TOKEN)
        val dev = SadpDeviceInfo(router.model, router.model, router.cloudSerial(), "", 0, "", "", true,
            StandIn.ROUTER, true, 2, "Stand-in router")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
        AppManager.instance.curDevIsCloud = true

        val led = Screens.open("/router/tool_led_activity")
        val ledSwitch = led.findViewById<Switch>(R.id.led_switch)
        waitUntil("the LED state") { ledSwitch.isChecked }
        click(ledSwitch)
        waitUntil("the LED off on the router") { router.document("/ISAPI/Transfers/Routers/indicatorLightCfg")!!.contains("\"enable\":false") }
    }

    @Test
    fun meshWifiNameAndTimedRebootAreHeldByTheMesh() {
        val mesh = StandIn.device(StandIn.MESH)
        ToolHost.loginLan(mesh)
        val wifi = Screens.open("/router/tool_wifi_cfg_activity")
        val name = wifi.findViewById<EditText>(R.id.wifi_24g_edit)
        waitUntil("the Wi-Fi name") { name.text.isNotEmpty() }
        name.setText("Mesh-Home")
        click(wifi.findViewById(R.id.save_btn))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn))
        waitUntil("the Wi-Fi held by the mesh") { mesh.document("/ISAPI/System/Network/interfaces/bssParaCfg")!!.contains("Mesh-Home") }

        val timer = Screens.open("/router/tool_timer_launch_activity")
        val timerSwitch = timer.findViewById<Switch>(R.id.timer_launch_switch)
        waitUntil("the loaded state") { !timerSwitch.isPressed }
        click(timerSwitch)
        waitUntil("the timed reboot on the mesh") { mesh.document("/ISAPI/System/systemMaintenanceCfg")!!.contains("\"enable\":true") }
    }

}
