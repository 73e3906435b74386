/*
 * Loads the access point list and logs in to a single AP through the wifi API, then publishes the
 * outcome through LiveData. Each request first checks the network, shows a loading dialog on the
 * main thread, does the network call inside withContext(Dispatchers.IO), and then posts the result
 * and dismisses the dialog. The list request filters APs by type, merges each AP's radio data into
 * an ACAPAPInfoBean, and sorts the beans with ApStatusComparator. The login request reports its
 * outcome as a numeric code in action.
 */
package hik.wireless.acap.ui.aplist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R.string as StringRes
import app.ap.model.getApType
import app.core.AppManager
import acap.util.AsyncResult
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.acap.bean.ACAPAPInfoBean
import hik.wireless.baseapi.entity.acap.ApInfoListCfg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPAPListViewModel : ViewModel() {

    /**
     * The scope is bound to this job, so cancelling the context in onCleared stops any request
     * still running.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at 0. A login with type 1 posts 1 on success and 2 on failure. Any other type posts 3
     * or 4.
     */
    private val action = MutableLiveData<Int>(0)

    /**
     * Starts with an empty list, so observers get an empty list rather than null before the first
     * request finishes.
     */
    private val mDeviceList by lazy {
        MutableLiveData<MutableList<ACAPAPInfoBean>>().apply {
            value = mutableListOf()
        }
    }

    val deviceList: LiveData<MutableList<ACAPAPInfoBean>>
        get() = mDeviceList

    /**
     * 获取AP列表
     * @param type 筛选类型
     */
    fun requestApDevList(type: Int) {
        // When the check fails, the method returns without showing the dialog or changing the
        // list.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()
            val asyncResult = AsyncResult<ApInfoListCfg>()
            // Filled only on the IO thread and read only after withContext returns, so no two
            // threads use it at the same time.
            val list = mutableListOf<ACAPAPInfoBean>()
            withContext(Dispatchers.IO) {
                try {
                    asyncResult.data = AppManager.getWifiApi().getApList()
                    val result = asyncResult.data
                    if (result != null) {
                        result.apListCfg?.let { apListCfg ->
                            apListCfg.apInfoList.forEach { apInfo ->
                                if (type == 0 || getApType(apInfo.apModel) == type) {
                                    var channel24g = 0
                                    var channel5g = 0
                                    var channel6g = 0
                                    // The AP is marked as hybrid only when exactly three radios
                                    // are reported.
                                    val enableHybridAP = apInfo.rfInfoList.size == 3
                                    val apGroupName = apInfo.APGroupName ?: ""
                                    // Client counts are summed over all radios. For example, 5
                                    // clients on 2.4G and 7 on 5G give 12.
                                    var usersNum = 0
                                    apInfo.rfInfoList.forEach { rfInfo ->
                                        usersNum += rfInfo.clientNum
                                        // Band flags 0, 1 and 2 select the 2.4G, 5G and 6G
                                        // channel. Other flags are ignored. A band with no radio
                                        // keeps channel 0, and if two radios share a band, the
                                        // last one wins.
                                        when (rfInfo.bandFlag) {
                                            0 -> {
                                                channel24g = rfInfo.curChannel
                                            }
                                            1 -> {
                                                channel5g = rfInfo.curChannel
                                            }
                                            2 -> {
                                                channel6g = rfInfo.curChannel
                                            }
                                        }
                                    }
                                    val acapApInfoBean = ACAPAPInfoBean(
                                        apInfo.apModel,
                                        apInfo.apName,
                                        channel24g,
                                        channel5g,
                                        usersNum,
                                        apInfo.apStatus,
                                        apInfo.apActiveStatus,
                                        apInfo.apSeqNum,
                                        apInfo.apIp,
                                        apInfo.apMac,
                                        channel6g,
                                        enableHybridAP,
                                        apGroupName
                                    )
                                    list.add(acapApInfoBean)
                                    // 在线AP在前，未激活AP在后
                                    list.sortWith(ApStatusComparator)
                                    // This runs only for APs that pass the filter. If none pass,
                                    // the code keeps whatever value AsyncResult started with.
                                    asyncResult.code = 0
                                }
                            }
                        }
                    } else {
                        // A null response is read as an API failure, and the last API error
                        // becomes the code shown in the toast.
                        asyncResult.code = AppManager.getWifiApi().getLastError()
                        LogUtils.d("requestApDevList ret data is null: ${asyncResult.code}")
                    }
                } catch (e: Exception) {
                    LogUtils.e("requestApDevList error: ${e.fillInStackTrace()}")
                    // The value -1 marks an exception, so the failure branch below runs.
                    asyncResult.code = -1
                }
            }
            if (asyncResult.code == 0) {
                // 回调至主线程中
                mDeviceList.postValue(list)
            } else {
                // On failure, an empty list replaces the old one so that stale APs are not shown.
                mDeviceList.postValue(mutableListOf())
                LogUtils.e("requestApDevList fail --> code:${asyncResult.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail,
                        asyncResult.code
                    )
                )
            }
            LoadingDialogManager.dismiss()
        }
    }

    /**
     * 登录AP
     * @param type 操作类型
     */
    fun requestLoginAP(ip: String, pwd: String, type: Int) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        val asyncResult = AsyncResult<Int>()
        scope.launch {
            LoadingDialogManager.showTop()
            withContext(Dispatchers.IO) {
                try {
                    // The port is fixed at 8000 and the user at "admin". Only the IP and password
                    // come from the caller. A negative return means failure.
                    asyncResult.data = AppManager.getWifiApi()
                        .setApWifiSecurity(
                            ip,
                            8000,
                            "admin",
                            pwd
                        )
                    // If data is null, the !! throws, and the catch below turns that into code -1.
                    if (asyncResult.data!! < 0) {
                        asyncResult.code =
                            AppManager.getWifiApi().getLastError()
                        LogUtils.d("login ap ret data is not ok : ${asyncResult.code}")
                    } else {
                        LogUtils.d("login ap ret data is ok")
                        asyncResult.code = 0
                    }
                } catch (e: Exception) {
                    asyncResult.code = -1
                    LogUtils.d("login ap ret data is Exception --> ${e.message}")
                }
            }
            if (asyncResult.code == 0) {
                LogUtils.e("login ret data success type : $type ")
                if (type == 1) {
                    action.postValue(1)
                }
                else {
                    action.postValue(3)
                }
            } else {
                if (type == 1) {
                    action.postValue(2)
                } else {
                    action.postValue(4)
                }
                LogUtils.e("login ret data fail type : $type , code: ${asyncResult.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_login_fail,
                        asyncResult.code
                    )
                )
            }
            LoadingDialogManager.dismiss()
        }
    }


    /**
     * Observers read the codes described on the action field.
     */
    fun getAction(): MutableLiveData<Int> = action

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }


}
