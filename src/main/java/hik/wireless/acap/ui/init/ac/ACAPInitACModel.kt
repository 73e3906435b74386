/*
 * Activates and logs in to a device during initial setup and reports the outcome through LiveData.
 * Each public action launches a coroutine on the main-thread scope and runs blocking device calls
 * inside IO blocks. Results are collected in an AsyncResult, then read back on the main thread.
 * There the code either saves login info and posts a value to action, or shows a failure toast.
 * The device address comes from mDevInfo, and the scope lives until onCleared.
 */
package hik.wireless.acap.ui.init.ac

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import app.cloud.device.HintStrings
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpErrorMessages
import acap.util.AsyncResult
import acap.util.ErrorMessages
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPInitACModel : ViewModel() {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope for later calls.
     */
    private val job = SupervisorJob()
    /**
     * The Main dispatcher means the code after each withContext returns to the main thread, where
     * it sets LiveData values and touches dialogs.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // Prefers the temporary login; falls back to the current one
    private val mDevInfo by lazy {
        MutableLiveData<SadpDevJsonInfo>()
            .also {
                it.value = if (AppManager.tempLogin != null) AppManager.tempLogin else AppManager.curLogin
            }
    }

    // 0: idle, 1: logged in, 2: activated and logged in
    val action: MutableLiveData<Int> = MutableLiveData(0)

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops in-flight activate or login coroutines at their next
        // suspension point, so action is not posted after the ViewModel is cleared.
        scope.coroutineContext.cancel()
    }

    /**
     * Returns the same lazy instance every time; it is seeded from AppManager on first access.
     */
    fun getDevInfo(): MutableLiveData<SadpDevJsonInfo> {
        return mDevInfo
    }

    /**
     * Runs in two steps: activate by serial number, then log in as admin with the same password.
     * The login step runs only if activation returned code 0.
     */
    fun activate(psd: String) {
        // Returns silently without showing the loading dialog.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        // A single AsyncResult is shared by both IO steps; code 0 means success and -1 means an
        // exception was caught.
        val l = AsyncResult<Int>()
        scope.launch {
            LoadingDialogManager.showTopRes(StringRes.com_loading_activate)
            withContext(Dispatchers.IO) {
                try {
                    // If mDevInfo has no value, the !! throws inside the try, which turns into
                    // code -1 and a failure toast.
                    val serialNo = mDevInfo.value!!.devBean.serialNo
                    l.code = AppManager.cacheManager.activateDevice(serialNo, psd)

                    LogUtils.d("activate dev --> serialNo:$serialNo code:${l.code}")

                } catch (e: Exception) {
                    LogUtils.e(e)
                    l.code = -1
                }
            }

            // Any non-zero code, including -1, ends here and is mapped through SadpErrorMessages.
            if (l.code != 0) {
                LogUtils.e("activate fail --> code:${l.code}")
                LoadingDialogManager.dismiss()
                ToastUtil.showFailText(SadpErrorMessages.getErrorMessage(l.code))
                return@launch
            }


            withContext(Dispatchers.IO) {
                try {
                    // When device info is missing, ip falls back to an empty string and port to
                    // 8000.
                    val ip = mDevInfo.value?.devBean?.ip ?: ""
                    val port = mDevInfo.value?.devBean?.port ?: 8000

                    l.data = AppManager.wifiApi.login(ip, port, "admin", psd)
                    // A negative login result counts as failure, and the real code comes from
                    // getLastError. For example, a result of -1 makes code equal to
                    // getLastError().
                    if ((l.data as Int) < 0) {
                        l.code = AppManager.wifiApi.getLastError()
                        LogUtils.d("login fail --> code: ${l.code} ")
                    } else {
                        l.code = 0
                    }
                    LogUtils.d("login update activate --> ip:$ip uid: ${l.data} code: ${l.code}")
                    // The model refresh runs whatever the login result. An exception thrown here
                    // sets code to -1 even after a successful login.
                    AppManager.wifiApi.getDeviceInfo()?.let {
                        AppManager.updateDevModel(it.model)
                    }


                } catch (e: Exception) {
                    LogUtils.e(e)
                    l.code = -1
                }
            }

            LoadingDialogManager.dismiss()
            if (l.code == 0) {
                mDevInfo.value!!.devBean.deviceModel = psd
                AppManager
                    .curLogin!!.devBean
                    .deviceModel = psd
                AppManager.saveLoginInfo()
                // A value of 2 tells observers that activation and login both succeeded.
                action.value = 2
            } else {
                LogUtils.e("login fail --> code:${l.code}")
                ToastUtil.showFailText(ErrorMessages.getErrorMessage(l.code))
            }
        }
    }

    fun login(psd: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        val l = AsyncResult<Int>()
        // ip and port are read before launch, so they reflect mDevInfo at the moment of the call.
        val ip = mDevInfo.value?.devBean?.ip ?: ""
        val port = mDevInfo.value?.devBean?.port ?: 8000
        scope.launch {
            LoadingDialogManager.showTopRes(StringRes.com_loading_login)
            withContext(Dispatchers.IO) {
                try {
                    // The result of logoutAc is only logged, and a 100 ms pause follows before the
                    // login attempt.
                    val rt = AppManager.wifiApi.logoutAc()
                    AppLog.debug("login logoutAc result : $rt")
                    delay(100)
                    LogUtils.d("get server IP ${NetworkUtils.getServerAddressByWifi()}")

                    l.data = AppManager.wifiApi.login(ip, port, "admin", psd)
                    if ((l.data as Int) < 0) {
                        // get AC error info
                        l.code = AppManager.wifiApi.getLastError()
                    } else {
                        l.code = 0
                    }
                    LogUtils.d("login --> ip:$ip uid: ${l.data} code: ${l.code}")
                    AppManager.wifiApi.getDeviceInfo()?.let {
                        AppManager.updateDevModel(it.model)
                    }

                } catch (e: Exception) {
                    LogUtils.e(e)
                    l.code = -1
                }
            }

            LoadingDialogManager.dismiss()

            if (l.code == 0) {
                // This call runs before curLogin is read, so the update and save apply to whatever
                // curLogin holds afterwards.
                AppManager.promoteTempDev()
                AppManager
                    .curLogin!!.devBean
                    .deviceModel = psd
                AppManager.saveLoginInfo()

                action.value = 1
            } else {
                LogUtils.e("login fail --> code:${l.code}")
                // Maps the code to a localized hint, with the generic login-failure string as the
                // fallback.
                ToastUtil.showFailText(
                    HintStrings.getLocalizedHint(
                        l.code,
                        Utils.getApp().getString(StringRes.com_hint_login_fail_original)
                    )
                )
            }

        }
    }

}
