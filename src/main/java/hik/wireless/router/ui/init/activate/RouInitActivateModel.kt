/*
 * Drives first-time setup of a router device: it checks whether an admin password is set,
 * activates the device with a new password, then logs in and saves the login. Device state lives
 * in devInfoLiveData, which is seeded lazily from AppManager.tempLogin or AppManager.curLogin.
 * Results reach the UI through action, which is set to 2, 3 or 4. Requests go through
 * RequestDispatcher and AppManager.deviceApi as callbacks, while SADP activation and saving run on
 * scope's IO dispatcher. Each successful login path ends in saveLoginInfo, which posts action 2,
 * and onCleared cancels scope.
 */
package hik.wireless.router.ui.init.activate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import app.cloud.device.HintStrings
import acap.util.AsyncResult
import acap.util.ErrorMessages
import acap.util.ResultListener
import app.router.config.RequestDispatcher
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpErrorMessages
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.router.network.net.bean.router.RouterLoginAck
import hik.wireless.baseapi.entity.WorkMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouInitActivateModel:ViewModel() {

    /**
     * A SupervisorJob keeps one failing coroutine from cancelling the others in scope; onCleared
     * cancels it.
     */
    val job = SupervisorJob()
    /**
     * Main is the base dispatcher, so code after a withContext block is back on the main thread
     * and can set action.value and dismiss the dialog directly.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at 0; saveLoginInfo posts 2, and the password-status checks set 3 or 4.
     */
    val action: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Lazy, so the seed is read on first access rather than at construction; if tempLogin and
     * curLogin are both null the value is null, and the !! reads in login, activate and
     * saveLoginInfo throw NullPointerException.
     */
    private val devInfoLiveData: MutableLiveData<SadpDevJsonInfo> by lazy {
        MutableLiveData<SadpDevJsonInfo>().apply {
            value = AppManager.tempLogin ?: AppManager.curLogin
        }
    }

    /**
     * Shows the loading dialog, asks the router for its password status, and maps the answer to an
     * action value for the screen to observe.
     */
    fun checkPsdStatus() {
        // 开始请求
        LoadingDialogManager.showTop()
        RequestDispatcher.getInstance().getPasswordStatus(object : ResultListener<RouterLoginAck> {
            override fun onResult(result: AsyncResult<RouterLoginAck>) {
                // 关闭对话框
                LoadingDialogManager.dismiss()
                AppLog.debug("getPsdStatus --> $result")
                // A non-zero code is only logged; the dialog is already dismissed and action keeps
                // its old value.
                if (result.code == 0) {
                    AppLog.debug(" getPsdStatus --> hasPsd:" + result.data.is_none)
                    // Any non-zero is_none gives 4 and zero gives 3, so is_none=1 leads to action
                    // 4.
                    if (result.data.is_none != 0) {
                        action.value = 4
                    } else {
                        action.value = 3
                    }
                } else {
                    LogUtils.e("requestMeshLogin --> code:" + result.code)
                }
            }
        })
    }

    /**
     * Logs in as "admin" with the user's password and, on success, hands off to saveLoginInfo; on
     * failure it shows a localized error toast.
     */
    fun login(password: String) {
        // wifi和网络判断
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        // ip is read with !!, while port falls back to 8000 when the chain yields null.
        val ip = devInfoLiveData.value!!.devBean.ip
        val port = devInfoLiveData.value?.devBean?.port ?: 8000

        // 开始请求
        LoadingDialogManager.showTopRes(StringRes.com_loading_login)
        val device = AppManager.deviceApi

        device.login(ip, port, "admin", password, object : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>) {
                // 关闭对话框
                LoadingDialogManager.dismiss()
                LogUtils.d(" login --> ret:" + result)

                if (result.code == 0) {
                    // 保存登录信息
                    saveLoginInfo(password)
                } else {
                    LogUtils.e("login fail --> code:" + result.code)
                    // 显示错误信息
                    val message =
                        HintStrings.getLocalizedHint(result.code, Utils.getApp().getString(StringRes.com_hint_login_fail_original))
                    ToastUtil.showFailText(message)
                }
            }
        })
    }

    /**
     * Reports through the listener whether the device is in "repeater" mode. rssiAlarm is cleared
     * before the request and set true only when a successful reply has workMode "repeater". A
     * failed reply gives false and leaves rssiAlarm false.
     */
    fun fetchWorkMode(onWorkModeCallBack: WorkModeListener) {
        LoadingDialogManager.showTop()
        AppManager.rssiAlarm = false
        val holder = AsyncResult<WorkMode>()
        AppManager.deviceApi.fetchWorkMode(object : ResultListener<WorkMode> {
            override fun onResult(result: AsyncResult<WorkMode>) {
                LoadingDialogManager.dismiss()
                LogUtils.d("getWorkMode result --> " + result.code)

                holder.data = result.data
                val mode = result.data
                holder.code = result.code
                if (holder.code == 0) {
                    val workMode: String? = mode?.workMode
                    AppManager.rssiAlarm = workMode == "repeater"
                    LogUtils.d("getWorkMode result --workMode--> $workMode")
                    onWorkModeCallBack.onResult(workMode == "repeater")
                } else {
                    onWorkModeCallBack.onResult(false)
                }
            }
        })
    }

    /**
     * Exposes the same LiveData instance for observers; writes through it change the device shared
     * with this model.
     */
    val devInfo: MutableLiveData<SadpDevJsonInfo>
        get() = devInfoLiveData

    /**
     * Saves the verified password on an IO thread and then notifies the UI with action 2.
     */
    private fun saveLoginInfo(password: String) {
        scope.launch {
            // deviceModel on devBean holds the password here; the later save calls read it from
            // the shared device object.
            withContext(Dispatchers.IO) {
                // 设置密码
                devInfoLiveData.value!!.devBean.deviceModel = password

                // 保存登录信息
                if (devInfoLiveData.value!!.devBean.localType == 1
                    || devInfoLiveData.value!!.devBean.localType == 2
                ) {
                    // For localType 1 or 2 the temp device is promoted and saved whatever its
                    // active flag is; for other types this happens only when active is true.
                    AppManager.promoteTempDev()
                    AppManager.saveLoginInfo()
                } else if (devInfoLiveData.value!!.devBean.active) {
                    AppManager.promoteTempDev()
                    // 保存
                    AppManager.saveLoginInfo()
                }
                // Runs on every path, even when nothing was saved; action is then posted with
                // postValue because this code is off the main thread.
                AppManager.startAlarmService()

                // 通知界面OK
                action.postValue(2)
            }
        }
    }

    /**
     * Sets the admin password on an unactivated device, then logs in and saves. localType 6 uses a
     * router HTTP flow, and every other type uses SADP activation by serial number.
     */
    fun activate(password: String) {
        // wifi和网络判断
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        val devInfo = devInfoLiveData.value!!
        // localType 6 first checks the password status, so a device that already has a password is
        // not overwritten.
        if (devInfo.devBean.localType == 6) {
            LoadingDialogManager.showTopRes(StringRes.com_loading_set_psd)

            RequestDispatcher.getInstance().getPasswordStatus(object : ResultListener<RouterLoginAck> {
                override fun onResult(result: AsyncResult<RouterLoginAck>) {
                    // 关闭对话框
                    LoadingDialogManager.dismiss()
                    AppLog.debug("getPsdStatus --> $result")
                    if (result.code == 0) {
                        AppLog.debug(" getPsdStatus --> hasPsd:" + result.data.is_none)
                        // is_none 0 means a password exists: the user is told the device is
                        // already activated and action 3 is set, as in checkPsdStatus.
                        if (result.data.is_none == 0) {
                            ToastUtil.showFailRes(StringRes.com_dev_is_activate)
                            action.value = 3
                        } else {
                            // 1.首先使用空密码登录
                            AppManager.deviceApi.login("", 0, "admin", "", object : ResultListener<Int> {
                                // Runs step 1 of a three-step chain: log in with an empty
                                // password, set the new admin password, then log in again with it.
                                // Each step starts only in the previous step's success branch, and
                                // each failure dismisses the dialog and shows a toast.
                                override fun onResult(result: AsyncResult<Int>) {
                                    AppLog.debug("1.TD_ROU: login by empty psd --> $result")
                                    if (result.code == 0) {
                                        // 2.登录成功，则修改管理员密码
                                        AppManager.deviceApi.setAccountPassword(password, "", object : ResultListener<Int> {
                                            override fun onResult(result: AsyncResult<Int>) {
                                                AppLog.debug("2.TD_ROU: modifyAdminPsw --> $result")
                                                if (result.code == 0) {
                                                    // 3.修改密码成功，则重新登录
                                                    AppManager.deviceApi.login("", 0, "admin", password,
                                                        object : ResultListener<Int> {
                                                            override fun onResult(result: AsyncResult<Int>) {
                                                                LogUtils.i("3.TD_ROU: login after modifyAdminPsw --> $result")
                                                                if (result.code == 0) {
                                                                    // The password is set here and again inside
                                                                    // saveLoginInfo; both writes store the same value.
                                                                    devInfoLiveData.value!!.devBean.deviceModel = password

                                                                    // 关闭对话框
                                                                    LoadingDialogManager.dismiss()

                                                                    // 保存
                                                                    saveLoginInfo(password)

                                                                } else {
                                                                    // 关闭对话框
                                                                    LoadingDialogManager.dismiss()
                                                                    LogUtils.e("3.TD_ROU: login after modifyAdminPsw fail --> code:" + result.code)
                                                                    ToastUtil.showFailText(
                                                                        ErrorMessages.getErrorMessage(result.code))
                                                                }
                                                            }
                                                        })
                                                } else {
                                                    // 关闭对话框
                                                    LoadingDialogManager.dismiss()
                                                    LogUtils.e("2.TD_ROU: modifyAdminPsw --> code:" + result.code)
                                                    // The activate-failure string is formatted with the
                                                    // returned code.
                                                    ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_activate_fail,
                                                        result.code))
                                                }
                                            }
                                        })
                                    } else {
                                        // 关闭对话框
                                        LoadingDialogManager.dismiss()
                                        LogUtils.e("1.TD_ROU: login fail --> code:" + result.code)
                                        ToastUtil.showFailText(ErrorMessages.getErrorMessage(
                                            result.code))
                                    }
                                }
                            })
                        }
                    } else {
                        // A status failure is only logged; the dialog was dismissed at the top of
                        // the callback.
                        LogUtils.e("getPsdStatus --> code:" + result.code)
                    }
                }
            })
            // The return stops localType 6 from falling through to the SADP path.
            return
        }

        // 其他情况启动SADPlib设置密码
        LoadingDialogManager.showTopRes(StringRes.com_loading_activate)
        // Holds the result code across the withContext switch; the try or catch block below always
        // sets it.
        val activateResult: AsyncResult<Int> = AsyncResult<Int>()
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val devInfo = devInfoLiveData.value!!
                    val serialNo = devInfo.devBean.serialNo
                    // Blocking SADP activation, kept on the IO dispatcher.
                    activateResult.code = AppManager.cacheManager.activateDevice(serialNo, password)
                    LogUtils.d("activate dev --> serialNo:" + serialNo + " code:" + activateResult.code)
                } catch (e: Exception) {
                    LogUtils.e(e)
                    // Any exception becomes code -1, which goes to SadpErrorMessages like any
                    // other failure code.
                    activateResult.code = -1
                }
            }
            // Back on the main thread, so the dialog and later callbacks start from Main.
            if (activateResult.code == 0) {
                // 激活成功
                val devInfo = devInfoLiveData.value!!
                val ip = devInfo.devBean.ip
                val port = devInfoLiveData.value?.devBean?.port ?: 8000

                // 登录
                AppManager.deviceApi.login(ip, port, "admin", password,
                    object : ResultListener<Int> {
                        override fun onResult(result: AsyncResult<Int>) {
                            // 关闭对话框
                            LoadingDialogManager.dismiss()
                            if (result.code == 0) {
                                // 保存登录信息
                                val devInfo = devInfoLiveData.value!!
                                devInfo.devBean.deviceModel = password
                                saveLoginInfo(password)

                            } else {
                                LogUtils.e("login fail --> code:" + result.code)
                                // 显示错误信息
                                ToastUtil.showFailText(ErrorMessages.getErrorMessage(
                                    result.code))
                            }
                        }
                    })
            } else {
                // 激活失败
                LogUtils.e("activate fail --> code:" + activateResult.code)

                // On code 2002 the SADP cache is reinitialized with argument 1, and activate is
                // re-entered from the top, repeating the network check and showing the loading
                // dialog again. A non-zero reinitialize code is shown in the operation-failed
                // string.
                if (activateResult.code == 2002) {
                    val code = AppManager.cacheManager.reinitialize(1)
                    if (code == 0) {
                        activate(password)
                    } else {
                        // 关闭对话框
                        LoadingDialogManager.dismiss()
                        ToastUtil.showFailText(Utils.getApp().getString(
                            StringRes.com_hint_opr_fail,
                            code))
                    }
                } else {
                    // 关闭对话框
                    LoadingDialogManager.dismiss()

                    // Other activation codes are turned into text by SadpErrorMessages, not by
                    // ErrorMessages as in the login failures.
                    ToastUtil.showFailText(SadpErrorMessages.getErrorMessage(activateResult.code))
                }
            }
        }
    }

    /**
     * Callback for fetchWorkMode; status is true only for a successful "repeater" reply.
     */
    interface WorkModeListener {
        fun onResult(status: Boolean)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the coroutines still running in scope, such as an unfinished SADP activation or
        // a pending saveLoginInfo.
        scope.coroutineContext.cancel()
    }

}
