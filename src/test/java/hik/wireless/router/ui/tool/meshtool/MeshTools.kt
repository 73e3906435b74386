package hik.wireless.router.ui.tool.meshtool

import standin.Screens.await
import acap.util.AsyncResult
import acap.util.ResultListener
import android.app.Dialog
import android.os.Looper.getMainLooper
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import app.router.config.RequestDispatcher
import app.router.config.SocketTestSupport
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.SocketDevice
import standin.StandIn
import standin.StandInDevice
import standin.TestHost

/**
 * The mesh tools tests' way to the mesh as the device list leaves it: the mesh chosen and logged
 * in on the LAN (type 2, device SDK), chosen from the cloud account (type 2 through the cloud), or
 * found at the gateway and logged in over the socket (type 7).
 */
object MeshTools {

    val mesh: StandInDevice get() = StandIn.device(StandIn.MESH)


    /** Type 2 on the LAN: found by SADP, logged in with the admin password. */
    fun onLan() {
        val dev = SadpDeviceInfo(mesh.model, mesh.sadpType, mesh.serial, mesh.ip, mesh.port, mesh.mac, "",
            true, StandIn.MESH, 1, "")
        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
        AppManager.instance.curDevIsCloud = false
        assertEquals(0, await<Int> { AppManager.instance.deviceApi.login(mesh.ip, mesh.port, "admin", StandIn.ADMIN_PASSWORD, it) }.code)
    }

    /** Type 2 bound to the signed-in account, as the device list builds it from the cloud list. */
    fun throughCloud() {
        TestHost.chooseInCloud(mesh, "Stand-in mesh")
    }

    /** Type 7 at the gateway, logged in with its serial number. */
    fun overSocket() {
        RequestDispatcher.instance?.release()
        SocketDevice.setMesh(true)
        val login = SadpDevJsonInfo(SocketTestSupport.findGatewayDevice())
        AppManager.instance.resetApi(login)
        AppManager.instance.curDevIsCloud = false
        assertEquals(0, await<Int> { AppManager.instance.deviceApi.login("", 0, "", login.devBean.serialNo, it) }.code)
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()
}
