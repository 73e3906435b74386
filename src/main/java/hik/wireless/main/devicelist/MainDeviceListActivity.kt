/*
 * Shows a two-column grid of devices, merged from a local network search, an extra device feed and
 * the account's cloud list, and sends each tap or menu choice to setup, login or management
 * screens through ARouter paths. onCreate builds the views and a MainDeviceListViewModel,
 * registers listeners and LiveData observers, then asks for location permission. onStart and each
 * refreshDev2 call copy the current Wi-Fi BSSID and SSID into AppManager; onResume starts a search
 * through refreshDev2. Every device-list observer rebuilds the whole grid in updateListView, and a
 * 10-second CountDownTimer then re-checks the empty state. The activity also downloads and
 * installs app updates, matches QR scan results against a device serial, and exits the process on
 * a double back press.
 */
package hik.wireless.main.devicelist

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog2.ConfirmDialog
import app.dialog2.EditDialog
import app.dialog2.InputDialog
import app.dialog2.UpdateDialog2
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.Routes
import app.ui.base.TextConfirmListener
import app.util.AppLog
import app.util.ComUtils
import app.util.NetUtil
import app.span.SnackbarHelper as CommonSnackBar
import app.span.GridSpacing
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import acap.util.LocationFormatter
import com.hikvision.hikwifi.R
import app.photo.DeviceListAdapter
import app.ui.dialog.AddDeviceFailDialog
import app.ui.dialog.AuthorizeDialog
import app.ui.dialog.InputPwdDialog
import app.ui.dialog.MoreInfoPopup
import app.ui.dialog.UpdateVersionDialog
import app.authorize.LocationHelper
import app.snackbar.SnackbarHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import hik.wireless.common.utils.WifiUtils
import hik.wireless.main.entity.NeedPermissionEntity
import hik.wireless.main.entity.UpdateInfoEntity
import java.io.File
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Registers the activity under this ARouter path, so other screens open it by building this path
 * rather than by class.
 */
@Route(path = "/main/dev_list_activity")
class MainDeviceListActivity : AppCompatActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Assigned in onCreate before initViews and observeViewModel run, since both use it right
     * away.
     */
    private lateinit var viewModel: MainDeviceListViewModel
    /**
     * Created in initViews; setListeners, the observers and updateListView all depend on it, so
     * initViews must run before them.
     */
    private lateinit var adapter: DeviceListAdapter
    /**
     * Rebuilt by showLocationDialog unless one is already showing; requestLocation dismisses it
     * once location services are on.
     */
    private var locationDialog: InputDialog? = null
    /**
     * Holds the local type of the last device received by the observeDevice observer, and picks
     * the route opened for it.
     */
    private var deviceType = 0
    /**
     * Replaced on each startRefreshTimer call; refreshDev2, updateListView (offline) and onStop
     * cancel it so that no stale onFinish changes the view.
     */
    private var refreshTimer: CountDownTimer? = null
    /**
     * Assigned only inside downloadApkFile; the download callbacks in that method dismiss this
     * same instance.
     */
    private lateinit var updateLoadingDialog: UpdateDialog2
    /**
     * Time in epoch milliseconds of the back press that last showed the exit toast; the starting 0
     * makes the first press fall outside the 2000 ms window.
     */
    private var lastBackTime: Long = 0
    /**
     * Read after the QR permissions are granted: 1 (set for an active type-7 device) opens the
     * scanner with request code 100, and any other value (the add button sets 2) opens the
     * scan-add screen.
     */
    private var scanMode = 0
    /**
     * True when the last refresh found no network, or found a non-Wi-Fi network without a token;
     * onClick then sends the refresh button to Wi-Fi settings, and onResume picks the empty hint
     * from it.
     */
    private var noWifi = false
    /**
     * Built once in initViews and shown by the need-permission observer; its OK button reads
     * needPermissionEntity.
     */
    private lateinit var needPermissionDialog: InputDialog
    /**
     * Set by the need-permission observer before its dialog shows; the autoPermissionResult
     * observer ignores results while this is still null.
     */
    private var needPermissionEntity: NeedPermissionEntity? = null
    /**
     * Created in initViews; showPrivacyDialog dereferences it with !!, so it must not run before
     * initViews.
     */
    private var privacyDialog: AuthorizeDialog? = null

    /**
     * EasyPermissions runs this method again once every permission asked under request code 1 is
     * granted, so the same method both asks and continues to the scan screen.
     */
    @AfterPermissionGranted(1)
    private fun requestCodeQRCodePermissions() {
        // Camera and storage are checked together; hasPermissions is true only when all of them
        // are granted.
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            // The request code 1 must match the AfterPermissionGranted value, or the method is not
            // called again after the user grants.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.com_hint_permissions_camera_light),
                1,
                *perms
            )
        } else {
            LogUtils.d("-->已获取所有权限")
            // Mode 1 comes from an active type-7 device; the scanner's answer comes back to
            // onActivityResult under request code 100.
            if (scanMode == 1) {
                // The scanning flag is set in AppManager before leaving for the scanner.
                AppManager.setScanning(true)
                ARouter.getInstance().build("/common/scan_activity")
                    .withString("key_title", getString(R.string.com_scan_title))
                    .navigation(this, 100)
            } else {
                // Any mode other than 1, including the 2 set by the add button, opens the scan-add
                // screen without waiting for a result.
                openScanAddDevice()
            }
        }
    }

    /**
     * Shows a progress dialog, deletes any old appwifi.apk from the external cache, downloads the
     * address on an OkHttp thread into that file, and installs it on the UI thread only when the
     * file is there.
     */
    fun downloadApkFile(address: String) {
        updateLoadingDialog = UpdateDialog2(this)
        updateLoadingDialog.disableCancel(false)
        updateLoadingDialog.show()
        updateLoadingDialog.setProgress(-1)
        val appContext = Utils.getApp().applicationContext
        // The same cache path is built again in the finally block below; both must name the same
        // file.
        val apkFile = File(appContext.externalCacheDir, "appwifi.apk")
        // The old package is removed first, so that the existence check after the download
        // reflects only this download and a failed request cannot install a stale file.
        if (apkFile.exists()) {
            LogUtils.d("downloadApkFile file is exists")
            LogUtils.d("downloadApkFile delete file : " + apkFile.delete())
        }
        LogUtils.d("downloadApkFile address --> $address")
        val request = Request.Builder().url(address).build()
        // enqueue runs both callbacks on an OkHttp worker thread, which is why every dialog and
        // toast call is wrapped in runOnUiThread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            // On a network failure nothing is written; the dialog is closed and a failure toast is
            // shown, with no install attempt.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    updateLoadingDialog.dismiss()
                    e.printStackTrace()
                    ToastUtil.showFailRes(R.string.com_download_pack_down_fail)
                    LogUtils.e("download failed:" + e.message)
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Kept nullable and outside the try so the finally block can close it whether or
                // not it was ever opened.
                var sink: BufferedSink? = null
                // Turns true only after the whole body has been written and the sink closed; the
                // finally block uses it to delete a partly written file.
                var completed = false
                try {
                    // A non-2xx status is turned into an exception so it takes the same
                    // catch-and-clean-up path as a broken stream.
                    if (!response.isSuccessful) {
                        throw IOException("unexpected response")
                    }
                    // Opening the sink creates or truncates apkFile, so from here on a failure can
                    // leave a partial file behind.
                    sink = Okio.buffer(Okio.sink(apkFile))
                    // A missing body also throws and is handled by the catch below.
                    val body = response.body() ?: throw NullPointerException()
                    // writeAll streams the body source into the file until it is exhausted.
                    sink!!.writeAll(body.source())
                    sink.close()
                    completed = true
                    LogUtils.d("downloadApkFile success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.e("downloadApkFile failed:" + e.message)
                } finally {
                    // Closes the sink on the paths where an exception skipped the close above.
                    sink?.close()
                    // Closing the response releases the connection whatever the outcome.
                    response.close()
                    // Runs after success and after every failure inside onResponse, so the dialog
                    // is always dismissed on this path.
                    runOnUiThread {
                        updateLoadingDialog.dismiss()
                        val file = File(Utils.getApp().applicationContext.externalCacheDir, "appwifi.apk")
                        // For example, if the stream broke halfway, completed is still false and
                        // the partial file is deleted, so the next check reports it missing.
                        if (!completed && file.exists()) {
                            LogUtils.d("downloadApkFile delete incomplete file : " + file.delete())
                        }
                        // Only a fully written file reaches installApk; anything else ends with
                        // the no-package toast.
                        if (!file.exists()) {
                            ToastUtil.showFailRes(R.string.com_download_pack_no_exist)
                            AppLog.debug("downloadApkFile file is not exist")
                            return@runOnUiThread
                        }
                        ComUtils.installApk(file)
                    }
                }
            }
        })
    }

    /**
     * 描述：双击返回退出程序
     */
    fun exitOnDoubleBack() {
        // A second press within 2000 ms exits: a press at 5000 ms stores 5000 and shows the toast,
        // a press at 6500 ms (1500 ms later) exits, while one at 7500 ms (2500 ms later) only
        // shows the toast again and stores the new time.
        if (System.currentTimeMillis() - lastBackTime <= 2000) {
            finish()
            // After finish, System.exit ends the whole process rather than just this activity.
            System.exit(0)
            return
        }
        Toast.makeText(getApplicationContext(), getString(R.string.com_exit_notice), Toast.LENGTH_SHORT).show()
        lastBackTime = System.currentTimeMillis()
    }

    /**
     * Must run before setListeners and observeViewModel, which use the adapter and the dialogs
     * built here.
     */
    fun initViews() {
        findViewById<ImageView>(R.id.portrait_img).visibility = View.VISIBLE
        adapter = DeviceListAdapter(R.layout.main_item_dev_list, ArrayList())
        // Two columns; the GridSpacing span count of 2 must match this grid, with 10 dp between
        // items.
        findViewById<RecyclerView>(R.id.device_list_recycler).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.device_list_recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.device_list_recycler).addItemDecoration(
            GridSpacing(2, SizeUtils.dp2px(10f), false)
        )
        // The permission-repair dialog is configured once here and only shown later by the
        // need-permission observer.
        needPermissionDialog = InputDialog(this)
        needPermissionDialog.setHintText(R.string.com_need_permission_tips)
        needPermissionDialog.setOkTextColor(R.color.com_base_blue)
        needPermissionDialog.setCancelTextColor(R.color.com_gray_666)
        needPermissionDialog.setHintGravity(Gravity.LEFT)
        needPermissionDialog.showTitleIcon()
        needPermissionDialog.setOkText(R.string.com_restoration)
        needPermissionDialog.setCancelText(R.string.com_try_later)
        // OK asks the view model to request automatic permission for the stored entity's serial,
        // and the answer arrives through the autoPermissionResult observer; with no stored entity
        // it only closes the dialog.
        needPermissionDialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                needPermissionEntity?.let {
                    viewModel.requestAutoPermission(it.serialNo)
                }
                dlg.dismiss()
            }
        })
        privacyDialog = AuthorizeDialog(this)
    }

    /**
     * Called when the refresh timer finishes: shows the empty layout when the adapter holds no
     * device, or the grid otherwise.
     */
    fun updateEmptyState() {
        val listDev = adapter.data
        LogUtils.d("judgeDevData data --> " + adapter.data.size)
        if (CollectionUtils.isEmpty(listDev)) {
            // Switches to the empty layout only if it is not already visible, so repeated calls do
            // not dismiss the snackbar again.
            if (findViewById<RelativeLayout>(R.id.empty_layout).visibility != View.VISIBLE) {
                findViewById<TextView>(R.id.dev_num_text).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                SnackbarHelper.dismiss()
            }
        } else {
            findViewById<TextView>(R.id.dev_num_text).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Re-reads the Wi-Fi IDs into AppManager, resets the view model with refreshType, cancels the
     * old timer and then branches on the network: none shows the offline hint and no timer; Wi-Fi
     * starts a local search, plus the cloud list when a token exists; any other network only loads
     * the cloud list. Swipe and the refresh button pass 1, onResume passes 2.
     */
    fun refreshDev2(refreshType: Int) {
        LogUtils.d(
            "WifiUtils--getSSID--refreshDev() --> orgSsid:" + AppManager.getHostAddress()
                    + " :" + WifiUtils.getInstance()!!.wifiSSID
        )
        LogUtils.d(
            "WifiUtils--getBssid--refreshDev() --> orgMac:" + AppManager.getDevSn()
                    + " newMac:" + WifiUtils.getInstance()!!.wifiBssid
        )
        // The BSSID is kept as DevSn and the SSID as HostAddress, the same pairing used in
        // requestLocation and onStart.
        AppManager.setDevSn(WifiUtils.getInstance()!!.wifiBssid)
        AppManager.setHostAddress(WifiUtils.getInstance()!!.wifiSSID)

        SnackbarHelper.dismiss()
        viewModel.setDevDefault(refreshType)
        // Cancels the previous timer so that at most one onFinish from this method is pending.
        if (refreshTimer != null) refreshTimer!!.cancel()
        CommonSnackBar.dismiss()
        val networkType = NetworkUtils.getNetworkType()
        LogUtils.d("refreshDev networkType --> $networkType")
        // With no network, noWifi makes the refresh button open Wi-Fi settings; the method returns
        // without searching or starting the timer.
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            noWifi = true
            updateNoDeviceHint(true)
            SnackbarHelper.dismiss()
            CommonSnackBar.showResource(
                findViewById(R.id.snackbar_layout),
                R.string.com_net_connect_not_available
            )
            return
        }
        // On Wi-Fi the local search always runs; the cloud list loads only when the token, read in
        // onStart from "key_token", is not empty.
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            noWifi = false
            updateNoDeviceHint(false)
            viewModel.searchDev(refreshType)
            if (AppManager.getSn().isNotEmpty())
                viewModel.loadCloudDevices()
            startRefreshTimer()
            return
        }
        // Reached only when the network is neither absent nor Wi-Fi; if NetUtil.getType() is not
        // 1, nothing else happens after the reset.
        if (NetUtil.getType() == 1) {
            // With a token the cloud list loads under a loading hint and noWifi is false; without
            // one noWifi is true, so the button leads to Wi-Fi settings.
            noWifi = if (AppManager.getSn().isNotEmpty()) {
                LoadingDialogManager.showTopRes(R.string.com_loading_search)
                viewModel.loadCloudDevices()
                false
            } else {
                true
            }
            // updateNoDeviceHint also clears the adapter, so the grid starts empty until the
            // observers bring results.
            updateNoDeviceHint(noWifi)
            startRefreshTimer()
        }
    }

    /**
     * Called from onCreate: clears the stored Wi-Fi IDs, shows the location dialog when location
     * services are off, and otherwise asks runtime permissions through PermissionUtils; the
     * permission set depends on whether the intent carries "key_out_file_path".
     */
    fun requestLocation() {
        LogUtils.d("requestLocation GPS ---> " + ComUtils.isLocationEnabled(this))
        // Both are emptied so that old values are not used until a granted callback reads the
        // Wi-Fi IDs again.
        AppManager.setDevSn("")
        AppManager.setHostAddress("")
        // With location services off, the method shows the dialog and returns without asking for
        // any permission.
        if (!ComUtils.isLocationEnabled(this)) {
            showLocationDialog()
            return
        }
        if (locationDialog != null) {
            locationDialog!!.dismiss()
        }
        // With an external file path, storage is asked as well, and the granted callback may copy
        // that file.
        if (intent.getStringExtra("key_out_file_path") != null) {
            PermissionUtils.permission(
                PermissionConstants.LOCATION,
                PermissionConstants.SENSORS, PermissionConstants.STORAGE
            )
                .callback(object : PermissionUtils.FullCallback {

                    // Any denial only shows the app-settings dialog; neither the location request
                    // nor the file copy runs.
                    override fun onDenied(
                        permissionsDeniedForever: List<String>,
                        permissionsDenied: List<String>
                    ) {
                        showAppSettingsDialog(R.string.com_promise_give)
                    }

                    override fun onGranted(permissionsGranted: List<String>) {
                        if (permissionsGranted != null) {
                            // With exactly four grants, the Wi-Fi IDs are re-read, a location
                            // request is made and the file is copied; grant lists of any other
                            // size than four or two do nothing here.
                            if (permissionsGranted.size == 4) {
                                LogUtils.d(
                                    "WifiUtils--getSSID--onGranted11 --> orgSsid:" + AppManager.getHostAddress()
                                            + " newSsid:" + WifiUtils.getInstance()!!.wifiSSID
                                )
                                LogUtils.d(
                                    "WifiUtils--getBssid--onGranted11 --> orgMac:" + AppManager.getDevSn()
                                            + " newMac:" + WifiUtils.getInstance()!!.wifiBssid
                                )
                                AppManager.setDevSn(WifiUtils.getInstance()!!.wifiBssid)
                                AppManager.setHostAddress(WifiUtils.getInstance()!!.wifiSSID)

                                LocationHelper.requestLocation()
                                copyDigicapFile(intent)
                            } else if (permissionsGranted.size == 2) {
                                // With two grants, a location permission among them means the
                                // location path runs without the file copy; otherwise only the
                                // file is copied.
                                var isGetLocationRight = false // 是否授予位置权限
                                for (s in permissionsGranted) {
                                    if (s == Manifest.permission.ACCESS_FINE_LOCATION || s == Manifest.permission.ACCESS_COARSE_LOCATION) {
                                        isGetLocationRight = true
                                    }
                                }
                                if (isGetLocationRight) { // 同意的是需要的位置权限吗？ 是则更新
                                    LogUtils.d(
                                        "WifiUtils--getSSID--onGranted22--> orgSsid:" + AppManager.getHostAddress()
                                                + " newSsid:" + WifiUtils.getInstance()!!.wifiSSID
                                    )
                                    LogUtils.d(
                                        "WifiUtils--getBssid--onGranted22 --> orgMac:" + AppManager.getDevSn()
                                                + " newMac:" + WifiUtils.getInstance()!!.wifiBssid
                                    )
                                    AppManager.setDevSn(WifiUtils.getInstance()!!.wifiBssid)
                                    AppManager.setHostAddress(WifiUtils.getInstance()!!.wifiSSID)

                                    LocationHelper.requestLocation()
                                } else {
                                    // Reached when neither fine nor coarse location is in the two
                                    // grants.
                                    copyDigicapFile(intent)
                                }
                            }
                        }
                    }
                }).request()
        } else {
            // Without a file path, only location and sensors are asked.
            PermissionUtils.permission(
                PermissionConstants.LOCATION,
                PermissionConstants.SENSORS
            )
                .callback(object : PermissionUtils.FullCallback {

                    override fun onDenied(
                        permissionsDeniedForever: List<String>,
                        permissionsDenied: List<String>
                    ) {
                        showAppSettingsDialog(R.string.com_location)
                    }

                    // Any grant here re-reads the Wi-Fi IDs into AppManager and then starts a
                    // location request.
                    override fun onGranted(permissionsGranted: List<String>) {
                        LogUtils.d(
                            "WifiUtils--getSSID--onGranted33 --> orgSsid:" + AppManager.getHostAddress()
                                    + " newSsid:" + WifiUtils.getInstance()!!.wifiSSID
                        )
                        LogUtils.d(
                            "WifiUtils--getBssid --onGranted33--> orgMac:" + AppManager.getDevSn()
                                    + " newMac:" + WifiUtils.getInstance()!!.wifiBssid
                        )
                        AppManager.setDevSn(WifiUtils.getInstance()!!.wifiBssid)
                        AppManager.setHostAddress(WifiUtils.getInstance()!!.wifiSSID)

                        LocationHelper.requestLocation()
                    }
                }).request()
        }
    }

    /**
     * Empties the adapter and shows the empty layout; true shows the connect-to-Wi-Fi texts and
     * false the refresh texts. onClick acts on noWifi, not on the button text, so callers keep
     * this argument and noWifi in step.
     */
    fun updateNoDeviceHint(showLinkHint: Boolean) {
        findViewById<TextView>(R.id.dev_num_text).visibility = View.INVISIBLE
        adapter.setList(ArrayList())
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
        if (showLinkHint) {
            findViewById<TextView>(R.id.no_dev_hint_text).setText(R.string.com_link_wifi_no_find_dev)
            findViewById<TextView>(R.id.refresh_btn).setText(R.string.com_link_wifi)
        } else {
            findViewById<TextView>(R.id.no_dev_hint_text).setText(R.string.com_refresh_no_find_dev)
            findViewById<TextView>(R.id.refresh_btn).setText(R.string.com_refresh)
        }
    }

    /**
     * Type 1 shows the not-logged-in prompt whose action goes to MobilePhoneNavigateCallback; type
     * 2 offers to add the device named str to the account; any other type only dismisses the
     * current snackbar.
     */
    fun showSnackBar(type: Int, str: String) {
        // Dismisses first so that one call leaves at most one snackbar from this helper.
        SnackbarHelper.dismiss()
        if (type == 1) {
            LogUtils.d("setSnakeBar type == 1")
            SnackbarHelper.show3(
                findViewById(R.id.snackbar_layout),
                getString(R.string.com_not_login_account),
                getString(R.string.com_go_login)
            )
            SnackbarHelper.setListener(MobilePhoneNavigateCallback)
        } else if (type == 2) {
            LogUtils.d("setSnakeBar type == 2 --> $str")
            // An empty name shows no snackbar, but the action listener below is still replaced.
            if (!TextUtils.isEmpty(str)) {
                // When a snackbar is already showing it is kept, so updateListView can call this
                // once per device without stacking them.
                if (SnackbarHelper.isShown2()) {
                    LogUtils.d("setSnakeBar isShown")
                } else {
                    LogUtils.d("setSnakeBar not isShown")
                    SnackbarHelper.show3(
                        findViewById(R.id.snackbar_layout),
                        getString(R.string.com_remote_manage_to_account, str),
                        getString(R.string.com_add)
                    )
                }
            }
            // The action walks the whole adapter: each local-only device (identity 1) of type 1, 2
            // or 3 goes to addDevCheckLogin, and each other local-only device shows a
            // not-supported toast, so several devices give several calls.
            SnackbarHelper.setListener(object : SnackbarHelper.ActionListener {
                override fun onAction() {
                    for (item in adapter.data) {
                        if (item.deviceIdentity == 1) {
                            if (item.deviceLocalType == 1 || item.deviceLocalType == 2 || item.deviceLocalType == 3)
                                viewModel.addDevCheckLogin(item)
                            else
                                ToastUtil.showFailRes(R.string.com_dev_not_support_manage)
                        }
                    }
                }
            })
        }
    }

    /**
     * serialNo may already be cut to its last nine characters by the more-info menu, while
     * deviceDesc is passed unchanged.
     */
    fun showDeleteDialog(serialNo: String, deviceDesc: String) {
        val deleteDialog = ConfirmDialog(this)
        deleteDialog.setHintText(R.string.com_delete_device_confirm)
        deleteDialog.setOkText(R.string.com_delete)
        deleteDialog.setOkTextColor(R.color.com_base_red)
        deleteDialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                viewModel.deleteDev(serialNo, deviceDesc)
                AppLog.debug("showDeletePop --> start reboot")
                dlg.dismiss()
            }
        })
        deleteDialog.show()
    }

    /**
     * Returns early when one is already showing so repeated calls do not stack dialogs; it cannot
     * be cancelled and has no cancel button, so the only way out is the settings button.
     */
    fun showLocationDialog() {
        if (locationDialog != null && locationDialog!!.isShowing) {
            return
        }
        locationDialog = InputDialog(this)
        locationDialog!!.setHintText(R.string.com_location_not_open)
        locationDialog!!.setOkText(R.string.com_go_setting)
        locationDialog!!.setCancelable(false)
        locationDialog!!.setCancelVisibility(View.GONE)
        locationDialog!!.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                // The dialog is dismissed before the system location settings open.
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        })
        locationDialog!!.show()
    }

    /**
     * An empty password keeps the dialog open with a toast; a non-empty one closes it and logs in
     * to the device through the view model.
     */
    fun showPasswordDialog(device: SadpDeviceInfo) {
        val passwordDialog = InputPwdDialog(this)
        passwordDialog.setListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, content: String) {
                if (content.isEmpty()) {
                    ToastUtil.showFailRes(R.string.com_input_psd_please)
                } else {
                    dlg.dismiss()
                    viewModel.loginRouterByAddDev(device, content)
                }
            }
        })
        passwordDialog.show()
    }

    /**
     * The input is capped at 25 characters and checked again on confirm; an empty or 26-character
     * name keeps the dialog open with a toast, and a valid one is sent to updateDeviceName.
     */
    fun showModifyNameDialog(serialNo: String) {
        val nameDialog = EditDialog(this)
        nameDialog.setPasswordMode(false)
        nameDialog.setTitleText(R.string.com_modify_dev_name)
        nameDialog.setHint(R.string.com_input_please)
        nameDialog.setMaxLength(25)
        nameDialog.setCancelTextColor(R.color.com_gray_8f)
        nameDialog.setInputListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, content: String) {
                AppLog.debug("showModifyDevNameDlg name --> $content")
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showFailRes(R.string.com_dev_name_not_empty)
                    return
                }
                if (content.length > 25) {
                    ToastUtil.showFailRes(R.string.com_dev_name_greater_than_25)
                    return
                }
                dlg.dismiss()
                viewModel.updateDeviceName(serialNo, content)
            }
        })
        nameDialog.show()
    }

    /**
     * Shown when the view model's action value is 2.
     */
    fun showInfoDialog() {
        val infoDialog = AddDeviceFailDialog(this)
        infoDialog.show()
    }

    /**
     * Uses EasyPermissions' AppSettingsDialog, whose positive button opens this app's system
     * settings page; the caller picks the explanation text.
     */
    fun showAppSettingsDialog(rationale: Int) {
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.com_hint)
            .setRationale(rationale)
            .setPositiveButton(R.string.com_go_setting)
            .setNegativeButton(R.string.com_cancel)
            .build()
            .show()
    }

    /**
     * Writes false to "key_set_privacy" before showing, so onResume keeps calling this until the
     * flag is set true elsewhere; returns early when the dialog is already showing so its listener
     * is not replaced.
     */
    fun showPrivacyDialog() {
        SPUtils.getInstance().put("key_set_privacy", false)
        if (privacyDialog != null && privacyDialog!!.isShowing) {
            SPUtils.getInstance().put("key_set_privacy", false)
            return
        }
        // A new PrivacyDialogListener is attached before each show.
        privacyDialog!!.setListener(PrivacyDialogListener())
        privacyDialog!!.show()
    }

    /**
     * Reached from requestCodeQRCodePermissions when scanMode is not 1.
     */
    fun openScanAddDevice() {
        ARouter.getInstance()
            .build("/main/scan_add_dev_activity")
            .navigation()
    }

    /**
     * Runs for 10 seconds with unused one-second ticks; onFinish calls updateEmptyState, so the
     * empty layout appears if no device arrived by then. It does not cancel an older timer itself,
     * which refreshDev2 does before calling it.
     */
    fun startRefreshTimer() {
        refreshTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                updateEmptyState()
            }
        }
        refreshTimer?.start()
    }

    fun openHowFindDev() {
        ARouter.getInstance().build("/main/how_find_dev_activity").navigation()
    }

    /**
     * Every observer uses this activity as lifecycle owner, so callbacks come only while it is
     * started and stop on destroy; this needs the adapter and dialogs from initViews.
     */
    fun observeViewModel() {
        viewModel.observeNeedPermission().observe(this, object : Observer<NeedPermissionEntity> {
            override fun onChanged(needPermissionEntity: NeedPermissionEntity?) {
                if(null != needPermissionEntity){
                    // Only entities that need permission are kept and shown; the stored entity is
                    // later used by the dialog's OK button and the result observer.
                    if (needPermissionEntity!!.isNeedPermission()) {
                        this@MainDeviceListActivity.needPermissionEntity = needPermissionEntity
                        needPermissionDialog.show()
                    }
                }
            }
        })

        // True opens the repair result screen marked successful; false marks the session expired
        // and opens the repair tips screen marked offline, each carrying the stored entity.
        viewModel.autoPermissionResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                // Ignores results that arrive before any entity needing permission was stored.
                if (needPermissionEntity == null) return
                if (it!!) {
                    ARouter.getInstance().build("/main/repair_dev_result_activity")
                        .withParcelable("key_repair_dev_bean", needPermissionEntity)
                        .withBoolean("key_repair_dev_success", true)
                        .navigation()
                } else {
                    AppManager.setSessionExpired(true)
                    ARouter.getInstance().build("/main/repair_dev_tips_activity")
                        .withParcelable("key_repair_dev_bean", needPermissionEntity)
                        .withBoolean("key_repair_dev_online", false)
                        .navigation()
                }
            }
        })

        // A non-null device means the view model needs a password before logging in to it.
        viewModel.observeNeedInputPwdDev().observe(this, object : Observer<SadpDeviceInfo?> {
            override fun onChanged(sadpDeviceInfo: SadpDeviceInfo?) {
                if (sadpDeviceInfo != null) {
                    showPasswordDialog(sadpDeviceInfo)
                }
            }
        })

        // When the new extra device has local type -1, adapter items that are also type -1 and
        // local-only (identity 1) are appended again; a type 6 or 7 device rebuilds the list,
        // where updateListView adds it.
        viewModel.observeTdDev().observe(this, object : Observer<SadpDeviceInfo?>{
            override fun onChanged(b: SadpDeviceInfo?) {
                if (b !== null) {
                    LogUtils.d("getTDDev tdDev is null deviceLocalType --> " + b.deviceLocalType)
                    try {
                        if (b.deviceLocalType === -1) {
                            // Iterates over a copy because addData appends to adapter.data, which
                            // would otherwise change while being looped over.
                            for (sadpDeviceInfo in ArrayList(adapter!!.data)) {
                                if (sadpDeviceInfo.deviceLocalType == -1) {
                                    if (sadpDeviceInfo.deviceIdentity == 1) {
                                        adapter!!.addData(sadpDeviceInfo)
                                    }
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        LogUtils.e("getTDDev tdDev Exception --> " + e.message)
                    }
                    if (b.deviceLocalType === 6 || b.deviceLocalType === 7) {
                        LogUtils.d("getTDDev tdDev --> $b")
                        updateListView()
                    }
                }
            }

        })

        // Both the local and the cloud observer ignore the passed list and rebuild from the
        // current LiveData values, so a change to either refreshes the whole grid.
        viewModel.observeDeviceList().observe(this, object : Observer<List<SadpDeviceInfo?>?>{
            override fun onChanged(t: List<SadpDeviceInfo?>?) {
                updateListView()
            }

        })
        viewModel.observeCloudDevices().observe(this, object : Observer<List<SadpDeviceInfo?>?>{
            override fun onChanged(t: List<SadpDeviceInfo?>?) {
                updateListView()
            }

        })

        // Action 1 opens the logged-in device: a cloud device model first queries its work mode,
        // any other opens the main route for its local type. Action 2 shows the info dialog; 3 and
        // 4 close this screen and open the two network init screens; other values are ignored.
        viewModel.action.observe(this, object : Observer <Int?>{
            override fun onChanged(it: Int?) {
                if (it == 1) {
                    val curUserInfo = AppManager.getCurLogin()
                    // With no current login or device bean the description is empty and the
                    // non-cloud branch is taken.
                    val mDeviceDesc = curUserInfo?.devBean?.deviceDesc ?: ""
                    if (LocationFormatter.isCloudDevice(mDeviceDesc)) {
                        viewModel.queryWorkMode(WorkModeNavigateCallback())
                    } else {
                        AppManager.setRebooting(false)
                        // A missing local type falls back to -1 when picking the main route.
                        val type = AppManager.getCurLogin()?.devBean?.localType ?: -1
                        LogUtils.d("go main Activity --> type:$type")
                        ARouter.getInstance().build(Routes.getMainActivityRoute(type)).navigation()
                    }
                } else if (it == 2) {
                    showInfoDialog()
                } else if (it == 3) {
                    AppManager.setRebooting(false)
                    finish()
                    ARouter.getInstance().build("/bridge/init_net_activity").navigation()
                } else if (it == 4) {
                    AppManager.setRebooting(false)
                    finish()
                    ARouter.getInstance().build("/bridge/init_local_net_activity").navigation()
                }
            }
        })

        // Routes by local type after resetting the API client with the device's JSON: types 1, 2,
        // 3 and 5 open their init route, 6 opens activation, and 7 opens the QR scan when active
        // or network setup when not; other types do nothing.
        viewModel.observeDevice().observe(this, object: Observer<SadpDeviceInfo?>{
            override fun onChanged(device: SadpDeviceInfo?) {
                deviceType = device!!.deviceLocalType
                if (deviceType === 3) {
                    AppManager.resetApi(SadpDevJsonInfo(device))
                    ARouter.getInstance().build(Routes.getInitActivityRoute(deviceType)).navigation()
                    return
                }
                if (deviceType === 1 || deviceType === 2) {
                    AppManager.resetApi(SadpDevJsonInfo(device))
                    ARouter.getInstance().build(Routes.getInitActivityRoute(deviceType)).navigation()
                    return
                }
                if (deviceType === 6) {
                    AppManager.resetApi(SadpDevJsonInfo(device))
                    ARouter.getInstance().build("/router/activate_activity").navigation()
                    return
                }
                if (deviceType === 7) {
                    AppManager.resetApi(SadpDevJsonInfo(device))
                    if (device.isActive) {
                        // scanMode 1 makes the permission method open the scanner;
                        // onActivityResult then compares the scan with the serial of the current
                        // observeTdDev value.
                        scanMode = 1
                        requestCodeQRCodePermissions()
                    } else {
                        ARouter.getInstance().build("/router/network_cfg_activity").navigation()
                    }
                    return
                }
                if (deviceType === 5) {
                    // Type 5 also clears the rebooting flag before resetting the API and
                    // navigating.
                    AppManager.setRebooting(false)
                    AppManager.resetApi(SadpDevJsonInfo(device))
                    ARouter.getInstance().build(Routes.getInitActivityRoute(deviceType)).navigation()
                    return
                }
            }
        })

        // A non-null update entry opens the upgrade dialog with its download address, text and
        // version name.
        viewModel.observeUpgradeInfo().observe(this, object : Observer<UpdateInfoEntity?>{
            override fun onChanged(updateInfo: UpdateInfoEntity?) {
                if (updateInfo != null) {
                    val address = updateInfo!!.mAddress
                    val info = updateInfo!!.mUpdateInfo
                    val version = updateInfo.mVersionName
                    LogUtils.d("getUpgradeInfo address --> $address , updateInfo --> $info , versionName --> $version")
                    showUpgradeDialog(address, info, version)
                }

            }

        })

        viewModel.observeAddDevSerialNo().observe(this, AddDevSuccessObserver)
    }

    /**
     * Rebuilds the grid from scratch: resets the mesh count, stops early when offline, collects
     * local results on Wi-Fi, merges the cloud list by serial number and shows account snackbars,
     * then replaces the adapter data and toggles the grid and empty layout.
     */
    fun updateListView() {
        // The count restarts at 0 and grows once per cloud device with no local match; 3 cloud
        // devices with 1 match give 2.
        AppManager.setMeshCount(0)
        val listData = ArrayList<SadpDeviceInfo>()
        // Offline, the method returns before setList, so the adapter keeps its items while the
        // empty layout and the no-network snackbar are shown.
        if (NetworkUtils.getNetworkType() === NetworkUtils.NetworkType.NETWORK_NO) {
            if (refreshTimer != null) refreshTimer!!.cancel()
            CommonSnackBar.dismiss()
            SnackbarHelper.dismiss()
            findViewById<TextView>(R.id.dev_num_text).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
            CommonSnackBar.showResource(
                findViewById(R.id.snackbar_layout),
                R.string.com_net_connect_not_available
            )
            return
        }
        // Local and extra devices join only on Wi-Fi; on other networks listData starts empty and
        // holds only cloud devices.
        if (NetworkUtils.getNetworkType() === NetworkUtils.NetworkType.NETWORK_WIFI) {
            val deviceList = viewModel.observeDeviceList().value
            if (deviceList != null)
                listData.addAll(deviceList)
            val tdDev = viewModel.observeTdDev().value
            LogUtils.d("mModel getTDDev is not null--> $tdDev")
            // The extra device is listed only for type 6 or 7, the same types whose arrival
            // triggers a rebuild.
            if (tdDev != null) {
                if (tdDev.deviceLocalType === 6 || tdDev.deviceLocalType === 7) {
                    listData.add(tdDev)
                }
            }
        }

        val cloudDevices:List<SadpDeviceInfo>? = viewModel.observeCloudDevices().value
        // This branch needs a loaded but empty cloud list; a null list takes the else branch,
        // where nothing is merged.
        if (cloudDevices != null && cloudDevices.size == 0) {
            // Without a token, each active local device of type 1, 2 or 3 triggers the login
            // prompt; showSnackBar dismisses first, so one remains.
            if (AppManager.getSn().isEmpty()) {
                if (listData.size != 0) {
                    for (device in listData) {
                        LogUtils.d("it.deviceLocalType --> " + device.deviceLocalType)
                        if (device.deviceLocalType === 1 || device.deviceLocalType === 2 || device.deviceLocalType === 3) {
                            if (device.isActive()) {
                                showSnackBar(1, "")
                            }
                        }
                    }
                }
            } else {
                // With a token, only the first local device is checked for the add-to-account
                // prompt.
                if (!CollectionUtils.isEmpty(viewModel.observeDeviceList().value)) {
                    val firstData = viewModel.observeDeviceList().value?.get(0)
                    if (firstData != null && (firstData.deviceLocalType === 1 || firstData.deviceLocalType === 2 || firstData.deviceLocalType === 3)) {
                        LogUtils.d("updateListView getCloudDevices 0 has token type = 1 || type == 2")
                        if (firstData.isActive()) {
                            SnackbarHelper.dismiss()
                            showSnackBar(2, firstData.getDeviceDesc())
                        }
                    }
                }
            }
        } else {
            val cloudList = ArrayList<SadpDeviceInfo>()
            val cloudData = viewModel.observeCloudDevices().value
            if (cloudData != null) {
                cloudList.addAll(cloudData)

                for (cloudDat in cloudList) {
                    var isContain = false

                    // The copy holds the same objects as the view model's list, so the identity
                    // and tag set below also change the entries already in listData.
                    val localDeviceList = ArrayList<SadpDeviceInfo>()
                    val deviceList = viewModel.observeDeviceList().value
                    if (deviceList != null) {
                        localDeviceList.addAll(deviceList)
                        for (deviceInfo in localDeviceList) {
                            // A cloud entry matches when the serials are equal or the local serial
                            // contains the cloud one; for example cloud "ABC123" matches local
                            // "XYZABC123".
                            if (cloudDat.serialNo == deviceInfo.serialNo || deviceInfo.serialNo.contains(cloudDat.serialNo)) {
                                isContain = true
                                // Identity 3 marks a local device also found in the cloud; the
                                // item click handles 1 and 3 on the same local path.
                                deviceInfo.deviceIdentity = 3
                                deviceInfo.setDeviceTag(cloudDat.getDeviceTag())
                                SnackbarHelper.dismiss()
                            }
                        }
                    }
                    // A cloud entry with no local match is listed on its own and counted in the
                    // mesh count.
                    if (!isContain) {
                        LogUtils.d("updateListView no isContain ")
                        listData.add(cloudDat)
                        AppManager.setMeshCount(AppManager.getMeshCount() + 1)
                    }
                }
            }

            // With a token, each active local-only device of type 1, 2 or 3 offers the
            // add-to-account snackbar; showSnackBar keeps one already showing.
            if (AppManager.getSn().isNotEmpty()) {
                for (device in listData) {
                    if (device.deviceIdentity == 1 && device.isActive && (device.deviceLocalType === 1 || device.deviceLocalType === 2 || device.deviceLocalType === 3)) {
                        LogUtils.d("updateListView cloud has type ==1 ||type ==2")
                        SnackbarHelper.dismiss()
                        showSnackBar(2, device.getDeviceDesc())
                    }
                }
            }
        }

        // setList replaces all items, so any data added earlier through addData is dropped here.
        adapter.setList(listData)
        if (adapter!!.data.size != 0) {
            findViewById<TextView>(R.id.dev_num_text).visibility = View.VISIBLE
            // The count text shows the number of items now in the adapter.
            findViewById<TextView>(R.id.dev_num_text).text = Utils.getApp().getString(R.string.com_manage_dev_num, adapter.data.size)
            findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        } else {
            SnackbarHelper.dismiss()
            findViewById<TextView>(R.id.dev_num_text).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
        }
    }

    /**
     * Confirming starts the download path through startUpgradeDownload; this method does not
     * dismiss the dialog itself.
     */
    fun showUpgradeDialog(address: String, updateInfo: String, versionName: String) {
        val upgradeDialog = UpdateVersionDialog(this, updateInfo, versionName)
        upgradeDialog.setListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                startUpgradeDownload(address)
            }
        })
        upgradeDialog.show()
    }

    /**
     * Request code 100 comes from the scanner; the text in "SCAN_RESULT" is compared without case
     * with the serial of the current observeTdDev value, so "abc" matches "ABC" and starts the
     * mesh login; an empty scan is ignored, and with no extra device the serial is empty and any
     * scan is a mismatch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            val error = data?.getStringExtra("SCAN_RESULT") ?: ""
            LogUtils.d("onScanSuccess --> ret:$error")
            if (!TextUtils.isEmpty(error)) {
                val value = viewModel.observeTdDev()
                val serialNo = value.value?.serialNo ?: ""
                if (error.lowercase(Locale.getDefault()) != serialNo.lowercase(Locale.getDefault())) { // 需要将不区分大小写的进行处理一下
                    ToastUtil.showFailRes(R.string.com_hint_mesh_not_match)
                } else {
                    viewModel.requestMeshLogin(serialNo)
                }
            }
        }
    }

    /**
     * Back never closes directly; it goes through the double-press check.
     */
    override fun onBackPressed() {
        exitOnDoubleBack()
    }

    /**
     * The fast-click guard drops rapid taps; the add button sets scanMode 2 so it ends on the
     * scan-add screen, and the refresh button opens Wi-Fi settings when noWifi is true or
     * refreshes with type 1 otherwise.
     */
    override fun onClick(view: View?) {
        if (ComUtils.isFastClick()) return
        when (view?.id) {
            R.id.portrait_img -> ARouter.getInstance().build("/main/personal_activity").navigation()
            R.id.add_img -> {
                scanMode = 2
                requestCodeQRCodePermissions()
            }
            R.id.how_find_dev_text -> openHowFindDev()
            R.id.refresh_btn -> {
                if (noWifi) {
                    if (ComUtils.isFastClick()) return
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                } else {
                    refreshDev2(1)
                }
            }
        }
    }

    /**
     * Order matters: the view model must exist before initViews, and initViews before setListeners
     * and observeViewModel; the update check is skipped while a login is pending, and
     * requestLocation runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_device_list)
        LogUtils.d("onCreate is run --> ")
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Pushes the title bar below the status bar, which was made transparent just above.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_my_device)
        viewModel = ViewModelProvider(this).get(MainDeviceListViewModel::class.java)
        initViews()
        setListeners()
        observeViewModel()
        if (!AppManager.isLoginPending()) {
            viewModel.checkAppUpdate()
        }
        requestLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroy is run --> ")
    }

    /**
     * Stops the local device search when leaving; onResume starts a new one through refreshDev2.
     */
    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
        viewModel.closeFindLocalDev()
        LogUtils.d("onPause is run --> ")
    }

    /**
     * EasyPermissions callback: a toast on any denial, and the settings dialog only when some
     * permission was denied permanently.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtils.showLong(R.string.com_hint_permissions_denied)
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAppSettingsDialog(R.string.com_hint_permissions_camera_light)
        }
    }

    /**
     * Only a toast; continuing to the scan happens through the AfterPermissionGranted method.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        ToastUtils.showLong(R.string.com_hint_permissions_granted)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding is needed for EasyPermissions to call the callbacks above and rerun the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Shows the hint for the current noWifi value, then refreshDev2(2) reassesses the network; the
     * privacy dialog is shown whenever the stored flag is false, including when it was never
     * written.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.d("onResume is run --> ")
        updateNoDeviceHint(noWifi)
        refreshDev2(2)
        AppManager.setSessionExpired(false)
        val privacy = SPUtils.getInstance().getBoolean("key_set_privacy")
        if (!privacy) {
            SPUtils.getInstance().put("key_set_privacy", false)
            showPrivacyDialog()
        }
    }

    /**
     * Runs before onResume: stops the SSID timer service, finishes every activity except the
     * newest, loads the token into AppManager so refreshDev2 sees it, shows the add button only
     * with a token, and re-reads the Wi-Fi IDs.
     */
    override fun onStart() {
        super.onStart()
        LogUtils.d("onStart is run --> ")
        AppManager.stopSsidRemainTimeService()
        // Finishes all other activities in the app's stack except the newest one.
        ActivityUtils.finishAllActivitiesExceptNewest()
        val token = SPUtils.getInstance().getString("key_token", "")
        AppManager.setSn(token)
        findViewById<ImageView>(R.id.add_img).visibility = if (AppManager.getSn().isEmpty()) View.GONE else View.VISIBLE
        LogUtils.d("网络" + NetUtil.getType())
        LogUtils.d(
            "WifiUtils--getSSID onStart() --> orgSsid:" + AppManager.getHostAddress()
                    + " newSsid:" + WifiUtils.getInstance()!!.wifiSSID
        )
        LogUtils.d(
            "WifiUtils--getBssid onStart() --> orgMac:" + AppManager.getDevSn()
                    + " newMac:" + WifiUtils.getInstance()!!.wifiBssid
        )
        AppManager.setDevSn(WifiUtils.getInstance()!!.wifiBssid)
        AppManager.setHostAddress(WifiUtils.getInstance()!!.wifiSSID)
    }

    override fun onStop() {
        super.onStop()
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
        }
        LogUtils.d("onStop is run --> ")
    }

    /**
     * Swipe refresh clears the grid, refreshes with type 1 and stops the spinner at once; results
     * come back through the observers.
     */
    fun setListeners() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                SnackbarHelper.dismiss()
                adapter.setList(java.util.ArrayList())
                refreshDev2(1)
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false

            }
        })
        findViewById<ImageView>(R.id.add_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.portrait_img).setOnClickListener(this)
        findViewById<TextView>(R.id.how_find_dev_text).setOnClickListener(this)
        findViewById<TextView>(R.id.refresh_btn).setOnClickListener(this)

        // Local devices (identity 1 or 3) go to the login check; any other device must have
        // wireless setting, its model must parse to type 1, 2 or 3, and then the API and cloud
        // user are set before a cloud-device model queries its work mode or another model opens
        // its main route.
        adapter.setOnItemClickListener(object: OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (ComUtils.isFastClick()) return
                LogUtils.d("setListeners mAdapter position --> $position")
                val item = adapter.getItem(position) as SadpDeviceInfo?
                LogUtils.d("setListeners mAdapter position deviceType --> " + item!!.deviceLocalType)
                val deviceIdentity = item.deviceIdentity
                LogUtils.d("setListeners mAdapter deviceIdentity --> $deviceIdentity")
                if (deviceIdentity == 1 || deviceIdentity == 3) {
                    AppManager.setCurDevIsCloud(false)
                    viewModel.checkHasLogin(item)
                } else {
                    // Devices without wireless setting are treated as offline and not opened.
                    if (!item.hasWirelessSetting()) {
                        ToastUtil.showFailRes(R.string.com_dev_not_online)
                        return
                    }
                    val deviceTypeStr = LocationFormatter.parseDeviceType(item.deviceModel)
                    LogUtils.d("setListeners mAdapter deviceTypeStr --> $deviceTypeStr")
                    if (deviceTypeStr == 1 || deviceTypeStr == 2 || deviceTypeStr == 3) {
                        AppManager.resetApi(SadpDevJsonInfo(item))
                        AppManager.setCurDevIsCloud(true)

                        AppManager.setCloudUser(item.serialNo)

                        // For local type 3 the device model is also stored as the last page tag.
                        if (item.deviceLocalType == 3) {
                            AppManager.setLastPageTag(item.deviceModel)
                        }
                        if (LocationFormatter.isCloudDevice(item.deviceModel)) {
                            viewModel.queryWorkMode(RepeaterCheckCallback(deviceTypeStr))
                        } else {
                            ARouter.getInstance().build(Routes.getMainActivityRoute(deviceTypeStr)).navigation()

                        }
                    } else {
                        ToastUtil.showFailRes(R.string.com_dev_not_support_manage)
                    }
                }
            }
        })

        // Registers the more-info area so taps on it reach the child click listener instead of the
        // item click.
        adapter.addChildClickViewIds(R.id.dev_more_info_layout)
        adapter.setOnItemChildClickListener(object: OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (ComUtils.isFastClick()) return
                if (view.id == R.id.dev_more_info_layout) {
                    val item = adapter.getItem(position) as SadpDeviceInfo?
                    val deviceIdentity = item!!.deviceIdentity
                    LogUtils.d("mAdapter setOnItemChildClickListener deviceIdentity --> $deviceIdentity")
                    // The popup is anchored to the tapped view and its icon, and its mode follows
                    // the device identity.
                    val popup  = MoreInfoPopup(this@MainDeviceListActivity, view, view.findViewById(R.id.dev_more_info_img))
                    popup.setMode(deviceIdentity)
                    popup.setListener(object: MoreInfoPopup.OnMoreSelectListener {

                        override fun onSelect(option: Int) {
                            // The item is read again by position when an option is chosen.
                            val selectItem = adapter.getItem(position) as SadpDeviceInfo
                            var serialNo = selectItem.serialNo ?: ""
                            val deviceDesc = selectItem.deviceDesc ?: ""
                            when (option) {
                                // Rename: when the serial starts with the description it is cut to
                                // its last nine characters, so "DEVX1123456789" with description
                                // "DEV" becomes "123456789"; a serial shorter than nine throws,
                                // which is caught, and the full serial is used.
                                1 -> {
                                    if (serialNo.isNotEmpty() && deviceDesc.isNotEmpty()) {
                                        try {
                                            if (serialNo.startsWith(deviceDesc))
                                                serialNo = serialNo.substring(serialNo.length - 9, serialNo.length) // 提取SN尾巴9位
                                        } catch (e: Exception) {
                                            LogUtils.e("showModifyDevNameDlg e --> " + e.message)
                                        }
                                    }
                                    showModifyNameDialog(serialNo)
                                }
                                // Delete uses the same nine-character cut, but passes the full
                                // description along with it.
                                2 -> {
                                    if (serialNo.isNotEmpty() && deviceDesc.isNotEmpty()) {
                                        try {
                                            if (serialNo.startsWith(deviceDesc))
                                                serialNo = serialNo.substring(serialNo.length - 9, serialNo.length)
                                        } catch (e: Exception) {
                                            LogUtils.e("showDeletePop e --> " + e.message)
                                        }
                                    }
                                    showDeleteDialog(serialNo, deviceDesc)
                                }
                                // Without a token the phone login screen opens; with one, devices
                                // of type 1, 2 or 3 start the add flow and others show a
                                // not-supported toast, using the item read when the popup opened.
                                3 -> {
                                    if (AppManager.getSn().isEmpty()) {
                                        ARouter.getInstance().build("/main/mobile_phone_activity").navigation()
                                    } else {
                                        if (item.deviceLocalType == 1 || item.deviceLocalType == 2 || item.deviceLocalType == 3)
                                            viewModel.addDevCheckLogin(item)
                                        else
                                            ToastUtil.showFailRes(R.string.com_dev_not_support_manage)
                                    }
                                }
                            }
                        }
                    })
                    popup.initExtra()
                }
            }
        })
    }

    /**
     * description: 拷贝oo配置文件
     */
    fun copyDigicapFile(intent: Intent) {
        // Maps a leading "/external" to the external storage root, so "/external/a/b.dav" becomes
        // "<root>/a/b.dav"; String.replace swaps every occurrence, not only the prefix.
        var path = intent.getStringExtra("key_out_file_path")
        if (path != null) {
            val sdPath = Environment.getExternalStorageDirectory().absolutePath
            LogUtils.d("copyDigicapFile sd path = $sdPath")
            if (path.startsWith("/external")) {
                path = path.replace("/external", sdPath)
            }
            // Only paths ending in "dav" are copied, into the app's Downloads folder, on a new
            // background thread.
            if (path.endsWith("dav")) {
                val dstPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath + "/"
                LogUtils.d("copyDigicapFile srcPath path = $path")
                LogUtils.d("copyDigicapFile dstPath path = $dstPath")
                Thread(CopyDigicapFileTask(path, dstPath)).start()
            }
        }
    }

    /**
     * On API levels above 26 unknown-source install is enabled first; an empty address skips the
     * download.
     */
    fun startUpgradeDownload(address: String) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            ComUtils.allowUnknownSourcesInstall()
        if (!TextUtils.isEmpty(address))
            downloadApkFile(address)
    }
}
