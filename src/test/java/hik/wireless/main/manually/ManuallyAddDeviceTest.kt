package hik.wireless.main.manually

import android.widget.EditText
import android.widget.TextView
import app.core.AppManager
import com.blankj.utilcode.util.SPUtils
import com.hikvision.hikwifi.R
import hik.wireless.common.utils.WifiUtils
import hik.wireless.main.addsuccess.MainAddDevSuccessActivity
import hik.wireless.main.devicelist.MainDeviceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import standin.Screens.click
import standin.Screens.open
import standin.Screens.waitForStart
import standin.Screens.waitUntil
import standin.StandIn
import standin.TestHost
import java.net.HttpURLConnection
import java.net.URL

/**
 * Adding a device to the cloud account by hand: from /main/manually_add_dev_activity the user
 * types the serial and verification code of a device the stand-in cloud knows but the account
 * has not bound, reaches /main/add_dev_success_activity, which shows the cloud's name for it,
 * renames it there and lands on the device list; the stand-in cloud then lists it under the new
 * name.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ManuallyAddDeviceTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestHost.start()
        // Logged in to the stand-in account
        SPUtils.getInstance().put("key_token", StandIn.ACCOUNT_TOKEN)
        // As the device list leaves it: the current Wi-Fi's BSSID kept, so coming to the
        // foreground does not send the user back to the list
        AppManager.devSn = WifiUtils.getInstance().getBssid()
    }

    @Test
    fun addsADeviceBySerialAndCodeAndRenamesIt() {
        val ac = StandIn.device(StandIn.ACAP)
        val serial = ac.cloudSerial()
        // Arrange: the AC/AP is known to the cloud but not on the account (the seeded account holds
        // it; the bridge, the one seeded unbound device, is of a category the screen refuses)
        unbind(serial)
        assertFalse(StandIn.cloud().boundDevices(StandIn.ACCOUNT_PHONE).containsKey(serial))

        val manually = open("/main/manually_add_dev_activity") as MainManuallyActivity
        assertEquals(app.getString(R.string.com_add_dev),
                manually.findViewById<TextView>(R.id.title_txt).text.toString())
        val ok = manually.findViewById<TextView>(R.id.ok_text)
        assertFalse(ok.isEnabled)
        manually.findViewById<EditText>(R.id.serial_num_edit).setText(serial)
        manually.findViewById<EditText>(R.id.code_edit).setText(ac.verificationCode)
        assertTrue(ok.isEnabled)
        click(ok)

        // The cloud added it; the success page opens for that serial
        val next = waitForStart("the success page")
        assertEquals(MainAddDevSuccessActivity::class.java.name, next.component?.className)
        assertEquals(serial, next.getStringExtra("key_device_serial"))
        assertEquals(ac.model, StandIn.cloud().boundDevices(StandIn.ACCOUNT_PHONE)[serial])

        // The success page names the device as the cloud lists it
        val success = open(next, MainAddDevSuccessActivity::class.java)
        assertEquals(app.getString(R.string.com_hint_add_success),
                success.findViewById<TextView>(R.id.title_txt).text.toString())
        val name = success.findViewById<EditText>(R.id.dev_name_edit)
        waitUntil("the device's name") { name.text.toString() == ac.model }

        name.setText("Office AC")
        click(success.findViewById(R.id.complete_btn))
        val list = waitForStart("the device list")
        assertEquals(MainDeviceListActivity::class.java.name, list.component?.className)
        assertEquals("Office AC", StandIn.cloud().boundDevices(StandIn.ACCOUNT_PHONE)[serial])
    }

    /** Takes the device off the seeded account through the stand-in cloud's own delete call. */
    private fun unbind(serial: String) {
        val conn = URL(StandIn.cloudUrl() + "api-device/v1/device/delete").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", "Bearer " + StandIn.ACCOUNT_TOKEN)
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        conn.outputStream.use { it.write("{\"deviceSerial\":\"$serial\"}".toByteArray()) }
        assertEquals(200, conn.responseCode)
        conn.inputStream.use { it.readBytes() }
    }
}
