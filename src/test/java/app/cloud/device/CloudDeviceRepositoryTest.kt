package app.cloud.device

import standin.Screens.await
import acap.util.AsyncResult
import acap.util.ResultListener
import android.os.Looper
import app.core.AppManager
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
 * The router (local type 1) bound to the cloud account, through AppManager.deviceApi
 * (CloudDeviceRepository) and the cloud's device pass-through, as the device list opens a cloud
 * device and the Wi-Fi settings screen reads and saves.
 */
@RunWith(RobolectricTestRunner::class)
class CloudDeviceRepositoryTest {

    private val router get() = StandIn.device(StandIn.ROUTER)

    @Before
    fun setUp() {
        TestHost.start()
        TestHost.chooseInCloud(router, "Stand-in router")
    }


    @Test
    fun wifiNameSavedThroughTheCloudIsReadBackAndHeldByTheRouter() {
        val api = AppManager.instance.deviceApi
        assertTrue(api is CloudDeviceRepository)

        // RouToolWifiCfgModel: load, edit the 2.4 GHz name, save, load again
        val wifi = await<RouterWifiBean> { api.fetchRouterWifi(it) }.data
        wifi.ssid24 = "Cloud-Router"
        assertEquals(0, await<Int> { api.setWifiCfg(wifi, it) }.code)
        assertEquals("Cloud-Router", await<RouterWifiBean> { api.fetchRouterWifi(it) }.data.ssid24)

        val held = router.document("/ISAPI/System/Network/interfaces/bssParaCfg")
        assertTrue(held, held.contains("\"ssid\":\"Cloud-Router\""))
    }
}
