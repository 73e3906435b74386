/*
 * Reads and writes a router's WAN connection settings for the bridge setup screen, keeping the
 * results in three LiveData holders and a success flag. requestWanCfg loads the LAN address, the
 * WAN config and, for static IP only, the WAN info, then publishes them. The three set methods
 * send the currently held WanCfg back to the router and post 1 to action when the returned code is
 * 0. Every call checks Wi-Fi first, shows a loading dialog, does router calls on the IO
 * dispatcher, then dismisses the dialog and reports on Main. All coroutines run in one scope that
 * is cancelled in onCleared.
 */
package hik.wireless.bridge.ui.init.net

import acap.util.AsyncResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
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

class BriInitNetModel : ViewModel() {
  /**
   * A SupervisorJob keeps one failed coroutine from cancelling the scope and the others launched
   * in it.
   */
  private val job = SupervisorJob()
  private val scope = CoroutineScope(Dispatchers.Main + job)

  //1 success
  val action = MutableLiveData<Int>(0)

  /**
   * Each holder starts with a default object, so observers get a non-null value before any request
   * completes.
   */
  private val mWanCfg by lazy {
    MutableLiveData<WanCfg>().apply {
      value = WanCfg()
    }
  }

  private val mWanInfoCfg by lazy {
    MutableLiveData<WanInfo>().apply {
      value = WanInfo()
    }
  }

  private val mLanCfg by lazy {
    MutableLiveData<IPAddress>().apply {
      value = IPAddress()
    }
  }

  /**
   * These getters hand out the mutable holders themselves, so callers can edit the WanCfg that the
   * set methods later send.
   */
  val wanInfoLive get() = this.mWanInfoCfg

  val lanCfgLive get() = this.mLanCfg

  val wanCfgLive get() = this.mWanCfg

  fun requestWanCfg() {
    if (!NetworkUtils.isWifiConnected()) {
      ToastUtil.showFailRes(com.hikvision.hikwifi.R.string.com_hint_wifi_disconnect)
      return
    }

    scope.launch {
      LoadingDialogManager.showTop()
      val asyncResult = AsyncResult<WanCfg>()
      // This default stays in place if getIpAddress returns null or the block throws before
      // assigning it.
      var ipAddress = IPAddress()

      withContext(Dispatchers.IO) {
        try {
          ipAddress = AppManager.instance.getRouterApi().getIpAddress(1) ?: IPAddress()
          asyncResult.data = AppManager.instance.getRouterApi().getWanCfg(2)
          // Success is decided by saveConfig's code alone. A failing read shows up only as an
          // exception, which is mapped to -1.
          asyncResult.code = AppManager.instance.getRouterApi().saveConfig()
          LogUtils.d("requestWanCfg ret -code-> ${asyncResult.code}")

          asyncResult.data?.let {
            // WanInfo is fetched only for staticIP. For other types the payload stays null, and
            // wanInfoLive keeps whatever it held before.
            if (it.connectType == "staticIP") {
              val wanInfo = AppManager.instance.getRouterApi().getWanInfo(2)
              if (wanInfo != null) {
                LogUtils.d("requestWanCfg getWanInfo --> $wanInfo")
                asyncResult.payload = wanInfo
              }
            }
          }

        } catch (e: Exception) {
          LogUtils.e(e)
          asyncResult.code = -1
        }
      }

      // The LAN address is posted before the code is checked, so it updates even when the request
      // fails.
      mLanCfg.postValue(ipAddress)
      LoadingDialogManager.dismiss()

      if (asyncResult.code == 0) {
        LogUtils.i("requestWanCfg success")
        mWanCfg.postValue(asyncResult.data)
        if (asyncResult.payload != null) {
          mWanInfoCfg.postValue(asyncResult.payload as WanInfo)
        }
      } else {
        //fail
        asyncResult.data = WanCfg().also {
          it.connectType = "NoSelect"
        }
        mWanCfg.postValue(asyncResult.data)
        LogUtils.e("requestWanCfg fail code --> ${asyncResult.code}")
        ToastUtil.showFailText(
          Utils.getApp().getString(
            com.hikvision.hikwifi.R.string.com_hint_data_load_fail, asyncResult.code
          )
        )
      }
    }
  }

  fun setDialUp() {
    if (!NetworkUtils.isWifiConnected()) {
      ToastUtil.showFailRes(com.hikvision.hikwifi.R.string.com_hint_wifi_disconnect)
      return
    }

    scope.launch {
      LoadingDialogManager.showTop()
      val asyncResult = AsyncResult<WanCfg>()
      withContext(Dispatchers.IO) {
        try {
          // Sends whatever WanCfg is held, or a default one if it is null, with no IP address. The
          // connect type therefore has to be set on wanCfgLive before this call.
          asyncResult.code = AppManager.instance.getRouterApi()
              .setWanCfg(
                mWanCfg.value ?: WanCfg(),
                null
              )
          LogUtils.d("dialUp code --> ${asyncResult.code}")
        } catch (e: Exception) {
          LogUtils.e(e)
          asyncResult.code = -1
        }
      }

      LoadingDialogManager.dismiss()
      if (asyncResult.code == 0) {
        action.postValue(1)
      } else {
        ToastUtil.showFailFormat(com.hikvision.hikwifi.R.string.com_hint_opr_fail, asyncResult.code)
      }
    }
  }

  fun setDynamicIp() {
    if (!NetworkUtils.isWifiConnected()) {
      ToastUtil.showFailRes(com.hikvision.hikwifi.R.string.com_hint_wifi_disconnect)
      return
    }

    scope.launch {
      LoadingDialogManager.showTop()
      val asyncResult = AsyncResult<WanCfg>()
      withContext(Dispatchers.IO) {
        try {
          // This body matches setDialUp. The two differ only in what the caller put into the held
          // WanCfg beforehand.
          asyncResult.code = AppManager.instance.getRouterApi()
              .setWanCfg(
                mWanCfg.value ?: WanCfg(),
                null
              )
          LogUtils.d("setDynamicIp code --> ${asyncResult.code}")
        } catch (e: Exception) {
          LogUtils.e(e)
          asyncResult.code = -1
        }
      }

      LoadingDialogManager.dismiss()
      if (asyncResult.code == 0) {
        action.postValue(1)
      } else {
        ToastUtil.showFailFormat(com.hikvision.hikwifi.R.string.com_hint_opr_fail, asyncResult.code)
      }
    }
  }

  fun setStaticIp(wanInfo: WanInfo, ipAddress: IPAddress) {
    if (!NetworkUtils.isWifiConnected()) {
      ToastUtil.showFailRes(com.hikvision.hikwifi.R.string.com_hint_wifi_disconnect)
      return
    }

    scope.launch {
      LoadingDialogManager.showTop()
      val asyncResult = AsyncResult<WanCfg>()
      withContext(Dispatchers.IO) {
        try {
          // postValue is safe to call from the IO thread. The entered WanInfo is published before
          // the request, so it appears even if saving fails.
          mWanInfoCfg.postValue(wanInfo)
          LogUtils.d("setStaticIp -->${this@BriInitNetModel.mWanCfg.value} ")
          LogUtils.d("setStaticIp --> ${wanInfo.toString()}")
          asyncResult.code = AppManager.instance.getRouterApi().setWanCfg(mWanCfg.value ?: WanCfg(), ipAddress)
          LogUtils.d("setStaticIp --> code:${asyncResult.code}")
        } catch (e: Exception) {
          LogUtils.e(e)
          asyncResult.code = -1
        }
      }

      LoadingDialogManager.dismiss()
      if (asyncResult.code == 0) {
        action.postValue(1)
      } else {
        ToastUtil.showFailFormat(com.hikvision.hikwifi.R.string.com_hint_opr_fail, asyncResult.code)
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Cancelling the context cancels the SupervisorJob and with it every in-flight request
    // coroutine.
    scope.coroutineContext.cancel()
  }
}
