/*
 * Loads and saves the router's guest network config and reads its NAT mode, exposing the results
 * through three LiveData fields that a screen observes. Each request calls AppManager's deviceApi
 * with a callback that copies the result into a local AsyncResult. A null result becomes code -1,
 * so any missing or nonzero code takes the failure branch. Guest network reads and writes show the
 * top loading dialog first, dismiss it in the callback, and send failures to the cfg helper's
 * error tip with the code. The NAT mode read also writes shared flags on AppManager.
 */
package hik.wireless.router.ui.tool.guest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.baseapi.entity.NATModeInfo
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RouToolGuestNetworkViewModel : ViewModel() {

    /**
     * A SupervisorJob backs scope and onCleared cancels it, so any coroutine started in scope ends
     * with the view model.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    private val mGuestNet by lazy {
        MutableLiveData<GuestNetworkCfg>().apply {
            // Starts as an empty GuestNetworkCfg, so observers get a non-null default before the
            // first load.
            value = GuestNetworkCfg()
        }
    }
    private val mSetGuestNet by lazy {
        MutableLiveData<Int>().apply {
            // -1 is the starting value, and a successful save posts 0. Posting 0 again after a
            // later save still notifies observers, because LiveData dispatches every post.
            value = -1
        }
    }

    val hardwareNatLiveData = MutableLiveData<Boolean>(false)

    val guestNetCfg: MutableLiveData<GuestNetworkCfg>
        get() = mGuestNet

    val setGuestNetResult: MutableLiveData<Int>
        get() = mSetGuestNet

    fun requestGuestNet() {

        if(!AppManager.instance.isLoginForApp) {
            return
        }

        LoadingDialogManager.showTop()

        val guestResult = AsyncResult<GuestNetworkCfg?>()

        AppManager.instance.deviceApi.getGuestNet(object : ResultListener<GuestNetworkCfg> {
            override fun onResult(result: AsyncResult<GuestNetworkCfg?>?) {
                LogUtils.d("requestGuestNet data is run ")
                LoadingDialogManager.dismiss()
                guestResult.data = result?.data
                guestResult.code = result?.code ?:(-1)
                if (guestResult.code != 0) {
                    LogUtils.e("requestGuestNet error code : " + guestResult.code)
                    AppManager.instance.getCfgHelper().showErrorTip(guestResult.code, StringRes.com_hint_data_load_fail)
                } else {
                    LogUtils.d("requestGuestNet success")
                    mGuestNet.postValue(guestResult.data)
                }
            }

        })
    }


    fun requestNatMode() {

        // Both flags are cleared before the login check, so they read false even when no request
        // is sent.
        AppManager.instance.isRouteRefreshed = false
        AppManager.instance.setAppDataLoaded(false)

        if (!AppManager.instance.isLoginForApp) {
            return
        }

        val natResult: AsyncResult<NATModeInfo?> =  AsyncResult<NATModeInfo?>()
        AppManager.instance.getDeviceApi().getNatModeInfo(object : ResultListener<NATModeInfo> {

            override fun onResult(result: AsyncResult<NATModeInfo?>?) {
                LogUtils.d("IResultCallBack 8 -->")
                natResult.data = result?.data
                natResult.code= result?.code ?:(-1)
                LoadingDialogManager.dismiss()
                if (natResult.code == 0) {
                    val natModeInfo = natResult.data?.natModeInfo
                    LogUtils.d("getNATMode success natModeInfo --> $natModeInfo")
                    if (natModeInfo != null) {
                        if (natModeInfo.mode == "hardwareNAT") {
                            // For example, in hardwareNAT mode, 0 wireless and 0 wired queues sets
                            // isRouteRefreshed to true. With 2 wireless and 0 wired queues, it
                            // keeps the false value set at the start of the method.
                            if (natModeInfo.wirelessQueuesNum + natModeInfo.wiredQueuesNum == 0) {
                                AppManager.instance.isRouteRefreshed = true
                            }
                        }
                    }
                    // A missing natModeInfo counts as not enabled.
                    AppManager.instance.setAppDataLoaded(natModeInfo?.isEnabled ?:false)
                    // This value comes from AppManager's flags, not from the fetched info. When
                    // hardware NAT is supported and no Wi-Fi password is set, it is true; any
                    // other pair of values gives false.
                    val isHardwareNatActive = (AppManager.instance.hardwareNatSupported && !AppManager.instance.isWifiPasswordSet) ?:false
                    hardwareNatLiveData.postValue(isHardwareNatActive)

                    LogUtils.d("requestNATModeInfo  success")
                } else {
                    LogUtils.e("requestNATModeInfo fail code --> " + natResult.code)
                    // A failed read posts false, so the screen does not keep a true value from an
                    // earlier read.
                    hardwareNatLiveData.postValue(false)
                }

            }

        })
    }

    fun setGuestNet(guestNetCfg: GuestNetworkCfg) {
        if(!AppManager.instance.isLoginForApp){
            return
        }

        LoadingDialogManager.showTop()
        val cfgResult = AsyncResult<Int>()
        AppManager.instance.getDeviceApi().setGuestNet(guestNetCfg, object : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int?>?) {
                cfgResult.data = result?.data
                cfgResult.code = result?.code ?:(-1)
                LoadingDialogManager.dismiss()
                if (cfgResult.code != 0) {
                    LogUtils.e("setGuestNet error code : " + cfgResult.code)
                    AppManager.instance.getCfgHelper().showErrorTip(cfgResult.code, StringRes.com_hint_opr_fail)
                } else {
                    ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                    setGuestNetResult.postValue(cfgResult.code)
                }
            }

        })
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

}
