package app.router.config

import standin.Screens.await
import acap.util.AsyncResult
import acap.util.ResultListener
import android.os.Looper
import app.sadp.SadpDeviceInfo
import app.util.ComUtils
import com.blankj.utilcode.util.NetworkUtils
import com.hikvision.router.network.net.bean.SysBasicInfo
import org.robolectric.Shadows.shadowOf

/**
 * For the socket-device tests: waiting for a listener (answers come on the main looper), and
 * finding the router at the gateway the way the device list does (MainDeviceListViewModel
 * .searchTdDev): its basic info, local type 7 when it has the mesh flag 1501, else 6.
 */
object SocketTestSupport {


    fun findGatewayDevice(): SadpDeviceInfo {
        val answer = await<SysBasicInfo> { RequestDispatcher.getInstance().getBasicInfo2(it) }
        check(answer.code == 0) { "basic info failed: ${answer.code}" }
        val info = answer.data
        val dev = SadpDeviceInfo()
        dev.setIpV4Address(NetworkUtils.getGatewayByWifi())
        dev.setSerialNo(info.sn)
        dev.setDeviceDesc(info.product.model)
        dev.setActive(info.init.gudie_done == 1)
        dev.setDeviceLocalType(if (ComUtils.isFlagSet(info.supportModule, 1501)) 7 else 6)
        dev.setGuestSetting(ComUtils.isFlagSet(info.supportModule, 503))
        dev.setLedSetting(ComUtils.isFlagSet(info.supportModule, 701))
        dev.setWifiSignalSetting(ComUtils.isFlagSet(info.supportModule, 507))
        dev.setDeviceIdentity(1)
        return dev
    }
}
