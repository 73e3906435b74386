package app.cloud.device

import standin.Screens.await
import acap.util.AsyncResult
import acap.util.ResultListener
import android.os.Looper
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import hik.wireless.baseapi.bean.RouterWifiBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.TestHost

/**
 * The router (local type 1) on the LAN, through AppManager.deviceApi (RouterApiImpl and the device
 * SDK), as the device list logs in and the Wi-Fi settings screen reads and saves.
 */
@RunWith(RobolectricTestRunner::class)
class RouterApiImplTest {

    private val router get() = StandIn.device(StandIn.ROUTER)

    @Before
    fun setUp() {
        TestHost.start()
        // the router as SADP finds it, chosen in the device list
        val dev = SadpDeviceInfo(router.model, router.sadpType, router.serial, router.ip, router.port, router.mac, "",
            true, StandIn.ROUTER, 1, "")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
    }


    /** MainDeviceListViewModel.loginWireless: the code the screens check (HintStrings: 1 = wrong password). */
    private fun login(password: String): Int =
        await<Int> { AppManager.instance.deviceApi.login(router.ip, router.port, "admin", password, it) }.code

    @Test
    fun loginWithWrongPasswordFailsAsWrongPasswordAndRightOneSucceeds() {
        assertTrue(AppManager.instance.deviceApi is RouterApiImpl)
        assertEquals(1, login("wrong-password"))
        assertEquals(0, login(StandIn.ADMIN_PASSWORD))
    }

    @Test
    fun wifiNameSavedIsReadBackAndHeldByTheRouter() {
        assertEquals(0, login(StandIn.ADMIN_PASSWORD))
        val api = AppManager.instance.deviceApi

        // RouToolWifiCfgModel: load, edit the 2.4 GHz name, save, load again
        val wifi = await<RouterWifiBean> { api.fetchRouterWifi(it) }.data
        wifi.ssid24 = "Home-Router"
        assertEquals(0, await<Int> { api.setWifiCfg(wifi, it) }.code)
        assertEquals("Home-Router", await<RouterWifiBean> { api.fetchRouterWifi(it) }.data.ssid24)

        val held = router.document("/ISAPI/System/Network/interfaces/bssParaCfg")
        assertTrue(held, held.contains("\"ssid\":\"Home-Router\""))
    }
}
