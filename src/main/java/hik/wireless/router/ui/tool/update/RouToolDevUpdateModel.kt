/*
 * Drives a router firmware upgrade screen. It fetches firmware version info into one LiveData,
 * asks the device to start upgrading, and then feeds an upgrade-status LiveData with a simulated
 * percent. Outside test mode it also polls the device's upgrade status. Status changes mutate the
 * single UpgradeStatus object held in the LiveData and re-post that same instance. onCleared stops
 * the polling coroutines and any pending simulated-progress callbacks.
 */
package hik.wireless.router.ui.tool.update

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.UpgradeStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolDevUpdateModel : ViewModel() {
    /**
     * Starts at -1 and is set to 0 in three cases: a failed start, a failed poll, or a failed
     * network check while polling.
     */
    val progressData = MutableLiveData<Int>(-1)
    private var fakeProgress = 0//当前模拟进度
    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * model; sendFakeProgress reschedules itself here.
     */
    private val fakeHandler = Handler()
    private val job = Job()
    /**
     * Main-dispatcher scope tied to job, so cancelling it in onCleared stops the delayed polls.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Seeded with an empty object, so the value is non-null until a fetch posts null data.
     */
    private val checkVersionInfo by lazy { MutableLiveData<FirmwareVerInfo>().apply { value = FirmwareVerInfo() }}
    private val updateStatusInfo by lazy { MutableLiveData<UpgradeStatus>().apply { value = UpgradeStatus() }}

    fun getVersionLiveData(): MutableLiveData<FirmwareVerInfo> {
        return checkVersionInfo
    }

    fun getStatusLiveData(): MutableLiveData<UpgradeStatus> {
        return updateStatusInfo
    }

    //获取最新版本信息
    fun checkDevVersion() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<FirmwareVerInfo>()
        AppManager.deviceApi.getFirmwareVerInfo(object : ResultListener<FirmwareVerInfo> {
            override fun onResult(dbResult: AsyncResult<FirmwareVerInfo>?) {
                result.data = dbResult?.data
                // A missing response becomes code -1 and takes the failure branch.
                result.code = dbResult?.code ?: -1
                LoadingDialogManager.dismiss()
                if(result.code == 0) {
                    getVersionLiveData().postValue(result.data)
                    LogUtils.d("checkDevVersion--> success")
                }else{
                    val curLogin = AppManager.curLogin
                    val devBean = curLogin?.devBean
                    // On failure, a device with localType 1 only shows a load-fail hint and keeps
                    // the old version data. Other devices post whatever data came back, which may
                    // be null.
                    if(devBean != null && devBean.localType == 1){
                        AppManager.cfgHelper.showHint(result.code, StringRes.com_hint_data_load_fail)
                        return
                    }
                    getVersionLiveData().postValue(result.data)
                    LogUtils.d("checkDevVersion--> new already")
                }
            }

        })
    }

    fun getVersionInfo(): MutableLiveData<FirmwareVerInfo> {
        return getVersionLiveData()
    }
    fun getStatusInfo(): MutableLiveData<UpgradeStatus> {
        return getStatusLiveData()
    }

    //开始升级
    fun startUpgrade(test: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        getStatusInfo().value?.upgradeStatus = true
        getStatusInfo().value?.percent = 0
        getStatusLiveData().postValue(getStatusInfo().value)
        fakeProgress = 0
        val result = AsyncResult<Int>()
        AppManager.deviceApi.startUpgrade(object : ResultListener<Int> {
            override fun onResult(_result: AsyncResult<Int>?) {
                result.code = _result?.code ?: -1
                result.data = _result?.data
                LoadingDialogManager.dismiss()
                // Codes 0 and 5010 both count as started. Code 19 counts only outside test mode.
                // In test mode only the simulated progress runs.
                if(result.code == 0 || result.code == 5010){
                    sendFakeProgress()
                    if(!test)
                        queryUpgradeStatus()
                    LogUtils.d("checkDevVersion--> success")
                }else if(!test && result.code == 19){
                    sendFakeProgress()
                    queryUpgradeStatus()
                }else{
                    AppManager.cfgHelper.showHint(result.code, StringRes.com_hint_opr_fail)
                    progressData.postValue(0)
                    getStatusInfo().value?.upgradeStatus = false
                    getStatusLiveData().postValue(getStatusInfo().value)
                }
            }

        })
    }
    //查询升级进度
    fun queryUpgradeStatus() {
        if (!AppManager.checkNetworkAndWifi()) {
            progressData.postValue(0)
            return
        }
        val result = AsyncResult<UpgradeStatus>()
        AppManager.deviceApi.getUpgradeStatus(object : ResultListener<UpgradeStatus> {
            override fun onResult(_result: AsyncResult<UpgradeStatus>?) {
                result.code = _result?.code ?: -1
                result.data = _result?.data
                LoadingDialogManager.dismiss()
                // On success the poll reschedules itself one second later. The returned status is
                // not read, so the shown percent comes only from sendFakeProgress. Polling
                // continues until a poll fails or the scope is cancelled.
                if(result.code == 0){
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            delay(1000)
                            queryUpgradeStatus()
                        }
                    }
                    LogUtils.d("checkDevVersion--> success")
                }else{
                    progressData.postValue(0)
                    AppManager.cfgHelper.showHint(result.code, StringRes.com_hint_data_load_fail)
                }
            }

        })
    }

    fun sendFakeProgress() {
        // Each call adds 1 and reposts. While below 100 it schedules itself again in 800 ms.
        // Starting from 0, it reaches 100 on the 100th call, after 99 delays, about 79 seconds.
        fakeProgress++
        getStatusInfo().value?.percent = fakeProgress
        getStatusInfo().value?.upgradeStatus = true
        LogUtils.d("RouToolMeshUpdateModel  sendFakeProgress-->mFakeProgress==" + fakeProgress)
        getStatusLiveData().postValue(getStatusInfo().value)
        if (fakeProgress < 100) {
            fakeHandler.postDelayed({ sendFakeProgress() }, 800)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops queued polls. Passing null removes every pending
        // fake-progress post on this handler.
        scope.coroutineContext.cancel()
        fakeHandler.removeCallbacksAndMessages(null)
    }
}
