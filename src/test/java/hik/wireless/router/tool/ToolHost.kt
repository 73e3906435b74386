package hik.wireless.router.tool

import standin.Screens.await
import acap.util.AsyncResult
import acap.util.ResultListener
import android.os.Looper
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.StandInDevice

/** How the tool tests reach a device: chosen and logged in as the device list does. */
object ToolHost {

    /** The device as SADP finds it on the LAN, chosen in the device list and logged in. */
    fun loginLan(device: StandInDevice) {
        val dev = SadpDeviceInfo(device.model, device.sadpType, device.serial, device.ip, device.port, device.mac, "",
            true, device.type, 1, "")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
        AppManager.instance.curDevIsCloud = false
        assertEquals(0, await<Int> { AppManager.instance.deviceApi.login(device.ip, device.port, "admin", StandIn.ADMIN_PASSWORD, it) }.code)
    }

}
