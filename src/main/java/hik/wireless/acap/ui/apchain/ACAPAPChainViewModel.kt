/*
 * Loads the list of access points and logs in to one, running each network call on the IO
 * dispatcher while a loading dialog is shown. Results are published through LiveData. The AP list
 * goes to deviceList, and the login outcome goes to action. Both requests put an AsyncResult code
 * into the same scheme: 0 for success, the API's last error for a failed call, and -1 for an
 * exception. All work runs in one scope, which onCleared cancels.
 */
package hik.wireless.acap.ui.apchain

import acap.util.AsyncResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPAPChainViewModel : ViewModel() {

    /**
     * A SupervisorJob keeps one failed request coroutine from cancelling the other requests that
     * share this scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * The value starts at 0. A login sets it to 1 on success and 2 on failure, so observers can
     * react to each attempt.
     */
    val action = MutableLiveData(0)
    /**
     * Created on first access with an empty list, so observers get an empty list rather than null
     * before any data arrives.
     */
    private val mDeviceList = lazy {
        MutableLiveData<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>>().also { it.value = arrayListOf() }
    }

    /**
     * 无线干扰信息
     */
    val deviceList: LiveData<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>> get() = getMutableDeviceList()

    /**
     * 获取无线干扰
     */
    fun requestInterferenceData() {
        // Returns with no dialog or toast when the network check fails.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            var aSyResult = AsyncResult<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>>()
            withContext(Dispatchers.IO) {
                try {
                    val interferenceCfg =
                        AppManager.wifiApi.getApList()
                    // A null response, or one with no nested list, becomes an empty list and then
                    // takes the empty branch below.
                    aSyResult.data = interferenceCfg?.apListCfg?.apInfoList
                        ?: arrayListOf<ApInfoListCfg.ApInfoListBean.ApInfoBean>()

                    when {
                        // An empty list counts as a failure. Its code comes from getLastError, so
                        // deviceList keeps its previous value and a failure toast shows.
                        CollectionUtils.isEmpty(aSyResult.data) -> {
                            aSyResult.code = AppManager.wifiApi.getLastError()
                        }
                        else -> {
                            LogUtils.d(
                                "requestInterferenceData --> " +
                                        aSyResult.data
                            )
                            aSyResult.code = 0
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    // The value -1 marks an exception and is shown in the failure toast.
                    aSyResult.code = -1
                }
            }
            // Runs back on the Main dispatcher after withContext returns. Exceptions are caught
            // inside, so the dialog is dismissed on every path.
            LoadingDialogManager.dismiss()
            when (aSyResult.code) {
                0 -> {
                    getMutableDeviceList().postValue(aSyResult.data)
                }
                else -> {
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            StringRes.com_hint_data_load_fail,
                            aSyResult.code
                        )
                    )
                    LogUtils.e(
                        "requestInterferenceData fail -->" +
                                " code:${aSyResult.code}"
                    )
                }
            }
        }
    }

    /**
     * 登录AP
     */
    fun requestLoginAp(apIp: String, pwd: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            val result = AsyncResult<Int>()
            LoadingDialogManager.showTop()
            withContext(Dispatchers.IO) {
                try {
                    // Logs in on port 8000 as user admin. A negative return value means failure.
                    result.data = AppManager.wifiApi.setApWifiSecurity(
                        apIp, 8000,
                        "admin", pwd
                    )

                    // A null result would throw here and be caught below, giving code -1.
                    if (result.data!! < 0) {
                        result.code = AppManager.wifiApi.getLastError()
                        LogUtils.e("loginAp fail --> code: ${result.code} ")
                    } else {
                        //登陆成功
                        result.code = 0
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            when (result.code) {
                0 -> {
                    LogUtils.d("loginAp success ")
                    action.postValue(1)
                }
                else -> {
                    // Posts 2 before the toast so observers learn of the failure along with the
                    // message.
                    action.postValue(2)
                    LogUtils.e("loginAp fail : ${result.code}")
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            StringRes.com_hint_login_fail,
                            result.code
                        )
                    )
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the shared job, which stops any request still running.
        scope.coroutineContext.cancel()
    }

    /**
     * The first call forces the lazy initialization of the list.
     */
    private fun getMutableDeviceList() = mDeviceList.value

}
