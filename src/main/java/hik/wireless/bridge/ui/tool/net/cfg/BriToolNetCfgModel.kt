/*
 * Loads and saves a device's WAN connection settings through `AppManager.instance.routerApi`,
 * holding the results in three `LiveData` objects that start out as default entities.
 * `requestWanCfg` reads the LAN address, WAN config and WAN info on the IO dispatcher, then posts
 * them on the main thread. Each setter sends whatever `WanCfg` object `mWanCfg` currently holds.
 * Until a successful `requestWanCfg` posts a loaded config, that object is the default `WanCfg()`.
 * Every action first checks Wi-Fi, then wraps its IO work in the loading dialog, and reports the
 * router code through a toast.
 */
package hik.wireless.bridge.ui.tool.net.cfg

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolNetCfgModel : ViewModel() {

    /**
     * wan口配置
     */
    private val mWanCfg by lazy { MutableLiveData<WanCfg>().apply { value = WanCfg() } }

    /**
     * 上级路由器的wan口信息
     */
    private val mWanInfoCfg by lazy { MutableLiveData<WanInfo>().apply { value = WanInfo() } }

    /**
     * 本机lan口信息
     */
    private val mLanCfg by lazy { MutableLiveData<IPAddress>().apply { value = IPAddress() } }

    /**
     * Exposes the mutable instance itself, so the UI and this class read and change the same
     * `WanCfg` object.
     */
    val mWanLiveData get() = mWanCfg

    val mWanInfoLiveData get() = mWanInfoCfg

    val mLanLiveData get() = mLanCfg

    private val job = SupervisorJob()
    /**
     * Main dispatcher keeps dialog, toast and `LiveData` calls on the UI thread. `SupervisorJob`
     * keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun requestWanCfg() {
        // Returns before any dialog is shown, so nothing needs dismissing on this path.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<WanCfg>()
            // Keeps the default `IPAddress` if the call returns null or an exception is thrown
            // before assignment.
            var lan = IPAddress()
            withContext(Dispatchers.IO) {
                try {
                    lan = AppManager.instance.routerApi.getIpAddress(1) ?: IPAddress()

                    result.data = AppManager.instance.routerApi.getWanCfg(2)
                    LogUtils.d("requestWanCfg getWanCfg --> ${result.data}")

                    // `code` is set to 0 only when a config came back. A null config leaves `code`
                    // at `AsyncResult`'s initial value.
                    if (result.data != null) {
                        val wanInfo = AppManager.instance.routerApi.getWanInfo(2)
                        // Missing WAN info does not block success; `payload` simply stays unset.
                        if (wanInfo != null) {
                            LogUtils.d("requestWanCfg getWanInfo --> $wanInfo")
                            result.payload = wanInfo
                        }
                        result.code = 0 // 数据返回成功
                    }

                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1 // 数据请求异常
                }
            }
            // Posted on both outcomes, so a failed load still replaces the LAN value, possibly
            // with an empty `IPAddress`.
            mLanCfg.postValue(lan)
            LoadingDialogManager.dismiss()
            if (result.code == 0) { // 数据返回成功
                LogUtils.i("requestWanCfg success".trimIndent())
                mWanCfg.postValue(result.data)
                if (result.payload != null) {
                    mWanInfoCfg.postValue(result.payload as WanInfo)
                }

            } else {
                // 数据加载异常，连接方式设置为 NoSelect
                result.data = WanCfg().apply { connectType = "NoSelect" }
                // On failure observers get a fresh config whose `connectType` is "NoSelect",
                // replacing any earlier loaded one.
                mWanCfg.postValue(result.data)
                LogUtils.e("requestWanCfg fail --> code:" + result.code)
                // The code is formatted into the message, for example -1 when an exception was
                // caught.
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code))
            }
        }
    }

    /**
     * 宽带拨号
     */
    fun setDialUp() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<WanCfg>()
            withContext(Dispatchers.IO) {
                try {
                    // Sends the held config with a null address. A null `value` would throw here
                    // and be reported as -1 by the catch.
                    result.code = AppManager.instance.routerApi.setWanCfg(mWanCfg.value!!, null)
                    LogUtils.d("setDialUp set mWanCfg.value --> mWanCfg:" + mWanCfg.value)
                    LogUtils.d("setDialUp set ADSL --> code:" + result.code)
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                // Any non-zero code lands here, whether returned by the router or set to -1 on an
                // exception.
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
            }
        }
    }

    /**
     * 动态ip
     */
    fun setDynamicIp() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<WanCfg>()
            withContext(Dispatchers.IO) {
                try {
                    // Same request as `setDialUp`; the connection type sent is whatever the held
                    // `WanCfg` carries.
                    result.code = AppManager.instance.routerApi.setWanCfg(mWanCfg.value!!, null)
                    LogUtils.d("setDynamicIp --> code:" + result.code)
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
            }
        }
    }

    /**
     * 选择静态ip
     */
    fun setStaticIp(wanInfo: WanInfo, ipAddress: IPAddress) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<WanCfg>()
            withContext(Dispatchers.IO) {
                try {
                    LogUtils.d("setStaticIp -->" + mWanCfg.value + " ")
                    LogUtils.d("setStaticIp --> $wanInfo")
                    // Only `ipAddress` is sent with the config; `wanInfo` is just logged at this
                    // step.
                    result.code = AppManager.instance.routerApi.setWanCfg(mWanCfg.value!!, ipAddress)
                    LogUtils.d("setStaticIp --> code:" + result.code)
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                // The caller's `wanInfo` is published only after the router accepts the save.
                mWanInfoCfg.postValue(wanInfo)
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
            }
        }
    }


    /**
     * 关闭wan（设置enabled = false）
     */
    fun closeWan() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<WanCfg>()
            withContext(Dispatchers.IO) {
                try {
                    // Changes the shared object in place without posting, so observers are not
                    // notified. The flag stays false even if the save fails, and later setters
                    // send it that way.
                    mWanCfg.value?.enabled = false
                    result.code = AppManager.instance.routerApi.setWanCfg(mWanCfg.value!!, null)
                    LogUtils.d("setDynamicIp --> code:" + result.code)
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels all launches still running. Each stops at its next suspension point, such as the
        // return from `withContext`, so its later posts and toasts are skipped.
        scope.coroutineContext.cancel()
    }


}
