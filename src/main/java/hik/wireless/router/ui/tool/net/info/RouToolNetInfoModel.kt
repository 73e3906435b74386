/*
 * Polls the device for WAN information every five seconds and publishes each answer as a list
 * through wanInfo for the activity to observe. requestWanInfo shows the loading dialog, replaces
 * any running timer and starts one that fires immediately. Each callback dismisses the dialog and
 * posts either the data or an empty list. onCleared cancels the timer so polling stops with the
 * ViewModel.
 */
package hik.wireless.router.ui.tool.net.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import app.span.LoadingDialogManager

import hik.wireless.baseapi.entity.WanInfo

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * 工具-网络信息Model
 */
class RouToolNetInfoModel : ViewModel() {

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so requestWanInfo swaps in a new
     * instance after each cancel.
     */
    private var refreshTimer = Timer()

    private val mWanInfo by lazy {
        MutableLiveData<List<WanInfo>>().apply { value = ArrayList() }
    }

    val wanInfo: MutableLiveData<List<WanInfo>> get() = mWanInfo

    fun requestWanInfo() {
        LoadingDialogManager.showTop()
        refreshTimer.cancel()
        refreshTimer = Timer()
        // 每5秒刷新一次wan信息
        refreshTimer.schedule(object : TimerTask() {
            override fun run() {
                AppManager.instance.deviceApi.getWanInfo { result ->
                    LoadingDialogManager.dismiss()
                    if (result.code == 0 && !CollectionUtils.isEmpty(result.data)) {
                        mWanInfo.postValue(result.data)
                    } else {
                        // An empty list here makes the activity show its placeholders.
                        mWanInfo.postValue(mutableListOf())
                        LogUtils.e("requestWanInfo--fail--code--${result.code}")
                    }
                }
            }
        }, 0, 5000)
    }

    override fun onCleared() {
        super.onCleared()
        refreshTimer.cancel()
    }
}
