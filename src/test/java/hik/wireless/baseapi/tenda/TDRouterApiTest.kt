/*
 * Drives the router API that AppManager picks for the gateway device through a login and a Wi-Fi
 * name round trip, under Robolectric with a paused main looper. Each test first selects the
 * gateway device and resets AppManager's API from it, so later calls go through deviceApi rather
 * than a directly built TDRouterApi. await turns each callback-style call into a result whose code
 * 0 means success. The Wi-Fi test checks the saved name twice: as fetched back through the API,
 * and as held by SocketDevice under the basic Wi-Fi get command.
 */
package hik.wireless.baseapi.tenda

import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.router.config.RequestDispatcher
import standin.Screens.await
import app.router.config.SocketTestSupport.findGatewayDevice
import com.hikvision.router.network.net.bean.router.WiFiBasic
import com.hikvision.router.network.net.socket.RequestFactory
import hik.wireless.baseapi.bean.RouterWifiBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import standin.SocketDevice
import standin.StandIn
import standin.TestHost

/** The router at the gateway without the mesh flag (local type 6), through AppManager. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TDRouterApiTest {

    @Before
    fun setUp() {
        TestHost.start()
        // each test is a new app process: no dispatcher (nor its work thread) from an earlier test
        RequestDispatcher.instance?.release()
    }

    /**
     * Fails the test at once if the gateway is not of local type 6, or if AppManager did not map
     * it to TDRouterApi, so the tests never run against another API. It returns the login info,
     * whose devBean carries the IP and port used for login.
     */
    private fun selectRouter(): SadpDevJsonInfo {
        val dev = findGatewayDevice()
        assertEquals(6, dev.deviceLocalType)
        val login = SadpDevJsonInfo(dev)
        AppManager.instance.resetApi(login)
        assertTrue(AppManager.instance.deviceApi is TDRouterApi)
        return login
    }

    @Test
    fun loginChecksTheAdminPassword() {
        val login = selectRouter()
        val api = AppManager.instance.deviceApi
        val ip = login.devBean.ip
        val port = login.devBean.port

        // 1 is the code the activation screen shows as a wrong password (HintStrings)
        assertEquals(1, await<Int> { api.login(ip, port, "admin", "Wrong12345", it) }.code)
        // The same account with StandIn.ADMIN_PASSWORD gets code 0, so the refusal above turns on
        // the password alone.
        assertEquals(0, await<Int> { api.login(ip, port, "admin", StandIn.ADMIN_PASSWORD, it) }.code)
    }

    @Test
    fun savedWifiNameIsReadBackAndHeldByTheRouter() {
        val login = selectRouter()
        val api = AppManager.instance.deviceApi
        // Logs in first, so the Wi-Fi calls below run in a logged-in session.
        assertEquals(0, await<Int> { api.login(login.devBean.ip, login.devBean.port, "admin", StandIn.ADMIN_PASSWORD, it) }.code)

        val wifi = await<RouterWifiBean> { api.fetchRouterWifi(it) }.data
        // Only ssid24 changes, and the rest of the fetched bean is sent back as it was read.
        wifi.ssid24 = "Home-Net-24"
        assertEquals(0, await<Int> { api.setWifiCfg(wifi, it) }.code)

        assertEquals("Home-Net-24", await<RouterWifiBean> { api.fetchRouterWifi(it) }.data.ssid24)
        val held: WiFiBasic = SocketDevice.held(RequestFactory.CMD_GET_WI_FI_BASIC)
        // The wifi_detail entry of type 0 is the one compared with ssid24 here.
        assertEquals("Home-Net-24", held.wifi_detail.first { it.type == 0 }.ssid)
    }
}
