/*
 * Holds the assistant config and the save outcome as LiveData for the assistant activity.
 * loadAssistantCfg sends the current Wi-Fi BSSID to the device API and posts the returned
 * DeviceAssistant to assistantInfo. saveAssistantCfg sends the phone's Wi-Fi IP address to the
 * device API and posts 1 to action on success. Each call checks the network first, shows a loading
 * dialog and closes it in the callback. Non-zero codes go to cfgHelper.showErrorRes.
 */
package hik.wireless.router.ui.tool.meshtool.assistant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.router.network.net.bean.DeviceAssistant

import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import acap.util.AsyncResult
import acap.util.ResultListener

class RouToolMeshAssistModel() : ViewModel() {

    /**
     * Created lazily and seeded with a default DeviceAssistant, so an observer gets a value before
     * any load finishes.
     */
    private val mMeshAssistantInfo: MutableLiveData<DeviceAssistant> by lazy {
        MutableLiveData<DeviceAssistant>().also {
            it.value = DeviceAssistant()
        }
    }

    private fun getInfoLiveData(): MutableLiveData<DeviceAssistant> {
        return mMeshAssistantInfo
    }

    final val assistantInfo: MutableLiveData<DeviceAssistant>
        get() = getInfoLiveData()

    /**
     * -1 means nothing has been saved yet. The activity reacts only to 1.
     */
    final val  action =  MutableLiveData<Int>(-1)

    fun loadAssistantCfg() {
        // Without network the method returns before the loader shows, and no LiveData changes.
        if (!AppManager.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()

        val curMac = ComUtils.getWifiBssid()
        LogUtils.d("curMac--> $curMac")

        val result = AsyncResult<DeviceAssistant>()
        AppManager.deviceApi.fetchDeviceAssistant(
            curMac, object : ResultListener<DeviceAssistant> {
                override fun onResult(response: AsyncResult<DeviceAssistant>?) {
                    result.data = response?.data
                    // A null response becomes code -1 and is treated as a failure.
                    result.code = response?.code ?: -1
                    // The loader is dismissed before branching, so it closes on success and on
                    // failure.
                    LoadingDialogManager.dismiss()
                    if (result.code == 0) {
                        // postValue is used because the callback's thread is not fixed here.
                        getInfoLiveData().postValue(result.data)
                        LogUtils.d("getDevAssistantCfg--> success")
                    } else {
                        AppManager.cfgHelper.showErrorRes(
                            result.code,
                            StringRes.com_hint_data_load_fail
                        )
                    }
                }
            })
    }

    fun saveAssistantCfg() {
        if (!AppManager.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val curIpAddr = NetworkUtils.getIpAddressByWifi()
        AppLog.debug(" getIpAddressByWifi = $curIpAddr")
        AppManager.deviceApi.deleteEntryByName(curIpAddr, object : ResultListener<Int> {
            override fun onResult(response: AsyncResult<Int>) {
                LoadingDialogManager.dismiss()
                if (response.code == 0) {
                    // The toast follows the post, and the activity sees the 1 on its next
                    // main-thread pass.
                    action.postValue(1)
                    LogUtils.d("setDevAssistantCfg--> success")
                    ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_save_success))
                } else {
                    AppManager.cfgHelper.showErrorRes(
                        response.code,
                        StringRes.com_hint_opr_fail
                    )
                }
            }
        })
    }
}
