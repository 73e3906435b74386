/*
 * Loads and saves channel and transmit-power settings for access points through the app's wifi
 * API. Each request method first checks network and Wi-Fi and returns silently if that check
 * fails. Otherwise it launches on the main-thread scope, shows a loading dialog and runs the
 * blocking API call on the IO dispatcher. Inside that block it fills an AsyncResult with a code
 * and data, then back on the main thread acts on code 0 or shows a failure toast with the code.
 * Reads publish an ApRfParaCfg into mRfPara, writes post 0 into mApInfo, and onCleared cancels the
 * scope.
 */
package hik.wireless.acap.ui.power

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R
import app.core.AppManager
import acap.util.AsyncResult

import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.acap.AcRfParaCfg
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.ApRfParaCfg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPChannelPowerViewModel : ViewModel() {
    /**
     * A SupervisorJob keeps one failed request from cancelling the other requests launched from
     * the same scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Starts at -1, and each successful write posts 0, so observers can treat a 0 as the signal
     * that a save went through.
     */
    private val mApInfo: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply {
            value = -1
        }
    }
    /**
     * Starts with an empty config so that observers get a value before any request has completed.
     */
    private val mRfPara: MutableLiveData<ApRfParaCfg> by lazy {
        MutableLiveData<ApRfParaCfg>().apply {
            value = ApRfParaCfg()
        }
    }

    fun getApInfo(): MutableLiveData<Int> = mApInfo

    fun getRfPara(): MutableLiveData<ApRfParaCfg> = mRfPara

    /**
     * Builds the radio config from the whole AP list rather than by querying the AP directly. Each
     * radio entry of the matching AP is copied into an RfParaCfgBean.
     */
    fun requestApDevByMac(curApMac: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<ApRfParaCfg>()
            withContext(Dispatchers.IO) {
                try {
                    val cfg: ApInfoListCfg = AppManager.wifiApi.getApList() ?: run {
                        result.code = AppManager.wifiApi.getLastError()
                        LogUtils.d("requestApDevList ret data is null: ${result.code}")
                        // This returns only from the IO block, so the dialog is still dismissed
                        // and the code is still checked below.
                        return@withContext
                    }
                    // An empty or missing list, like an unmatched MAC below, leaves code unset, so
                    // the outcome depends on the initial code of AsyncResult.
                    if (null == cfg.apListCfg || !CollectionUtils.isNotEmpty(cfg.apListCfg.apInfoList)) {
                        return@withContext
                    }

                    // first AP with the requested MAC that reports radio info
                    val apInfo = cfg.apListCfg.apInfoList.firstOrNull {
                        // The MAC must equal curApMac exactly, case included. An AP with an empty
                        // rfInfoList is skipped even when its MAC matches.
                        it.apMac == curApMac && CollectionUtils.isNotEmpty(it.rfInfoList)
                    } ?: return@withContext
                    val rfParaCfg = ApRfParaCfg()
                    val rfPara: MutableList<ApRfParaCfg.RfParaCfgBean> = ArrayList()
                    // Produces one bean per radio in list order. Field names are mapped across,
                    // for example bandFlag becomes rfFlag and curBandWidth becomes curChanWidth.
                    for (item in apInfo.rfInfoList) {
                        val rfParaBean = ApRfParaCfg.RfParaCfgBean()
                        rfParaBean.rfSwitch = item.rfEnabled
                        rfParaBean.rfFlag = item.bandFlag
                        rfParaBean.baseNoise = item.noise
                        rfParaBean.txPowerLevel = item.txPowerLevel
                        rfParaBean.curChannel = item.curChannel
                        rfParaBean.channel = item.channel
                        rfParaBean.curChanWidth = item.curBandWidth
                        rfParaBean.curChanInterference = item.curChanInterference
                        rfPara.add(rfParaBean)
                    }
                    rfParaCfg.rfParaCfgList = rfPara
                    result.code = 0
                    result.data = rfParaCfg
                } catch (e: Exception) {
                    // Any exception while fetching or mapping becomes code -1.
                    LogUtils.e("requestApDevList error: " + e.fillInStackTrace())
                    result.code = -1
                }
            }
            // Here the dialog is closed before the result is handled. The other methods close it
            // afterwards.
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                getRfPara().postValue(result.data)
            } else {
                LogUtils.e("requestApDevList fail --> code:" + result.code)
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_ap_rfpara_fail, result.code))
            }
        }
    }

    /**
     * Reads the radio config straight from the device at ip. A null reply takes its code from
     * getLastError.
     */
    fun requestRfPara(ip: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<ApRfParaCfg>()
            withContext(Dispatchers.IO) {
                result.data = AppManager.wifiApi.getApRfPara(ip)
                if (result.data != null) {
                    result.code = 0
                } else {
                    result.code = AppManager.wifiApi.getLastError()
                    LogUtils.d("requestRfPara ret data is null getLastError: ${result.code}")
                }
            }
            if (result.code == 0) {
                getRfPara().postValue(result.data)
            } else {
                LogUtils.e("requestRfPara fail --> code:" + result.code)
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_data_load_fail, result.code))
            }
            LoadingDialogManager.dismiss()
        }
    }

    /**
     * Read-modify-write: the current config is fetched, then only the channel and power of bands
     * flagged 0 and 1 are changed. The whole config is then written back, so other fields and
     * other bands keep their device values.
     */
    fun setRfPara(ip: String, channel24g: String, channel5g: String, power24g: String, power5g: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                val cfg = AppManager.wifiApi.getApRfPara(ip)
                if (cfg != null) {
                    val rfPara = cfg.rfParaCfgList
                    if (!CollectionUtils.isEmpty(rfPara)) {
                        for (rfItem in rfPara) {
                            if (rfItem.rfFlag == 0) {
                                // 2.4G
                                if (power24g == Utils.getApp().getString(R.string.com_high)) {
                                    rfItem.txPowerLevel = "high"
                                } else if (power24g == Utils.getApp().getString(R.string.com_medium)) {
                                    rfItem.txPowerLevel = "medium"
                                } else if (power24g == Utils.getApp().getString(R.string.com_low)) {
                                    rfItem.txPowerLevel = "low"
                                }

                                // A channel label containing the localized auto text maps to 0.
                                // Any other label is parsed with toInt, so "36" becomes channel
                                // 36.
                                if (channel24g.contains(Utils.getApp().getString(R.string.com_auto))) {
                                    rfItem.channel = 0
                                } else {
                                    rfItem.channel = channel24g.toInt()
                                }
                            } else if (rfItem.rfFlag == 1) {
                                // 5G
                                if (power5g == Utils.getApp().getString(R.string.com_high)) {
                                    rfItem.txPowerLevel = "high"
                                } else if (power5g == Utils.getApp().getString(R.string.com_medium)) {
                                    rfItem.txPowerLevel = "medium"
                                } else if (power5g == Utils.getApp().getString(R.string.com_low)) {
                                    rfItem.txPowerLevel = "low"
                                }

                                if (channel5g.contains(Utils.getApp().getString(R.string.com_auto))) {
                                    rfItem.channel = 0
                                } else {
                                    rfItem.channel = channel5g.toInt()
                                }
                            }
                        }
                        // Only the write is guarded. An exception from it becomes code -1.
                        try {
                            result.code = AppManager.wifiApi.setApRfPara(ip, cfg)
                        } catch (e: Exception) {
                            result.code = -1
                            e.printStackTrace()
                        }

                    }
                }
            }
            // If the fetch returned null or had no radios, setApRfPara is never called and the
            // code keeps its initial value.
            if (result.code == 0) {
                getApInfo().postValue(result.code)
            } else {
                LogUtils.e("requestACMoreInfo fail --> code:" + result.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        result.code
                    )
                )
            }
            LoadingDialogManager.dismiss()
        }
    }

    /**
     * Sends a caller-built AC radio config unchanged. Success and failure are handled the same way
     * as in setRfPara.
     */
    fun setRfParaThinAC(ip: String, acCfg: AcRfParaCfg) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    result.code = AppManager.wifiApi.setAcRfPara(ip, acCfg)
                } catch (e: Exception) {
                    result.code = -1
                    e.printStackTrace()
                }
            }
            if (result.code == 0) {
                getApInfo().postValue(result.code)
            } else {
                LogUtils.e("setRfParaThinAC fail --> code:" + result.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        result.code
                    )
                )
            }
            LoadingDialogManager.dismiss()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine launched from scope, so results from requests still in flight
        // are not posted after the ViewModel is cleared.
        scope.coroutineContext.cancel()
    }
}
