/*
 * Holds the firewall config for the firewall screen and relays reads and writes to the device
 * through AppManager's deviceApi. Both calls do nothing unless the app is logged in. Each shows
 * the top loading dialog before the request and dismisses it in the callback once a result
 * arrives. A successful read is posted to the LiveData that the activity observes. A write reports
 * only failures, through the cfg helper's error tip, and leaves the LiveData unchanged.
 */
package hik.wireless.router.ui.tool.firewall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.FirewallCfg

class RouToolFirewallViewModel : ViewModel() {


    /**
     * Starts as null, so observers see no config until the first successful read.
     */
    private val mFirewallCfg by lazy {
        MutableLiveData<FirewallCfg>().apply {
            value = null
        }
    }

    val firewallCfgLiveData: MutableLiveData<FirewallCfg>
        get() = mFirewallCfg

    fun requestFirewallCfg() {

        if(!AppManager.instance.isLoginForApp) {
            return
        }

        LoadingDialogManager.showTop()

        val firewallCfgResult: AsyncResult<FirewallCfg?> = AsyncResult<FirewallCfg?>()

        AppManager.instance.deviceApi.getFirewallCfg(object :
            ResultListener<FirewallCfg> {
            override fun onResult(result: AsyncResult<FirewallCfg?>) {
                LogUtils.d("requestFirewallCfg getFirewallCfg result -->" + result.data?.isEnabled)
                firewallCfgResult.data = result.data
                firewallCfgResult.code = result.code
                LoadingDialogManager.dismiss()
                // Code 0 means success. postValue works from any thread, unlike setValue, so the
                // thread the callback runs on does not matter here.
                if (firewallCfgResult.code == 0) {
                    mFirewallCfg.postValue(firewallCfgResult.data)
                } else {
                    LogUtils.e("getFirewallCfg fail code --> " + firewallCfgResult.code)
                    ToastUtil.showFailText(
                        Utils.getApp()
                            .getString(StringRes.com_hint_data_load_fail, firewallCfgResult.code)
                    )
                }
            }
        })
    }

    fun setFirewallEnabled(isEnable : Boolean){
        if(!AppManager.instance.isLoginForApp){
            return
        }

        // The sent config is a fresh FirewallCfg, and this code sets only its enabled flag.
        val firewallCfg = FirewallCfg()
        firewallCfg.setEnabled(isEnable)

        val firewallSetResult = AsyncResult<Int?>()
        LoadingDialogManager.showTop()
        AppManager.instance.deviceApi.setFirewallCfg(firewallCfg, SetFirewallCfgCallback(firewallSetResult))
    }


    internal class SetFirewallCfgCallback(private val mResult: AsyncResult<Int?>)  :
        ResultListener<Int> {

        override fun onResult(result: AsyncResult<Int?>) {

            mResult.data = result.data
            mResult.code = result.code
            LoadingDialogManager.dismiss()
            if (0 == mResult.code) {
                LogUtils.d("setFirewallCfg success ")
            }else{
                LogUtils.d("setFirewallCfg fail code --> ${mResult.code}")
                AppManager.instance.getCfgHelper().showErrorTip(mResult.code, StringRes.com_hint_opr_fail)
            }

        }

    }
}
