package app.cloud.device

import app.core.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import standin.TestHost

/**
 * The AC/AP controller bound to the cloud account, through AppManager.wifiApi (AcApiClient) and
 * the cloud's device pass-through, as the device list opens a cloud device.
 */
@RunWith(RobolectricTestRunner::class)
class AcApiClientTest {

    private val ac get() = StandIn.device(StandIn.ACAP)

    @Before
    fun setUp() {
        TestHost.start()
        TestHost.chooseInCloud(ac, "Stand-in AC")
    }

    @Test
    fun apNameWrittenThroughTheCloudIsReadBackAndHeld() {
        assertTrue(AppManager.instance.wifiApi is AcApiClient)
        val api = AppManager.instance.wifiApi
        // ACAPAPViewModel.requestModifyName, then the AP list that the AP screens read
        assertEquals(0, api.modifyApName("02:00:00:00:03:11", "Lobby-AP"))
        val ap = api.getApList()!!.apListCfg.apInfoList.first { it.apMac == "02:00:00:00:03:11" }
        assertEquals("Lobby-AP", ap.apName)

        val held = ac.document("/ISAPI/Transfers/AP/basicInfo")
        assertTrue(held, held.contains("Lobby-AP"))
    }

    @Test
    fun acNameWrittenThroughTheCloudIsReadBackAndHeld() {
        val api = AppManager.instance.wifiApi
        // ACAPACModel.requestModifyDevName, then requestInitData's device info
        assertEquals(0, api.setAcName("Office-AC"))
        assertEquals("Office-AC", api.getDeviceInfo()!!.deviceName)

        val held = ac.document("/ISAPI/System/deviceInfo")
        assertTrue(held, held.contains("<deviceName>Office-AC</deviceName>"))
    }
}
