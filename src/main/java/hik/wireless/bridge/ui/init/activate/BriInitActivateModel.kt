/*
 * Drives device activation and login for a bridge setup screen, and reports results through
 * toasts, a loading dialog and the action LiveData. activate and login each run their remote call
 * on Dispatchers.IO, then check the result on the main dispatcher, store the password and move on.
 * activate goes straight to requestNetworkCap, while login first runs fetchQuickSetupCfg, which
 * either posts 1 or calls requestNetworkCap. requestNetworkCap ends the chain by posting 2 or 3.
 * Every launch uses the same scope, so onCleared stops any step still pending.
 */
package hik.wireless.bridge.ui.init.activate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils

import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpErrorMessages
import acap.util.AsyncResult
import acap.util.ErrorMessages
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.bridge.NetworkCap
import hik.wireless.baseapi.entity.bridge.QuickSetCfg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriInitActivateModel : ViewModel() {

    /**
     * Parent job of scope, so cancelling it in onCleared stops every coroutine launched below
     * together.
     */
    private val job = Job()
    /**
     * Uses the main dispatcher so the code after each withContext(IO) block can touch the dialog,
     * the toasts and the LiveData directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Navigation signal for the observer: 0 at start, 1 when setup is already completed, 2 when
     * the network capability reports WAN support, and 3 when it does not.
     */
    val action = MutableLiveData(0)

    /**
     * Created on first read and seeded once with AppManager's current login at that moment.
     */
    private val devInfoLazy = lazy {
        MutableLiveData<SadpDevJsonInfo>().apply { value = AppManager.instance.getCurLogin() }
    }

    val devInfo get() = getDevInfoData()


    /**
     * devInfo and this accessor both return the same lazily created LiveData instance.
     */
    fun getDevInfoData() = devInfoLazy.value


    /**
     * Activates the device by serial number with psd, then logs in as admin over the Wi-Fi gateway
     * with the same password. If Wi-Fi is off it returns before any loading dialog is shown.
     */
    fun activate(psd: String) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        LoadingDialogManager.showTopRes(StringRes.com_loading_activate)

        // Shared by this launch's IO blocks and main-thread checks: code holds the activation
        // status and data holds the addStaProfile return value.
        val result = AsyncResult<Any?>()
        scope.launch {
            withContext(Dispatchers.IO) {
                // apply binds this to the serial number, which may be null when no device info is
                // loaded, and uses it for both the call and the log.
                getDevInfoData().value?.devBean?.serialNo.apply {
                    result.code = AppManager.instance.getCacheManager().activateDevice(this, psd)
                    LogUtils.d("${"activate serialNo --> "}$this${" , code --> "}${result.code}")
                }
            }

            // Any nonzero activation code stops the chain here. SadpErrorMessages turns the code
            // into the toast text, while 0 continues to the login step.
            if (result.code != 0) {
                LogUtils.e("${"activate fail code --> "}${result.code}")
                LoadingDialogManager.dismiss()
                ToastUtil.showFailText(SadpErrorMessages.getErrorMessage(result.code))
                return@launch
            }

            withContext(Dispatchers.IO) {
                // The gateway address of the current Wi-Fi network is used as the device address
                // for the admin login.
                NetworkUtils.getGatewayByWifi().apply {
                    result.data = AppManager.instance.getRouterApi()
                        .addStaProfile(this, 8000, "admin", psd)
                }
            }

            LoadingDialogManager.dismiss()

            // A negative addStaProfile result counts as a failed admin login. The error code then
            // comes from saveConfig() and is translated with ErrorMessages instead of
            // SadpErrorMessages.
            if ((result.data as Int) < 0) {
                // admin账号登录失败
                result.code = AppManager.instance.getRouterApi().saveConfig()
                LogUtils.d(
                    "${"activate login fail code --> "}${result.code}${" "}"
                )
                ToastUtil.showFailText(ErrorMessages.getErrorMessage(result.code))
                return@launch
            } else {
                // admin账号登录成功

                // 保存密码
                getDevInfoData().value?.devBean?.deviceModel = psd
                // The password is written into devBean.deviceModel, both on this LiveData's value
                // and on AppManager's current login, before saveLoginInfo runs.
                AppManager.instance.getCurLogin()?.apply {
                    this.devBean?.deviceModel = psd
                }

                AppManager.instance.saveLoginInfo()
                requestNetworkCap()
            }
        }
    }


    /**
     * Reads the quick setup configuration. A null result takes its error code from saveConfig(),
     * and an exception becomes -1. It dismisses the loading dialog that login left open.
     */
    fun fetchQuickSetupCfg() {
        val result= AsyncResult<Any?>()

        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.getRouterApi().getQuickSetCfg()
                    if (result.data == null) {
                        result.code = AppManager.instance.getRouterApi().saveConfig()
                        LogUtils.d("getQuickSetupCfg getLastError code --> " + result.code)
                    } else
                        result.code = 0

                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.d("getQuickSetupCfg Exception code  --> " + e.message)
                }
            }

            LoadingDialogManager.dismiss()

            if (result.code != 0) {
                LogUtils.e(
                    "${"getQuickSetupCfg ret data fail --> "}${result.code}"
                )
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail,
                    result.code))
                return@launch
            }

            // Only the status strings completed and undone are handled. Any other status leaves
            // the screen as it is, with the dialog already dismissed.
            val status = (result.data as QuickSetCfg).setupCfg.status
            LogUtils.d("getQuickSetupCfg status --> $status")
            if (status == "completed") {//已完成
                action.postValue(1)
                return@launch
            } else if (status == "undone") {//未完成
                requestNetworkCap()
            }

        }
    }

    /**
     * Logs in to an already activated device as admin through the Wi-Fi gateway. On success it
     * keeps the loading dialog open and hands over to fetchQuickSetupCfg.
     */
    fun login(psd: String) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        LoadingDialogManager.showTopRes(StringRes.com_loading_login)

        val result = AsyncResult<Any?>()
        scope.launch {
            withContext(Dispatchers.IO) {
                NetworkUtils.getGatewayByWifi().apply {
                    result.data = AppManager.instance.getRouterApi()
                        .addStaProfile(this, 8000, "admin", psd)
                }
            }

            if ((result.data as Int) < 0) {
                // admin账号登录失败
                LoadingDialogManager.dismiss()
                result.code = AppManager.instance.getRouterApi().saveConfig()
                LogUtils.e("${"login fail code --> "}${result.code}")

                // A saveConfig() code of 1 shows the wrong-password hint, and any other code shows
                // the generic login failure hint.
                if (result.code == 1)
                    ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_pwd_fail_original))
                else
                    ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_login_fail_original))
                return@launch
            }
            // admin账号登录成功

            LogUtils.e("${"login success code --> "}${result.code}")
            // 保存密码
            AppManager.instance.promoteTempDev()
            AppManager.instance.getCurLogin()?.apply {
                this.devBean?.deviceModel = psd
            }
            AppManager.instance.saveLoginInfo()
            // Continues with the quick setup check, whose result decides between posting 1 and
            // requesting the network capability.
            fetchQuickSetupCfg()
        }
    }

    /**
     * Reads the network capability, stores isSupportWan in AppManager, then posts 2 if it is true
     * and 3 if not. After a successful read, success depends on the saveConfig() code being 0. An
     * exception sets -1 and shows the load-failure toast.
     */
    fun requestNetworkCap() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            // Shows its own loading dialog because activate and fetchQuickSetupCfg dismiss theirs
            // before calling here.
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.getRouterApi().getNetworkCap2()
                    result.code = AppManager.instance.getRouterApi().saveConfig()
                } catch (e: Exception) {
                    result.code = -1
                }
                LogUtils.d("requestNetworkCap ret code --> " + result.code)
            }
            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                LogUtils.d("requestNetworkCap success")
                AppManager.instance
                    .setWifiLinked((result.data as NetworkCap).isSupportWan)
                LogUtils.d("requestNetworkCap isSupportWan --> " + AppManager.instance.isWifiLinked())

                if (AppManager.instance.isWifiLinked())
                    action.postValue(2)
                else
                    action.postValue(3)

            } else {
                LogUtils.e("${"requestNetworkCap fail code --> "}${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail,
                    result.code))
            }
        }
    }

    /**
     * Cancelling the scope's context cancels job. Once an IO block returns, the main-thread steps
     * after it then do not run against a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

}
