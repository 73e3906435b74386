/*
 * Drives a bridge-device maintenance screen: it lists local .dav upgrade files, fetches device
 * info, reboots the device, and starts an upgrade whose progress is then polled. Every operation
 * runs in a coroutine scope on the main thread, moves the router API call onto the IO dispatcher,
 * then returns to main to update the loading dialog, toasts and LiveData. An upgrade starts with
 * requestUpdate, which gets a handle and passes it to startUpgradeStatusTimer. The timer reads the
 * status every three seconds until stopTimer ends it. The counter failureNum is shared between
 * requestUpdate and the timer.
 */
package hik.wireless.bridge.ui.tool.update

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.common.resource.bean.UpdateFile
import app.util.FileSizeUtils
import app.span.LoadingDialogManager
import app.span.ToastUtil
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.acap.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * The loading dialog is shown before each API call. The scope's job is cancelled in onCleared, so
 * unfinished launches stop with the ViewModel.
 */
class BriToolUpdateModel: ViewModel() {
    // 协程Job
    private val job = Job()

    // 协程 任务作用域
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // 操作结果
    val action = MutableLiveData<Int>(0)

    /**  设备信息 */
    private val mDeviceInfo by lazy {
        MutableLiveData<DeviceInfo>().apply {
            value = DeviceInfo()
        }
    }

    /** 升级文件列表 */
    private val mUpdateFiles by lazy {
        MutableLiveData<List<UpdateFile>>().apply {
            value = mutableListOf()
        }
    }

    /** 设备升级状态 */
    private val mUpgradeStatus by lazy {
        MutableLiveData<UpgradeStatus>().apply {
            value = UpgradeStatus()
        }
    }

    /**
     * 扫描升级文件
     */
    fun scanUpdateFiles(path: String) {
        // 升级文件路径
        val dir = File(path)
        if (!dir.exists()) {
            LogUtils.d("getFileInfo file is not exists")
            return
        }

        // Filled on the IO thread and posted once the loop ends. If listFiles returns null, an
        // empty list is posted.
        val fileList = mutableListOf<UpdateFile>()
        scope.launch {
            LoadingDialogManager.showTop()
            withContext(Dispatchers.IO) {
                dir.listFiles()?.forEach {
                    LogUtils.d("getFileInfo it name --> ${it.name} file.isDirectory --> ${it.isDirectory} ")
                    // Only plain files whose names end in .dav are kept. Subdirectories are not
                    // searched.
                    if (!it.isDirectory && it.name.endsWith(".dav")) {
                        // 获取文件名称
                        val fileName = FileUtils.getFileName(it)
                        // 获取文件大小
                        val fileSize = FileSizeUtils.getSizeFormatted(it)
                        // 获取文件最后编辑时间
                        val fileLastModified =
                            TimeUtils.date2String(
                                Date(FileUtils.getFileLastModified(it)),
                                "yyyy年MM月dd日"
                            )
                        LogUtils.d("getFileInfo size --> $fileSize , fileName --> $fileName , fileLastModified --> $fileLastModified ")

                        val updateFile: UpdateFile

                        // The last constructor flag is true only when the file name equals the
                        // app's stored MAC address exactly. An empty address sets it to false for
                        // every file.
                        val macAddress = AppManager.instance.macAddress
                        if (TextUtils.isEmpty(macAddress)) {
                            updateFile =
                                UpdateFile(fileName, fileSize, fileLastModified, false)
                        } else {
                            if (macAddress == fileName) {
                                updateFile =
                                    UpdateFile(fileName, fileSize, fileLastModified, true)
                            } else {
                                updateFile =
                                    UpdateFile(fileName, fileSize, fileLastModified, false)
                            }
                        }
                        fileList.add(updateFile)
                    }
                }
            }

            LoadingDialogManager.dismiss()
            // Posted after the dialog is dismissed. A missing directory returns earlier, so the
            // list and the dialog are left unchanged in that case.
            updateFiles.postValue(fileList)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope so pending coroutines stop, and stops the timer so no more TimerTask
        // launches reach the cleared scope.
        scope.coroutineContext.cancel()
        stopTimer()
    }

    /**
     * 获取设备信息
     */
     val deviceInfo: MutableLiveData<DeviceInfo> get() {
        return mDeviceInfo
    }

    /**
     * 获取升级文件列表
     */
    val updateFiles: MutableLiveData<List<UpdateFile>> get() {
        return mUpdateFiles
    }
    val upgradeStatus: MutableLiveData<UpgradeStatus> get() {
        return mUpgradeStatus
    }

    /**
     * 重启路由器
     */
    fun reboot() {
        // 依赖wifi连接，wifi断开
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        scope.launch {
            // 弹出加载框
            LoadingDialogManager.showTopRes(StringRes.com_reboot_loading)
            val j = AsyncResult<Any>()

            // The action is marked as 2 before the call and reset to 0 on failure. On success it
            // is left for AppManager.showOprToast to read.
            AppManager.instance.oprAction = 2

            // IO协程中执行耗时操作
            withContext(Dispatchers.IO) {
                try {
                    // rebootDev returns 0 on success. Any other value is replaced by lastError,
                    // and a thrown exception becomes -1.
                    j.code = AppManager.instance.routerApi.rebootDev()
                    if (j.code != 0) {
                        j.code = AppManager.instance.routerApi.lastError
                        LogUtils.d("reboot getLastError code --> " + j.code)
                    }
                } catch (e: Exception) {
                    LogUtils.d("reboot Exception error --> " + j.code)
                    LogUtils.e(e)
                    j.code = -1
                }
            }

            LogUtils.d("reboot bridge code --> " + j.code)
            if (j.code != 0) {
                // 取消加载框
                LoadingDialogManager.dismiss()
                AppManager.instance.oprAction = 0

                val errStr = Utils.getApp()
                    .getString(StringRes.com_hint_opr_fail, j.code)
                ToastUtil.showFailText(errStr)
            } else {
                withContext(Dispatchers.IO) {
                    // Waits 30 seconds before leaving for the device list route, keeping the
                    // dialog open while the device restarts.
                    delay(30000L)
                }

                // 取消加载框
                LoadingDialogManager.dismiss()
                AppManager.instance.showOprToast()

                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }
        }
    }

    /**
     * Counts the status readings of 0 percent while not rebooting. requestUpdate resets it to 0,
     * and the timer ends the upgrade when it reaches 5.
     */
    private var failureNum = 0

    fun getFailureNum(): Int {
        return failureNum
    }

    fun setFailureNum(failureNum: Int) {
        this.failureNum = failureNum
    }

    /**
     * 请求设备信息
     */
    fun requestDeviceInfo() {
        // 依赖wifi连接，wifi断开
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()
            val j = AsyncResult<DeviceInfo>()

            withContext(Dispatchers.IO) {
                try {
                    j.data = AppManager.instance.routerApi.deviceInfo
                    // The result code comes from lastError, read right after the property call.
                    // Only code 0 posts the data.
                    j.code = AppManager.instance.routerApi.lastError
                    LogUtils.d("requestDeviceInfo ret code --> " + j.code)
                } catch (e: Exception) {
                    LogUtils.e(e)
                    j.code = -1
                }
            }
            LoadingDialogManager.dismiss()

            if (j.code == 0) {
                deviceInfo.postValue(j.data)
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, j.code)
            }
        }

    }
    private var timer: Timer? = null

    /**
     * 请求升级路由器
     */
    fun requestUpdate(updateFile: File) {
        // Reset before the Wi-Fi check, so a new attempt always starts with a fresh count.
        failureNum = 0
        // 依赖wifi连接，wifi断开
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        scope.launch {
            // 弹出加载框
            LoadingDialogManager.showTop()
            var handle = -1
            var code = -1

            // IO协程中执行耗时操作
            withContext(Dispatchers.IO) {
                try {
                    // A negative handle means the upgrade did not start. An exception leaves the
                    // handle at -1 and sets the code to -2, which is different from the -1 used
                    // elsewhere.
                    handle = AppManager.instance.routerApi.startUpdate(updateFile)
                    code = AppManager.instance.routerApi.lastError

                    LogUtils.d("requestUpdateDev ret handle --> $handle")
                    LogUtils.d("requestUpdateDev ret code --> $code")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    code = -2
                }
            }

            // On success the loading dialog stays up and polling takes over. Its failure branches
            // are the ones that dismiss it.
            if (handle >= 0) {
                // 开始获取升级状态
                startUpgradeStatusTimer(handle)
            } else {
                // 取消加载框
                LoadingDialogManager.dismiss()
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, code)
            }
        }
    }

    /**
     * 启动timer 获取升级状态
     */
    fun startUpgradeStatusTimer(handle: Int) {
        // The new Timer is assigned to the field so that stopTimer, called from the polling or
        // from onCleared, can cancel it.
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // run executes on the Timer thread. Launching in the scope moves the result
                // handling onto the main thread, where the dialog and LiveData are updated.
                scope.launch {
                    val j = AsyncResult<UpgradeStatus>()
                    withContext(Dispatchers.IO) {
                        try {
                            j.data = AppManager.instance.routerApi.upgradeStatus
                            j.code = AppManager.instance.routerApi.lastError
                        } catch (e: Exception) {
                            LogUtils.e("requestUpgradStatus fail --> $e")
                            j.code = -1
                        }
                    }

                    if (j.code == 0) {
                        // 更新升级进度
                        val percent = j.data!!.percent
                        val isRebootingStatus = j.data!!.upgradeStatus
                        // A 0 percent reading while not rebooting counts as a failure. The count
                        // is not reset by a later nonzero reading. For example, readings of 0, 0,
                        // 40, 0, 0, 0 end the upgrade on the sixth tick.
                        if (percent == 0 && !isRebootingStatus) {
                            failureNum++;
                            // With the first tick at once and then one every 3 seconds, five 0
                            // percent readings in a row end the upgrade on the tick at 12 seconds.
                            if (failureNum >= 5) {
                                // 关闭timer
                                stopTimer()

                                LogUtils.d("requestUpgradeStatus mFailureNum --> $failureNum")
                                // 升级失败 弹框
                                LoadingDialogManager.dismiss()
                                // The error description for the handle is only written to the log.
                                val upgradeFailText = AppManager.instance.routerApi.getErrorDesc(
                                    handle
                                )

                                LogUtils.d("upgrade errcode = $upgradeFailText")

                                // 停止升级
                                AppManager.instance.routerApi.stopUpgrade(handle)
                                // The value 1 signals upgrade failure to the observer. It starts
                                // at 0.
                                action.postValue(1)
                            }
                        } else {
                            // At 100 percent without the rebooting flag, the upgrade session is
                            // stopped, but the status is still posted so the UI shows completion.
                            // A 0 percent reading while rebooting also lands here and is posted.
                            if (percent == 100 && !isRebootingStatus) {
                                // 停止升级
                                AppManager.instance.routerApi.stopUpgrade(handle)
                            }
                            upgradeStatus.postValue(j.data!!)
                        }
                    } else {
                        // A nonzero code from any single reading, including -1 from an exception,
                        // ends the upgrade at once, without the five-reading allowance.
                        LogUtils.e("requestUpgradeStatus fail --> code:${j.code}")
                        // 关闭timer
                        LoadingDialogManager.dismiss()
                        stopTimer()

                        // 停止升级
                        AppManager.instance.routerApi.stopUpgrade(handle)

                        // 升级失败
                        action.postValue(1)
                    }
                }
            }
        }

        // 启动timer
        timer?.schedule(task, 0, 3 * 1000L)
    }

    /**
     * 停止timer
     */
    fun stopTimer() {
        // Both cancel and purge are skipped when there is no timer. Setting the field to null
        // afterwards makes repeated calls, such as from onCleared after the polling has already
        // stopped, do nothing else.
        if (null != timer) {
            timer!!.cancel()
        }
        if (null != timer) {
            timer!!.purge()
        }
        timer = null
    }
}
