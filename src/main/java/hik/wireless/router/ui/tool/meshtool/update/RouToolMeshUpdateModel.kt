/*
 * Drives a mesh firmware upgrade screen by calling the device API and publishing the results
 * through LiveData. checkDevVersion fetches the version info and then always chains into
 * loadHcMeshNodeList, which closes the loading dialog on every path. upgradeDev resets the shared
 * UpgradeStatus and starts the upgrade. On success it starts a local counter that ticks every 800
 * ms, and unless printLog is true it also polls getUpgradeStatus once a second. Failures post 0 to
 * action, and onCleared stops both the coroutine polling and the pending Handler ticks.
 */
package hik.wireless.router.ui.tool.meshtool.update

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.UpgradeStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolMeshUpdateModel : ViewModel() {
    /**
     * 检查版本状态
     */
    fun checkDevVersion() {
        // Returns before the loading dialog is shown, so nothing is left to dismiss.
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<FirmwareVerInfo?>()
        AppManager.instance.deviceApi.getFirmwareVerInfo(object : ResultListener<FirmwareVerInfo> {
            override fun onResult(response: AsyncResult<FirmwareVerInfo>?) {
                result.data = response?.data
                result.code = response?.code ?: -1
                // A null response maps to -1, so this posts for any other code except 1, including
                // 0.
                if (result.code != -1 && result.code != 1) {
                    mCheckVersionInfo.postValue(result.data)
                    LogUtils.d("checkDevVersion--> success")
                }
                // Runs whatever the code was, so the node list load always follows and dismisses
                // the dialog.
                loadHcMeshNodeList()
            }
        })
    }


    fun upgradeDev(printLog: Boolean) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        // Mutates the object already held by mUpdateStatusInfo in place; the lazy initializer
        // gives it a default UpgradeStatus, so these safe calls find a value.
        getUpgradeStatusInfo().value?.upgradeStatus = true
        getUpgradeStatusInfo().value?.percent = 0
        mUpdateStatusInfo.postValue(getUpgradeStatusInfo().value)
        // Resets the counter so the next sendFakeProgress starts again from 1.
        mFakeProgress = 0

        val result = AsyncResult<Int?>()
        AppManager.instance.deviceApi.startUpgrade(object :
            ResultListener<Int> {
            override fun onResult(response: AsyncResult<Int>?) {
                result.code = response?.code ?: -1
                result.data = response?.data

                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    // 开始发送假进度
                    sendFakeProgress()

                    // With printLog true, only the local counter updates the status and the device
                    // is never polled.
                    if (!printLog)
                        getUpgradeStatus()
                    LogUtils.d("RouToolMeshUpdateModel checkDevVersion--> success")
                } else {
                    LogUtils.d("RouToolMeshUpdateModel checkDevVersion--> fail err=" + result.code)
                    AppManager.instance.errorHandler.showError(
                        result.code,
                        StringRes.com_hint_opr_fail
                    )
                    action.postValue(0)
                }
            }
        })
    }

    fun getFirmwareVerInfo(): MutableLiveData<FirmwareVerInfo> {
        return mCheckVersionInfo
    }


    fun loadHcMeshNodeList() {
        // Dismisses the dialog even here, so the one opened by checkDevVersion is closed on this
        // path too.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            return
        }

        val result = AsyncResult<HcMeshNodeList?>()
        AppManager.instance.deviceApi.getHcMeshNodeList(object : ResultListener<HcMeshNodeList> {

            override fun onResult(response: AsyncResult<HcMeshNodeList>?) {
                result.data = response?.data
                result.code = response?.code ?: -1

                LoadingDialogManager.dismiss()
                // Only code 0 counts as success here, which is stricter than the check in
                // checkDevVersion.
                if (result.code == 0) {
                    mHcMeshNodeList.postValue(result.data)
                    LogUtils.d("getHcMeshNodeList--> success")
                } else {
                    AppManager.instance.errorHandler.showError(
                        result.code,
                        StringRes.com_hint_data_load_fail
                    )
                }

            }
        })
    }

    fun getHcMeshNodeList(): MutableLiveData<HcMeshNodeList> {
        return mHcMeshNodeList
    }

    val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failing child from cancelling the others; cancelChildren in
     * onCleared leaves the scope itself usable.
     */
    protected val scope = CoroutineScope(Dispatchers.Default + job)
    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancelChildren()
        // Drops queued counter ticks so sendFakeProgress stops rescheduling itself after the
        // ViewModel is cleared.
        fakeHandler.removeCallbacksAndMessages(null)
    }

    // 升级状态
    fun getUpgradeStatusInfo(): MutableLiveData<UpgradeStatus> {
        return mUpdateStatusInfo
    }

    fun getUpgradeStatus() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            // Posting 0 here also ends the polling chain, since no further call is scheduled.
            action.postValue(0)
            return
        }

        val result = AsyncResult<UpgradeStatus?>()
        AppManager.instance.deviceApi.getUpgradeStatus(object : ResultListener<UpgradeStatus> {
            override fun onResult(response: AsyncResult<UpgradeStatus>?) {
                result.code = response?.code ?: -1
                result.data = response?.data
                LogUtils.d("RouToolMeshUpdateModel update_progress-->${result.data}")
                LoadingDialogManager.dismiss()

                if (result.code == 0) {
                    val status = response?.data
                    // 升级中且未完成时继续轮询
                    if (status != null && status.upgradeStatus && status.percent < 100) {
                        scope.launch {
                            // The delay and the next request both run on the main thread, inside
                            // the scope that onCleared cancels.
                            withContext(Dispatchers.Main) {
                                delay(1000)
                                getUpgradeStatus()
                            }
                        }

                    }
                    LogUtils.d("RouToolMeshUpdateModel  getProgress--> success")
                } else {
                    LogUtils.d("RouToolMeshUpdateModel  getProgress--> fail  err==" + result.code)
                    AppManager.instance.errorHandler.showError(
                        result.code,
                        StringRes.com_hint_data_load_fail
                    )
                    action.postValue(0)
                }
            }
        })
    }

    private var mFakeProgress = 0
    private val fakeHandler = Handler()

    /**
     * 发送模拟进度数据
     */
    private fun sendFakeProgress() {
        // Counts from 1 and reschedules every 800 ms until it reaches 100, which takes 99 delays
        // or about 79 seconds. It ignores what the device reports.
        mFakeProgress++
        getUpgradeStatusInfo().value?.percent = mFakeProgress
        getUpgradeStatusInfo().value?.upgradeStatus = true

        LogUtils.d("RouToolMeshUpdateModel  sendFakeProgress-->mFakeProgress==$mFakeProgress")

        // Re-posts the same mutated instance, so observers see one shared UpgradeStatus object.
        mUpdateStatusInfo.postValue(getUpgradeStatusInfo().value)


        if (mFakeProgress < 100) {

            // 本地模拟进度增长
            fakeHandler.postDelayed({ sendFakeProgress() }, 800)
        }
    }

    /**
     *   -1 初始状态
     *   0 失败
     **/

    val action: MutableLiveData<Int> = MutableLiveData(-1)


    /**
     * Starts with a default FirmwareVerInfo, so observers get a non-null value before the first
     * fetch.
     */
    private val mCheckVersionInfo: MutableLiveData<FirmwareVerInfo> by lazy {
        MutableLiveData<FirmwareVerInfo>().apply { value = FirmwareVerInfo() }
    }

    private val mHcMeshNodeList: MutableLiveData<HcMeshNodeList> by lazy {
        // Stays null until the first successful node list load.
        MutableLiveData<HcMeshNodeList>().apply { value = null }
    }

    private val mUpdateStatusInfo: MutableLiveData<UpgradeStatus> by lazy {
        MutableLiveData<UpgradeStatus>().apply { value = UpgradeStatus() }
    }

}
