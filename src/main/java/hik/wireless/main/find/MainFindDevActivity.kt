/*
 * Finds a wireless device on the current Wi-Fi and sends the user on to set it up or manage it.
 * Each time the screen resumes, it checks for privacy consent, then that location is on, then
 * location permission. It then copies the Wi-Fi BSSID and SSID into AppManager and, if Wi-Fi is
 * connected, asks MainFindDevModel to search. The model's device LiveData chooses which layout is
 * visible, the device label and image, and the start button text. The stored devType then picks
 * the screen to open when the button is tapped. Registration with the 6001 message and the model's
 * coroutines are tied to onResume and onPause.
 */
package hik.wireless.main.find

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hikvision.hikwifi.R
import app.ui.base.CancelOkListener
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.Routes
import app.dialog2.InputDialog
import app.dialog2.PrivacyDialog
import app.util.AppLog
import app.util.ComUtils
import app.util.MessageDispatcher
import app.span.ClickListenerSpan
import app.span.ToastUtil
import app.core.AppManager
import app.sadp.SadpDeviceInfo as SADPInfoEntity
import app.sadp.SadpDevJsonInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import hik.wireless.common.utils.WifiUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainFindDevActivity: AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Obtained through ViewModelProvider, so the same instance outlives a configuration change;
     * assigned in onCreate before any listener or observer can read it.
     */
    private lateinit var model: MainFindDevModel

    private var privacyDialog: PrivacyDialog? = null
    private var locationDialog: InputDialog? = null

    /**
     * Last non-zero deviceLocalType seen by the device observer. It stays 0 until a device
     * arrives, and while it is 0 a tap on the start button falls into the empty branch and does
     * nothing.
     */
    private var devType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_find_dev)
        // Leaves this activity as the only one on the back stack, so pressing back from here exits
        // the app.
        ActivityUtils.finishAllActivitiesExceptNewest()

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))

        model = ViewModelProvider(this).get(MainFindDevModel::class.java)

        setListener()
        observeModel()

        // All three layouts start hidden; checkGpsAndWifi or the device observer decides which one
        // appears.
        hideDeviceViews()
    }

    override fun onDestroy() {
        AppLog.debug("MainFindDevActivity --> onDestroy")
        super.onDestroy()
        // Stops the model's device search when the activity is destroyed; this runs after
        // super.onDestroy has finished.
        model.stopSadp()
    }

    /**
     * A singleton object, so it holds no reference to any activity instance. Only the value 1 has
     * an effect. It routes by AppManager.instance.devType, not by this activity's devType field.
     */
    object MainActionObserver : Observer<Int?> {
        override fun onChanged(action: Int?) {
            if (action == 1) {
                LogUtils.d("go main Activity --> type:" + AppManager.instance.devType)
                ARouter.getInstance().build(Routes.mainPath(AppManager.instance.devType)).navigation()
            }
        }
    }

    fun observeModel() {
        model.deviceLiveData.observe(this, object : Observer<SADPInfoEntity> {
            override fun onChanged(dev: SADPInfoEntity) {
                // A device with type 0 is ignored, and the layouts stay as they were before it
                // arrived.
                if (dev.deviceLocalType != 0) {
                    findViewById<LinearLayout>(R.id.main_device_layout).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.no_dev_layout).setVisibility(View.GONE)
                    findViewById<RelativeLayout>(R.id.top_layout).setVisibility(View.GONE)
                    devType = dev.deviceLocalType
                    showDevTypeInfo(devType)

                    // For type 6 the label depends on two flags. Both true gives manage, both
                    // false gives activate, and a mix gives setting. For example, active with no
                    // password shows com_start_setting.
                    if (devType == 6) {
                        if (dev.isActive && dev.hasPassword()) {
                            // 已激活
                            findViewById<TextView>(R.id.main_start_btn).setText(R.string.com_start_manage)
                        } else if (!dev.isActive && !dev.hasPassword()) {
                            // 未激活
                            findViewById<TextView>(R.id.main_start_btn).setText(R.string.com_start_activate)
                        } else {
                            findViewById<TextView>(R.id.main_start_btn).setText(R.string.com_start_setting)
                        }
                    } else if (devType == 7) {
                        // For type 7 only the active flag counts. An inactive device shows
                        // setting, and the click handler then sends it to network configuration.
                        if (dev.isActive) {
                            // 已激活
                            findViewById<TextView>(R.id.main_start_btn).setText(R.string.com_start_manage)
                        } else {
                            findViewById<TextView>(R.id.main_start_btn).setText(R.string.com_start_setting)
                        }
                    } else {
                        if (dev.isActive) {
                            // 已激活
                            findViewById<TextView>(R.id.main_start_btn).setText(R.string.com_start_manage)
                        } else {
                            // 未激活
                            findViewById<TextView>(R.id.main_start_btn).setText(R.string.com_start_activate)
                        }
                    }
                }
            }
        })
        // The observer is tied to this activity's lifecycle, so navigation fires only while the
        // screen is at least started.
        model.action.observe(this, MainActionObserver)
    }

    /**
     * Because of this annotation, EasyPermissions calls the method again once every permission
     * requested with code 1 is granted. That is why the request below uses the same code 1 and
     * onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(1)
    private fun requestCodeQRCodePermissions() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.com_hint_we_need_camera_permissions), 1, *perms);
        } else {
            LogUtils.d("we has all permissions --> ")
            // Sets the flag before leaving for the scanner. When this screen resumes, onResume
            // sees it, clears it and skips resetState, so AppManager state survives the scan.
            AppManager.instance.online = true
            ARouter.getInstance().build("/common/scan_activity")
                .withString("key_title", getString(R.string.com_scan_title))
                .navigation(this, 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100) {
            // A missing intent or extra becomes an empty string, which the next check ignores
            // without a message.
            val ret = data?.getStringExtra("SCAN_RESULT") ?: ""
            LogUtils.d("onScanSuccess --> ret:" + ret)
            if (!TextUtils.isEmpty(ret)) {
                // With no device in the LiveData the serial is empty, so any non-empty scan fails
                // to match and shows the mismatch toast.
                val dev = model.deviceLiveData.value?.serialNo ?: ""
                // The comparison ignores case. For example, a scan of "abc123" matches a serial of
                // "ABC123", and the original-case serial goes to requestMeshLogin.
                if (ret.lowercase() != dev.lowercase()) {
                    ToastUtil.showFailRes(R.string.com_hint_mesh_not_match)
                } else {
                    model.requestMeshLogin(dev)
                }
            }
        }
    }

    /**
     * The failure toast always shows. The settings dialog is added only when at least one
     * permission was denied permanently, since asking again would no longer show the system
     * prompt.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtil.showFailRes(R.string.com_hint_permissions_denied)
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show();
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Passes the result to EasyPermissions, which calls the callbacks below and reruns any
        // method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun hideDeviceViews() {
        findViewById<LinearLayout>(R.id.main_device_layout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.no_dev_layout).setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.top_layout).setVisibility(View.GONE)
    }

    // Re-checks location and Wi-Fi when the GPS state message (6001) arrives
    private val gpsObserver = java.util.Observer { _, _ ->
        AppManager.instance.resetState()
        // AppManager state is reset before the check, so the SSID and BSSID are read again from
        // scratch.
        checkGpsAndWifi()
    }

    private fun checkGpsAndWifi() {
        LogUtils.d("GPS: ---> " + ComUtils.isLocationEnabled(this))
        if (!ComUtils.isLocationEnabled(this)) {
            // With location services off, nothing below runs, so no search starts until location
            // is turned on and this method runs again.
            showLocationDialog()
            return
        } else {
            // Closes the location prompt left open by an earlier call once location is on.
            locationDialog?.dismiss()

            PermissionUtils.permission(PermissionConstants.LOCATION).callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    LogUtils.d("getSSID --> orgSsid:" + AppManager.instance.hostAddress + " newSsid:" + WifiUtils.getInstance().wifiSSID)
                    LogUtils.d("getBssid --> orgMac:" + AppManager.instance.devSn + " newMac:" + WifiUtils.getInstance().wifiBssid)
                    // The BSSID is stored in devSn and the SSID in hostAddress; other screens read
                    // these AppManager fields.
                    AppManager.instance.devSn = WifiUtils.getInstance().wifiBssid
                    AppManager.instance.hostAddress = WifiUtils.getInstance().wifiSSID

                    if (NetworkUtils.isWifiConnected()) {
                        LogUtils.d("isWifiConnected --> true")
                        findViewById<TextView>(R.id.device_type_text).setText(AppManager.instance.hostAddress)
                    } else {
                        LogUtils.d("isWifiConnected --> false")
                        findViewById<TextView>(R.id.device_type_text).setText(getString(R.string.com_unconnected))
                    }

                    // An SSID that reads as empty is treated as not connected, so the comparison
                    // below sends it to the no-device layout.
                    if (TextUtils.isEmpty(findViewById<TextView>(R.id.device_type_text).text)) {
                        findViewById<TextView>(R.id.device_type_text).setText(getString(R.string.com_unconnected))
                    }
                    // A search starts only when the label holds a real SSID. Otherwise the
                    // no-device and top layouts show and the device layout is hidden.
                    if (findViewById<TextView>(R.id.device_type_text).text != getString(R.string.com_unconnected)) {
                        model.searchDevice()
                    } else {
                        findViewById<LinearLayout>(R.id.main_device_layout).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.no_dev_layout).setVisibility(View.VISIBLE)
                        findViewById<RelativeLayout>(R.id.top_layout).setVisibility(View.VISIBLE)
                    }
                }
                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                    // Both temporary and permanent denial go to the app settings dialog, and no
                    // search starts.
                    showAppSettingsDialog()
                }
            }).request()
        }
    }

    private fun showDevTypeInfo(deviceLocalType: Int) {
        // Types 1 and 6 share the router look. Types 2 and 7 share the mesh look. Type 5 has its
        // own text but reuses the router image.
        when (deviceLocalType) {
            3 -> {
                findViewById<TextView>(R.id.main_device_txt).setText(R.string.com_dev_ac_ap)
                findViewById<ImageView>(R.id.main_device_img).setImageResource(R.drawable.main_home_dev_ac)
            }
            1, 6 -> {
                findViewById<TextView>(R.id.main_device_txt).setText(R.string.com_dev_router)
                findViewById<ImageView>(R.id.main_device_img).setImageResource(R.drawable.main_home_dev_router)
            }
            5 -> {
                findViewById<TextView>(R.id.main_device_txt).setText(R.string.com_dev_bridge)
                findViewById<ImageView>(R.id.main_device_img).setImageResource(R.drawable.main_home_dev_router)
            }
            2 -> {
                findViewById<TextView>(R.id.main_device_txt).setText(R.string.com_dev_mesh)
                findViewById<ImageView>(R.id.main_device_img).setImageResource(R.drawable.main_home_dev_mesh)
            }
            7 -> {
                findViewById<TextView>(R.id.main_device_txt).setText(R.string.com_dev_mesh)
                findViewById<ImageView>(R.id.main_device_img).setImageResource(R.drawable.main_home_dev_mesh)
            }
            else -> {
                findViewById<LinearLayout>(R.id.main_device_layout).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.no_dev_layout).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.top_layout).setVisibility(View.VISIBLE)
            }
        }
    }

    private fun showLocationDialog() {
        // Keeps a second dialog from stacking on top when onResume or the 6001 message calls this
        // again.
        if (locationDialog?.isShowing == true) {
            return
        }
        locationDialog = InputDialog(this)
        locationDialog!!.setHintText(R.string.com_location_not_open)
        locationDialog!!.setOkText(R.string.com_go_setting)
        // The dialog can't be cancelled and has no cancel button, so the only way out is the
        // location settings screen. The next onResume then runs checkGpsAndWifi again.
        locationDialog!!.setCancelable(false)
        locationDialog!!.setCancelVisibility(View.GONE)
        locationDialog!!.setOkListener(object : OkListener {
            override fun onOk(dialog: DialogBase) {
                dialog.dismiss()
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        })
        locationDialog!!.show()
    }

    private fun showAppSettingsDialog() {
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.com_hint)
            .setRationale(R.string.com_location)
            .setPositiveButton(R.string.com_go_setting)
            .setNegativeButton(R.string.com_cancel)
            .build()
            .show()
    }

    override fun onPause() {
        super.onPause()
        // Stops 6001 messages while the screen isn't in the foreground; onResume registers the
        // same observer again.
        MessageDispatcher.getInstance().removeObserver(6001, gpsObserver)
        // Cancels the model's coroutines; onResume starts a new check when the screen comes back.
        model.cancelCoroutines()
    }

    override fun onResume() {
        AppLog.debug("MainFindDevActivity --> onResume")
        super.onResume()

        MessageDispatcher.getInstance().addObserver(6001, gpsObserver)

        // Until the privacy flag has been saved as true, the dialog takes the place of the whole
        // check. Its OK button then does the same work as the else branch.
        if (!SPUtils.getInstance().getBoolean("key_set_privacy")) {
            showPrivacyDialog()
        } else {
            // The flag is true only when returning from the QR scanner, and it is cleared here.
            // Any other resume resets AppManager state.
            if (AppManager.instance.online) {
                AppManager.instance.online = false
            } else {
                AppManager.instance.resetState()
            }
            checkGpsAndWifi()
        }
    }

    private fun showPrivacyDialog() {
        if (privacyDialog?.isShowing == true) {
            return
        }
        privacyDialog = PrivacyDialog(this)
        privacyDialog!!.setListener(object : CancelOkListener {
            override fun onCancel(dlg: DialogBase) {
                // Declining the privacy terms closes the screen.
                finish()
            }

            override fun onOk(dlg: DialogBase) {
                // Saved before the check runs, so later resumes skip the dialog.
                SPUtils.getInstance().put("key_set_privacy", true)
                if (AppManager.instance.online) {
                    AppManager.instance.online = false
                } else {
                    AppManager.instance.resetState()
                }
                checkGpsAndWifi()
            }

        })
        privacyDialog!!.show()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.main_wifi_setting_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Throttles fast repeat taps, so a double tap opens the settings screen just once.
                if (ComUtils.isFastClick()) {
                    return
                }
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        })
        findViewById<TextView>(R.id.device_type_text).setOnClickListener(DevListClickListener)
        findViewById<ImageView>(R.id.personal_btn).setOnClickListener(PersonalClickListener)
        findViewById<TextView>(R.id.empty_tips_txt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/main/dev_empty_notice_activity").navigation()
                overridePendingTransition(R.anim.com_zoom_in, R.anim.com_zoom_out)
            }
        })
        findViewById<TextView>(R.id.switch_dev_txt).setOnClickListener(SwitchDevClickListener)

        findViewById<TextView>(R.id.main_start_btn).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (ComUtils.isFastClick()) {
                    return
                }
                // A default entity stands in when nothing has been found, so the click can still
                // build its SadpDevJsonInfo.
                val dev = model.deviceLiveData.value ?: SADPInfoEntity()
                AppLog.debug("start init Activity --> DevType == " + devType + ":" + Routes.devPath(devType))
                // Every listed type first resets the AppManager API from this device's SADP data.
                // Types 1 to 3 use Routes.devPath, type 6 always opens activation, and type 7
                // depends on the active flag.
                when (devType) {
                    1 -> {
                        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
                        ARouter.getInstance().build(Routes.devPath(devType)).navigation()
                    }
                    2 -> {
                        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
                        ARouter.getInstance().build(Routes.devPath(devType)).navigation()
                    }
                    3 -> {
                        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
                        ARouter.getInstance().build(Routes.devPath(devType)).navigation()
                    }
                    6 -> {
                        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
                        ARouter.getInstance().build("/router/activate_activity").navigation()
                    }
                    7 -> {
                        AppManager.instance.resetApi(SadpDevJsonInfo(dev))
                        if (dev.isActive) {
                            // An active type 7 device needs a QR scan of its serial; see
                            // onActivityResult for the match and the mesh login.
                            requestCodeQRCodePermissions()
                        } else {
                            ARouter.getInstance().build("/router/network_cfg_activity").navigation()
                        }
                    }
                    else -> {}
                }
            }
        })

        var ss = SpannableString(getString(R.string.com_dev_empty_hint))
        val cs = ForegroundColorSpan(ColorUtils.getColor(R.color.com_base_blue))
        // The span indices 74 and 76 are fixed, so the com_dev_empty_hint string must be at least
        // 76 characters long in every language, or setSpan throws.
        ss.setSpan(ClickListenerSpan(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/main/dev_tips_notice_activity").navigation()
                overridePendingTransition(R.anim.com_zoom_in, R.anim.com_zoom_out)
            }
        }), 74, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Colors the same range that the click span covers, so the clickable part stands out.
        ss.setSpan(cs, 74, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for ClickListenerSpan to receive taps. The transparent
        // highlight color hides the press background.
        findViewById<TextView>(R.id.empty_hint_txt).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.empty_hint_txt).setHighlightColor(ColorUtils.getColor(R.color.com_trans))
        findViewById<TextView>(R.id.empty_hint_txt).setText(ss)
    }

    /**
     * Opens the device list with key_from_find_dev set to true; the switch-device text uses an
     * identical listener.
     */
    object DevListClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/main/dev_list_activity")
                .withBoolean("key_from_find_dev", true)
                .navigation()
        }
    }

    object SwitchDevClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/main/dev_list_activity")
                .withBoolean("key_from_find_dev", true)
                .navigation()
        }
    }

    object PersonalClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Throttles fast taps in the same way as the Wi-Fi settings button.
            if (ComUtils.isFastClick()) {
                return
            }
            ARouter.getInstance().build("/main/personal_activity").navigation()
        }
    }
}
