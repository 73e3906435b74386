package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import android.os.Looper
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import standin.Screens.await
import app.router.config.SocketTestSupport.findGatewayDevice
import com.hikvision.router.network.net.bean.BaseProtoBufParser
import com.hikvision.router.network.net.bean.DeviceMarkList
import com.hikvision.router.network.net.bean.FamilyGroup
import com.hikvision.router.network.net.bean.WlanCfgAll
import com.hikvision.router.network.net.socket.RequestFactory
import hik.wireless.baseapi.bean.RouterWifiBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.Screens.waitUntil
import standin.SocketDevice
import standin.TestHost

/**
 * The mesh router at the gateway (local type 7), through AppManager. It logs in with its serial
 * number as the password (AppManager.saveLoginInfo), as the network setup screen does.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RouterConfigApiTest {

    @Before
    fun setUp() {
        TestHost.start()
        // each test is a new app process: no dispatcher (nor its work thread) from an earlier test
        RequestDispatcher.instance?.release()
        SocketDevice.setMesh(true)
    }

    private fun selectMesh(): SadpDevJsonInfo {
        val dev = findGatewayDevice()
        assertEquals(7, dev.deviceLocalType)
        val login = SadpDevJsonInfo(dev)
        AppManager.instance.resetApi(login)
        assertTrue(AppManager.instance.deviceApi is RouterApiImpl)
        return login
    }

    @Test
    fun loginChecksTheSerialNumber() {
        val login = selectMesh()
        val api = AppManager.instance.deviceApi

        // 1 is the code the screens show as a wrong password (HintStrings)
        assertEquals(1, await<Int> { api.login("", 0, "", "WRONG0000", it) }.code)
        assertEquals(0, await<Int> { api.login("", 0, "", login.devBean.serialNo, it) }.code)
    }

    @Test
    fun savedWifiNameIsReadBackAndHeldByTheMesh() {
        val login = selectMesh()
        val api = AppManager.instance.deviceApi
        assertEquals(0, await<Int> { api.login("", 0, "", login.devBean.serialNo, it) }.code)

        val wifi = await<RouterWifiBean> { api.fetchRouterWifi(it) }.data
        wifi.ssid24 = "Mesh-Home"
        assertEquals(0, await<Int> { api.setWifiCfg(wifi, it) }.code)

        assertEquals("Mesh-Home", await<RouterWifiBean> { api.fetchRouterWifi(it) }.data.ssid24)
        val held: WlanCfgAll = SocketDevice.held(RequestFactory.CMD_GET_WLAN_CFG)
        assertEquals("Mesh-Home", held.wlan.first { it.band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_2G }.ssid)
    }

    @Test
    fun aReplyReachesTheRequestThatHasItsIdAfterTheIdsWrap() {
        val login = selectMesh()
        assertEquals(0, await<Int> { AppManager.instance.deviceApi.login("", 0, "", login.devBean.serialNo, it) }.code)
        val dispatcher = RequestDispatcher.getInstance()
        // ids run 1..127: after these, every id has had a request and its reply
        repeat(127) { assertEquals(0, await<FamilyGroup> { dispatcher.getFamilyGroup(it) }.code) }
        // the next request's reply comes before its callback is registered (the send runs on the work thread)
        val id = dispatcher.nextRequestId()
        dispatcher.client.sendRaw(id, RequestFactory.getInstance().getRemarkList(id))
        Thread.sleep(500)
        var reply: BaseProtoBufParser? = null
        dispatcher.client.sendAsync(id) { reply = it }
        assertTrue(reply is DeviceMarkList)
    }

    @Test
    fun aRequestThatTheDeviceNeverAnswersFailsAfterItsResend() {
        val login = selectMesh()
        assertEquals(0, await<Int> { AppManager.instance.deviceApi.login("", 0, "", login.devBean.serialNo, it) }.code)
        val dispatcher = RequestDispatcher.getInstance()
        val id = dispatcher.nextRequestId()
        // the frame cut short by a byte: the device waits for the rest, and answers neither it nor its resend
        val frame = RequestFactory.getInstance().getRemarkList(id)
        val cut = frame.copyOf(frame.size - 1)
        var result: AsyncResult<Any>? = null
        dispatcher.sendRequestWithTimeout(id, cut, 500, ResultListener<Any> { result = it })
        // the timeouts run on the phone's clock
        waitUntil("the failure") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); result != null }
        assertEquals(3001, result!!.code)
    }
}
