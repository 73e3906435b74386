/*
 * Loads AP groups and their Wi-Fi networks from the device API and publishes them as LiveData for
 * the group list screen. loadWifiGroups launches on a Main-dispatched scope and shows a loading
 * dialog. It makes the API call and builds the groups on IO, then posts either the built list or,
 * after a failure toast, an empty list. The scope's private Job is cancelled in onCleared, which
 * stops pending loads along with the view model. The LiveData is created lazily, starts as an
 * empty list, and is the same object exposed through wifiGroups.
 */
package hik.wireless.acap.ui.tool.wifi.group

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import acap.util.AsyncResult
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager as LoadingDialogUtil
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.bean.WifiThinACBean
import hik.wireless.baseapi.bean.WifiThinACGroupBean
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.LinkedHashMap

class ACAPToolWiFiGroupViewModel : ViewModel() {

    /**
     * Parent of every coroutine launched in scope; cancelling it stops all loads still running.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val wifiGroup: Lazy<MutableLiveData<ArrayList<WifiThinACGroupBean>>> =
        lazy {
            MutableLiveData<ArrayList<WifiThinACGroupBean>>().apply {
                value = ArrayList()
            }
        }
    private val wifiGroupLiveData: MutableLiveData<ArrayList<WifiThinACGroupBean>>
        get() = wifiGroup.value

    fun loadWifiGroups() {
        // Without network and Wi-Fi the method returns at once: no dialog is shown and the
        // LiveData keeps its last value.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogUtil.showTop()
            val result = AsyncResult<APGroupBSSList>()
            val groups = ArrayList<WifiThinACGroupBean>()
            withContext(Dispatchers.IO) {
                try {
                    // Any exception is treated as failure: data becomes null, and the else branch
                    // below reads the error code from getLastError.
                    result.data = AppManager.instance.getWifiApi().getAPGroupBSSList()
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.data = null
                }
                if (result.data != null) {
                    // Code 0 means success even when the group list is missing or empty, in which
                    // case an empty groups list is posted.
                    result.code = 0
                    if (CollectionUtils.isNotEmpty(result.data.apGroupBSSList)) {
                        for (group in result.data.apGroupBSSList) {
                            if (CollectionUtils.isNotEmpty(group.bssParaCfg)) {
                                val apGroupBean = WifiThinACGroupBean()
                                val tempList = ArrayList<WifiThinACBean>()
                                // Keyed by ssid joined with the BSS id, for example ssid Guest
                                // with id 2 gives Guest2. A later BSS with the same key calls
                                // updateChannel on the existing bean instead of adding a new one.
                                // LinkedHashMap keeps first-seen order.
                                val wifiList: MutableMap<String, WifiThinACBean> = LinkedHashMap()
                                for (bss in group.bssParaCfg) {
                                    if (wifiList.containsKey(bss.ssid.plus(bss.getId()))) {
                                        wifiList[bss.ssid.plus(bss.getId())]?.updateChannel(bss)
                                    } else {
                                        wifiList[bss.ssid.plus(bss.getId())] = WifiThinACBean(bss)
                                    }
                                }
                                for (wifiEntry in wifiList) {
                                    // Networks whose getUse2_4, getUse5_1 and getUse5_2 are all
                                    // false are left out of the group.
                                    if (!wifiEntry.value.getUse2_4() && !wifiEntry.value.getUse5_1() && !wifiEntry.value.getUse5_2()) {
                                        continue
                                    }
                                    tempList.add(wifiEntry.value)
                                }
                                apGroupBean.apGroupName = group.apGroupName
                                apGroupBean.setWifiList(tempList)
                                groups.add(apGroupBean)
                            } else {
                                // A group with no BSS config is still listed by its name alone,
                                // and setWifiList is not called for it.
                                val apGroupBean = WifiThinACGroupBean()
                                apGroupBean.apGroupName = group.apGroupName
                                groups.add(apGroupBean)
                            }
                        }
                    }
                } else {
                    result.code = AppManager.instance.getWifiApi().getLastError()
                }
            }
            // Runs on Main after the IO block returns, on both the success and the failure path.
            LoadingDialogUtil.dismiss()
            if (result.code == 0) {
                // postValue is used even though this runs on Main, so observers get the value on a
                // later main-loop pass.
                wifiGroupLiveData.postValue(groups)
            } else {
                LogUtils.e("getWiFiGroup getAPGroupBSSList fail --> code:" + result.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail,
                        result.code
                    )
                )
                // Posting an empty list on failure clears any groups the screen showed before.
                wifiGroupLiveData.postValue(ArrayList())
            }
        }
    }

    val wifiGroups: MutableLiveData<ArrayList<WifiThinACGroupBean>> get() = wifiGroupLiveData

    override fun onCleared() {
        super.onCleared()
        // Cancels job, so a load still on IO stops before it posts a value or touches the dialog.
        scope.coroutineContext.cancel()
    }

}
