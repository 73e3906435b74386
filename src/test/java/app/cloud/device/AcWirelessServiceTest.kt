package app.cloud.device

import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import standin.TestHost

/**
 * The AC/AP controller (local type 3) on the LAN through AppManager.wifiApi, as the device list
 * and the AC/AP screens use it.
 */
@RunWith(RobolectricTestRunner::class)
class AcWirelessServiceTest {

    private val ac get() = StandIn.device(StandIn.ACAP)

    @Before
    fun setUp() {
        TestHost.start()
        // the AC as SADP finds it, chosen in the device list
        val dev = SadpDeviceInfo(ac.model, ac.sadpType, ac.serial, ac.ip, ac.port, ac.mac, "", true,
            StandIn.ACAP, 1, "")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
    }

    /** MainDeviceListViewModel.loginAc / ACAPInitACModel.login: the code the screens check. */
    private fun login(psd: String): Int {
        val api = AppManager.instance.wifiApi
        api.logoutAc()
        val ret = api.login(ac.ip, ac.port, "admin", psd)
        return if (ret >= 0) 0 else api.getLastError()
    }

    @Test
    fun loginWithWrongPasswordFailsAsWrongPasswordAndRightOneSucceeds() {
        assertEquals(1, login("wrong-password"))
        assertEquals(0, login(StandIn.ADMIN_PASSWORD))
    }

    @Test
    fun apNameWrittenIsReadBackAndHeldByTheController() {
        assertEquals(0, login(StandIn.ADMIN_PASSWORD))
        val api = AppManager.instance.wifiApi
        // ACAPAPViewModel.requestModifyName, then the AP list that the AP screens read
        assertEquals(0, api.modifyApName("02:00:00:00:03:11", "Lobby-AP"))
        val ap = api.getApList()!!.apListCfg.apInfoList.first { it.apMac == "02:00:00:00:03:11" }
        assertEquals("Lobby-AP", ap.apName)

        val held = ac.document("/ISAPI/Transfers/AP/basicInfo")
        assertTrue(held, held.contains("Lobby-AP"))
    }

    @Test
    fun acNameWrittenIsReadBackAndHeld() {
        assertEquals(0, login(StandIn.ADMIN_PASSWORD))
        val api = AppManager.instance.wifiApi
        // ACAPACModel.requestModifyDevName, then requestInitData's device info
        assertEquals(0, api.setAcName("Office-AC"))
        assertEquals("Office-AC", api.getDeviceInfo()!!.deviceName)

        val held = ac.document("/ISAPI/System/deviceInfo")
        assertTrue(held, held.contains("<deviceName>Office-AC</deviceName>"))
    }
}
