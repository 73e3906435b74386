/*
 * Drives the About screen: it shows the installed version, opens other screens through ARouter,
 * checks a cloud endpoint for a newer build, and downloads and launches the installer for that
 * build. onStart deletes any cached package file and calls checkForUpdate. The result of that
 * check sets downloadAddress and decides whether the new-version dot is shown. onClick reads that
 * dot to choose between a toast and showUpdateDialog. Confirming the dialog runs downloadApk,
 * which writes the same cache file and hands off to installApk once the response is handled. A
 * long press on one label exports the first log file to Downloads once storage permission is held.
 */
package hik.wireless.main.about

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.InputDialog
import app.dialog2.UpdateDialog2
import app.util.AppLog
import app.util.ComUtils
import app.span.ToastUtil
import app.net.ApiClient
import app.net.CloudApi
import com.hikvision.hikwifi.R.color as ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes

import hik.wireless.baseapi.entity.CheckUpdateEntity

import java.io.File
import java.io.IOException

import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response as HttpResponse

import okio.BufferedSink
import okio.Okio

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The route path lets ARouter open this screen by string; the class is also its own click listener
 * and EasyPermissions callback target.
 */
@Route(path = "/main/about_us_activity")
class MainAboutUsActivity : AppCompatActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * Query arguments passed as they stand to CloudApi.exportApp in checkForUpdate.
     */
    companion object {

        /**请求参数**/
        private const val AppName = "com.example.updater"//软件包名
        private const val Page = 1
        private const val PageSize = ""
    }

    /**下载地址*/
    private var downloadAddress = ""


    /**
     *  更新
     */
    private lateinit var updateLoadingDlg: UpdateDialog2


    /*******************************权限申请***********************************/
    /**
     * 文件读写权限
     */
    @AfterPermissionGranted(1)
    private fun requestFilePermissions() {
        // Both storage permissions are requested together under request code 1, the same code
        // named in @AfterPermissionGranted, so EasyPermissions calls this method again once both
        // are granted.
        val permission = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (!EasyPermissions.hasPermissions(this, *permission)) {
            EasyPermissions.requestPermissions(
                this,
                "导入日志文件需要权限", 1, *permission
            )
        } else {
            LogUtils.d("-->已获取所有权限")
            val dir = LogUtils.getConfig().dir
            // Only the first entry of the log directory listing is copied; the long-click handler
            // calls this method only when that listing is not empty.
            val file = FileUtils.listFilesInDir(dir)[0]
            val exportFile = File(PathUtils.getExternalDownloadsPath(), "kb_log.txt")
            AppLog.debug("export log file --> src: " + file.path)
            AppLog.debug("export log file --> dest: " + exportFile.path)
            val ret = FileUtils.copy(file, exportFile)
            AppLog.debug("export log file --> $ret")
            // The toast appears only when the copy succeeds; a failed copy is only logged.
            if (ret) {
                ToastUtils.showLong(
                    "日志文件已导出至：" + exportFile.path
                )
            }
        }
    }


    /**
     * Called when any requested permission is refused; a permanent refusal can no longer be asked
     * for from inside the app, so AppSettingsDialog sends the user to the app's settings page
     * instead.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtil.showFailText("权限被拒接")
        LogUtils.d("-->权限被拒接")
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //当权限被永久拒绝，会弹出dialog提示去设置界面设置权限。
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        ToastUtil.showSuccessText("权限被授予")
        LogUtils.d("--> 权限被授予")
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        //权限授权回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onClick(v: View?) {

        // Taps that ComUtils.isFastClick reports as too quick are dropped before any row is
        // handled.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ResourceIds.title_left_btn -> finish()

            ResourceIds.version_update_layout->{
                val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
                // The dot's visibility is the only record of what checkForUpdate found: GONE (set
                // by every failure path too) gives the up-to-date toast, and VISIBLE opens the
                // update dialog.
                if (points.visibility==View.GONE){
                    ToastUtil.showSuccessRes(StringRes.com_cur_version_new)
                }else{
                    showUpdateDialog()
                }

            }

            //协议
            ResourceIds.service_agreement_layout -> {
                // The tag tells the shared authorize screen which text to show: 6 for the service
                // agreement row, 7 for the privacy row.
                openAuthorizeActivity(6)
            }

            //隐私声明
            ResourceIds.privacy_statement_layout -> {
                openAuthorizeActivity(7)
            }

            //软件版权
            ResourceIds.soft_license_layout -> {
                openSoftLicense()
            }

            //分享软件
            ResourceIds.share_app_layout -> {
                openShareApp()
            }

            //意见反馈
            ResourceIds.suggestion_layout -> {
                openSuggestion()
            }
        }
    }

    /**
     * 设置监听器
     */
    fun setListener() {
        findViewById<RelativeLayout>(ResourceIds.version_update_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.privacy_statement_layout).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.soft_license_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.service_agreement_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.share_app_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.suggestion_layout).setOnClickListener(this)
        //长按导出日志
        findViewById<TextView>(ResourceIds.caidan_text).setOnLongClickListener(object :View.OnLongClickListener{
            // Returning true consumes the long press; permission is requested only if the log
            // directory holds at least one file, and otherwise nothing happens.
            override fun onLongClick(v: View?): Boolean {
                val config = LogUtils.getConfig()
                if (!CollectionUtils.isEmpty(FileUtils.listFilesInDir(config.dir))) {
                    requestFilePermissions()
                }
                return true
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.main_activity_about_us)

        //此处修改设置沉浸式的代码
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ResourceIds.title_layout))

        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_about_our)
        // From API 24 on, the process VM policy is replaced by one built with no detections or
        // penalties.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        //显示软件版本
        showVersionName()

        // Listeners are attached after setContentView, because every findViewById lookup depends
        // on the inflated layout.
        setListener()
    }

    /**
     * 显示版本名
     */
    fun showVersionName() {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = packageInfo.versionName
        val softVersion = findViewById<TextView>(ResourceIds.soft_version_text)
        // Shows "V" followed by the package versionName and a fixed build suffix, so versionName
        // 3.1.0 gives V3.1.0 and then the suffix.
        softVersion.text = "V$versionName build211224"

    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including a return from the installer, so a package left by an
        // earlier download is removed before a new check; downloadApk writes this same path and
        // installApk reads it.
        val externalCacheDir = Utils.getApp().applicationContext.externalCacheDir
        val file = File(externalCacheDir, "hikwifi.apk")
        if (file.exists()) {
            LogUtils.d("onStart file is exists")
            val deleteRes = file.delete()
            LogUtils.d("onStart delete file : $deleteRes")
        }
        checkForUpdate()
    }

    /************************************软件更新******************************/
    /**
     * 软件更新请求网络方法
     */
    fun checkForUpdate() {
        // A new service and call are created on each invocation, so every onStart sends a fresh
        // request.
        val cloudService =
            ApiClient.getInstance("https://www.update.example/", 3).createService(
                CloudApi::class.java
            )
        val call= cloudService.exportApp(AppName, Page, PageSize)
         // Any outcome short of a 200 response whose body has CheckParams.AppInfo hides the dot
         // and leaves downloadAddress unchanged; only the full success path stores the address and
         // lets updateRedPoint decide.
         call.enqueue(object : Callback<CheckUpdateEntity?> {
                override fun onFailure(call: Call<CheckUpdateEntity?>, t: Throwable) {
                    LogUtils.e("requestNet onFailure --> " + t.message)
                    val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
                    points.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<CheckUpdateEntity?>,
                    response: Response<CheckUpdateEntity?>
                ) {
                    val responseCode = response.code()
                    LogUtils.d("requestNet response code  --> $responseCode")

                    // Only HTTP 200 is accepted; any other code, other 2xx values included, is
                    // handled like a failure.
                    if (responseCode != 200) {
                        val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
                        points.visibility = View.GONE
                        LogUtils.e("requestNet response code is not 200 --> $responseCode")
                        return
                    }
                    val checkUpdateEntity = response.body()
                    if (checkUpdateEntity == null) {
                        val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
                        points.visibility = View.GONE
                        LogUtils.e("requestNet checkUpdateEntity is null ")
                        return
                    }
                    // Status and Description are only logged and do not affect the result.
                    val status = checkUpdateEntity.Status
                    val description = checkUpdateEntity.Description
                    LogUtils.d("requestNet status --> $status")
                    LogUtils.d("requestNet description --> $description")
                    val checkParams = checkUpdateEntity.CheckParams
                    if (checkParams == null) {
                        LogUtils.d("requestNet checkParams is null ")
                        val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
                        points.visibility = View.GONE
                        return
                    }
                    val appInfo = checkParams.AppInfo
                    if (appInfo == null) {
                        LogUtils.d("requestNet appInfo is null ")
                        val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
                        points.visibility = View.GONE
                        return
                    }
                    val versionCode = appInfo.VersionCode
                    val address = appInfo.Address
                    // The address is stored before the version comparison, so it is kept even when
                    // the dot ends up hidden.
                    downloadAddress = address
                    LogUtils.d("requestNet versionCode --> $versionCode")
                    LogUtils.d("requestNet address --> $address")

                    //判断是否更新版本
                    updateRedPoint(versionCode)

                }
            })
    }

    /**
     * @Description: 更新红点
     * @param versionCode Int
     */
    fun updateRedPoint(versionCode: Int) {

        // Compares the installed versionCode with the server's. For example, installed 120 and
        // server 121 shows the dot, while a server value of 120 or lower hides it, so equal
        // versions count as current.
        val versionCode0 = packageManager.getPackageInfo(packageName, 0).versionCode

        if (versionCode0 >= versionCode) {
            val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
            points.visibility = View.GONE
        } else {
            val points = findViewById<TextView>(ResourceIds.new_version_point_tv)
            points.visibility = View.VISIBLE
        }
    }


    /**
     * 打开更新提示
     */
    fun showUpdateDialog() {
        val dlg = InputDialog(this).apply {
            setEditMode(false)
            setTitleText(StringRes.com_hint)
            setOkTextColor(ColorIds.com_base_blue)
            setOkText(StringRes.com_update)
            setCancelText(StringRes.com_no_update)
            setHintText(StringRes.com_confirm_upgrade_new_version)

            setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    dlg.dismiss()
                    AppLog.debug("onClick mDownAddress : $downloadAddress ${Build.VERSION.SDK_INT}")
                    // Runs only on API levels above 26, before any download starts.
                    if (Build.VERSION.SDK_INT > 26) {
                        allowUnknownAppInstalls()
                    }
                    // 更新操作
                    if (!TextUtils.isEmpty(downloadAddress)) {
                        // With an empty address, which is the case until a check succeeds,
                        // confirming only closes the dialog.
                        downloadApk()
                    }
                }

            })
        }
        dlg.show()
    }

    /**
     * 跳转到协议与隐私声明
     */
    fun openAuthorizeActivity(tag: Int) {
        ARouter.getInstance().build("/main/authorize_activity")
            .withInt("key_authorize_tag", tag)
            .navigation()
    }

    /**
     * 跳转到分享应用
     */
    fun openShareApp() {
        ARouter.getInstance().build("/main/share_app_activity")
            .navigation()
    }

    /**
     * 跳转到意见反馈
     */
    fun openSuggestion() {
        ARouter.getInstance().build("/main/suggestion_activity")
            .navigation()
    }

    /**
     * 跳转到软件版权
     */
    fun openSoftLicense() {
        ARouter.getInstance().build("/main/soft_license_activity")
            .navigation()
    }


    /**
     * 下载apk
     */
    fun downloadApk() {

        // A new progress dialog is created for each download and kept in the field so the HTTP
        // callbacks can dismiss it; it opens with setProgress(-1), and nothing here changes that
        // value.
        updateLoadingDlg = UpdateDialog2(this).apply {
            disableCancel(false)
        }
        updateLoadingDlg.show()
        updateLoadingDlg.setProgress(-1)

        val externalCacheDir = Utils.getApp().applicationContext.externalCacheDir
        val apkFile = File(externalCacheDir, "hikwifi.apk")
        // The old file is removed first so a stale package cannot be taken for the new one if this
        // download fails.
        if (apkFile.exists()) {
            LogUtils.d("downloadApkFile file is exists")
            val deleteRes = apkFile.delete()
            LogUtils.d("downloadApkFile delete file : $deleteRes")
        }

        val url: String = downloadAddress
        val mDownAddress = url
        LogUtils.d("downloadApkFile mDownAddress --> $mDownAddress")
        //构建请求
        val request = Request.Builder().url(mDownAddress).build()
        // A fresh OkHttpClient is built for every download.
        val httpClient = OkHttpClient()
        val call = httpClient.newCall(request)
        call.enqueue(object : HttpCallback {
            override fun onFailure(call: HttpCall, e: IOException) {
                // On a network failure the dialog is closed and installApk is not called.
                updateLoadingDlg.dismiss()
                e.printStackTrace()
                LogUtils.e("download failed:" + e.message)
            }


            override fun onResponse(call: HttpCall, response: HttpResponse) {
                var sink: BufferedSink? = null
                var success = false
                try {
                    // A non-2xx status is turned into an IOException so it takes the same catch
                    // and cleanup path as a write error; a missing body throws from the !! and is
                    // caught there too.
                    if (!response.isSuccessful) {
                        throw IOException("response code " + response.code())
                    }
                    sink = Okio.buffer(Okio.sink(apkFile))
                    sink.writeAll(response.body()!!.source())
                    sink.close()
                    // success is set only after the whole body has been written and the sink
                    // closed.
                    success = true
                    LogUtils.d("download success")

                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.e("download failed:" + e.message)
                } finally {
                    sink?.close()
                    response.close()
                    updateLoadingDlg.dismiss()
                    // A partly written file is deleted, so after any failure installApk finds no
                    // file and shows the missing-package toast instead of starting the installer.
                    if (!success && apkFile.exists()) {
                        apkFile.delete()
                    }
                    // 安装
                    installApk()
                }
            }
        })
    }


    /**
     * 8.0以上的必要处理
     */
    fun allowUnknownAppInstalls() {
        // Reads INSTALL_NON_MARKET_APPS with 0 as the default when it is unset, and writes 1 only
        // when the stored value is 0 or lower.
        val isOpen = Settings.Global.getInt(
            Utils.getApp().applicationContext.contentResolver,
            Settings.Global.INSTALL_NON_MARKET_APPS, 0
        )
        if (isOpen <= 0) {
            Settings.Global.putInt(
                Utils.getApp().applicationContext.contentResolver,
                Settings.Global.INSTALL_NON_MARKET_APPS, 1
            )
        }
    }


    /**
     * 安装apk
     */
    fun installApk() {

        val externalCacheDir = Utils.getApp().applicationContext.externalCacheDir
        val file = File(externalCacheDir, "hikwifi.apk")

        if (!file.exists()) {
            ToastUtil.showFailRes(StringRes.com_download_pack_no_exist)
            AppLog.debug("updateApk file is not exist")
            return
        }

        val intent = Intent(Intent.ACTION_VIEW)
        AppLog.debug("updateApk file.absolutePath --> $file")
        val apkUri: Uri
        // Below API 24 a plain file URI is used; from 24 on, the file goes through FileProvider,
        // whose authority "$packageName.FileProvider" must match the provider declared in the
        // manifest or getUriForFile throws.
        if (Build.VERSION.SDK_INT < 24) {
            apkUri = Uri.fromFile(file)
        } else {
            apkUri =
                FileProvider.getUriForFile(this, "$packageName.FileProvider", file)//在AndroidManifest中的android:authorities值
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // Read access to the URI is also granted to this app's own package.
        grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        AppLog.debug("updateApk is end...")
    }
}
