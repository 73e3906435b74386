/*
 * A ViewModel that runs each step on a Main-dispatcher scope, moves the Wi-Fi AP manager calls
 * onto Dispatchers.IO, and publishes results through LiveData the screen observes. The calls go in
 * order: loadDevList stores the device list, checkUpdate marks beans in that same list, and
 * updateDevices works on beans such as those in updatableList. The stages share the ACAPUpdateBean
 * objects and change them in place.
 */
package hik.wireless.acap.ui.tool.update

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import app.health.DeviceUtils2
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R
import hik.wireless.acap.bean.ACAPUpdateBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The firmware screen: lists the AC and its online APs, checks each for a newer firmware, and
 * updates the outdated ones (download the package, follow its progress, then upgrade).
 * updateProgress: 0 opens the progress at 0, 1..100 is the download progress, 200 closes it.
 */
class ACAPToolUpdateDevModel : ViewModel() {
    private val devList = MutableLiveData<List<ACAPUpdateBean>>()
    private val updateProgress = MutableLiveData<Int>()
    private val updatableList = MutableLiveData<List<ACAPUpdateBean>>()

    fun devList(): LiveData<List<ACAPUpdateBean>> = devList
    fun updateProgress(): LiveData<Int> = updateProgress
    fun updatableList(): LiveData<List<ACAPUpdateBean>> = updatableList
    /**
     * The scope belongs to this model and is cancelled in onCleared, so a polling delay or pending
     * launch stops once the model is cleared.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    fun loadDevList() {
        // Without network and Wi-Fi the method returns before the loading dialog appears, and
        // devList stays as it was.
        if (!AppManager.instance.checkNetworkAndWifi()) return
        scope.launch {
            LoadingDialogManager.showTop()
            // listDevices makes blocking network calls, so it runs on IO. A null result means the
            // AC info was missing or a call threw.
            val list = withContext(Dispatchers.IO) { listDevices() }
            LoadingDialogManager.dismiss()
            if (list == null) {
                ToastUtil.showFailRes(R.string.com_hint_data_load_fail)
            } else {
                devList.value = list
            }
        }
    }

    fun checkUpdate() {
        // Does nothing until loadDevList has stored a list, and it then mutates those same beans.
        val list = devList.value ?: return
        scope.launch {
            LoadingDialogManager.showTop()
            withContext(Dispatchers.IO) {
                val api = AppManager.instance.getWifiApManager()
                for (bean in list) {
                    // Cloud devices report the APs' state in the AP list; the AC (and local APs)
                    // are asked for their firmware version.
                    if (bean.isDevAC || !AppManager.instance.isCurDevIsCloud()) {
                        try {
                            // Only a non-null reply changes needUpdate. A null reply or an
                            // exception leaves the bean's earlier value, and the loop goes on with
                            // the next device.
                            api.getFirmwareVerInfo(bean.ip)?.let { bean.needUpdate = !it.versionInfo.latestVersion }
                        } catch (e: Exception) {
                            LogUtils.e("checkUpdate ${bean.ip} --> $e")
                        }
                    }
                    // Set for every device, including cloud APs that were not queried and devices
                    // whose query failed.
                    bean.checkVersionFinished = true
                }
            }
            LoadingDialogManager.dismiss()
            // Assigning the same list object again notifies observers after its beans changed in
            // place.
            devList.value = list
            updatableList.value = list.filter { it.needUpdate }
        }
    }

    fun updateDevices(list: List<ACAPUpdateBean>) {
        if (list.isEmpty()) return
        scope.launch {
            updateProgress.value = 0
            val failed = withContext(Dispatchers.IO) {
                val api = AppManager.instance.getWifiApManager()
                var failed = 0
                for (bean in list) {
                    // A non-zero return counts as a failure and skips the download wait for that
                    // device.
                    if (api.setApEnabled(bean.ip, bean.isDevAC) != 0) {
                        failed++
                        continue
                    }
                    // Follows the download up to 100 %, at most two minutes.
                    var progress = 0
                    for (i in 0 until 120) {
                        // A null status ends the wait early. Unless an earlier poll reached 100,
                        // the device then counts as failed.
                        val status = api.getDownloadStatus2(bean.ip)?.downloadPackageStatus ?: break
                        progress = status.progress
                        bean.progress = progress
                        status.status?.let { bean.status = it }
                        // postValue is used because this runs on IO. coerceIn keeps 0 and 200 free
                        // for opening and closing the progress, so a reported 0 shows as 1 and 150
                        // as 100.
                        updateProgress.postValue(progress.coerceIn(1, 100))
                        if (progress >= 100) break
                        delay(1000)
                    }
                    // The || short-circuits, so upgradeApWithoutDownload runs only when progress
                    // reached 100. A device still at 80 after 120 polls counts as failed with no
                    // upgrade call.
                    if (progress < 100 || api.upgradeApWithoutDownload(bean.ip) != 0) failed++
                }
                failed
            }
            updateProgress.value = 200
            if (failed == 0) ToastUtil.showSuccessRes(R.string.com_hint_opr_success)
            else ToastUtil.showFailRes(R.string.com_hint_opr_fail)
            // Reloads the device list after the batch. The network check and loading dialog of
            // loadDevList apply again.
            loadDevList()
        }
    }

    /** The online APs (unless the AC is a hub model) and the AC last, as the home screen lists them. */
    private fun listDevices(): List<ACAPUpdateBean>? {
        val api = AppManager.instance.getWifiApManager()
        val list = ArrayList<ACAPUpdateBean>()
        return try {
            // Hub models skip the AP list, which leaves only the AC.
            if (!DeviceUtils2.isWirelessHubModel()) {
                api.getApList()?.apListCfg?.apInfoList?.filter { it.apStatus == "online" }
                    ?.forEach { list.add(ACAPUpdateBean(it)) }
            }
            // Missing AC info fails the whole load, even when APs were found.
            val acInfo = api.getDeviceInfo() ?: return null
            // The AC's LAN ip is fetched only for cloud devices; otherwise it stays empty.
            val acIp = if (AppManager.instance.isCurDevIsCloud()) api.getLanIp(0)?.ipAddress ?: "" else ""
            list.add(ACAPUpdateBean(acInfo, acIp))
            list
        } catch (e: Exception) {
            LogUtils.e("listDevices --> $e")
            null
        }
    }
}
