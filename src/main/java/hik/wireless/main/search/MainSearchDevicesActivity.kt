/*
 * Shows the devices that MainSearchDevicesModel finds in two lists, active and not active, and
 * opens the page that matches a tapped device's type. Searching starts in onResume and stops in
 * onPause, unless the screen was opened with key_from_find_dev set. Whenever the model's device
 * list or its TD device changes, updateDeviceLists rebuilds both lists in place, and the adapters
 * read those same list objects. The model's action value 1 opens the main page and 2 opens
 * selectedDevice. An active device of type 7 goes through the camera permission and a scan
 * (request code 100), and the scanned serial must match the TD device's serial before it is passed
 * to confirmSerialNo.
 */
package hik.wireless.main.search

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import app.sadp.SadpDeviceInfo
import app.sadp.SadpDevJsonInfo
import com.hikvision.hikwifi.R
import app.photo.DeviceAdapter
import app.ui.base.Routes
import app.dialog2.EditDialog
import app.span.ToastUtil
import app.util.ComUtils

import kotlinx.android.synthetic.main.main_activity_search_devices.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainSearchDevicesActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Set in initModel, which must run before observeModel, and before any click or resume calls
     * into it.
     */
    private lateinit var model: MainSearchDevicesModel
    private var sadpHelper: EditDialog? = null
    /**
     * When true, onPause leaves the search running, and tapping the currently logged-in device on
     * the not-activated list does not close this screen.
     */
    private var fromFindDevice = false

    private lateinit var managerDevAdapter: DeviceAdapter
    private lateinit var notActivatedAdapter: DeviceAdapter
    /**
     * These two lists are handed to the adapters as objects, so they are only cleared and
     * refilled, never reassigned; a new list object would not reach the adapters.
     */
    private var managedDevices: MutableList<SadpDeviceInfo> = mutableListOf()
    private var notActivatedDevices: MutableList<SadpDeviceInfo> = mutableListOf()
    /**
     * Starts as an empty SadpDeviceInfo and is replaced by the click listeners before
     * openSelectedDevice reads it, whether that call comes from a click or from action 2.
     */
    private var selectedDevice: SadpDeviceInfo = SadpDeviceInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_search_devices)
        fromFindDevice = intent.getBooleanExtra("key_from_find_dev", false)

        // The adapters must exist first, because setListener assigns their listeners and those are
        // lateinit fields.
        initRecyclerViews()
        initModel()
        setListener()
        observeModel()
    }

    /**
     * 根据选中设备的类型打开对应的页面
     * */
    private fun openSelectedDevice() {

        // Types 1, 2 and 3 go to the route that Routes gives for the type, 6 goes to the
        // activation page, and 7 depends on isActive; any other type only shows a toast. resetApi
        // runs before each navigation so the next page works against this device.
        val deviceType = selectedDevice.deviceLocalType
        when (deviceType) {
            3 -> {
                AppManager.instance.resetApi(SadpDevJsonInfo(selectedDevice))
                ARouter.getInstance().build(Routes.getRouterPath(deviceType)).navigation()
            }
            1 -> {
                AppManager.instance.resetApi(SadpDevJsonInfo(selectedDevice))
                ARouter.getInstance().build(Routes.getRouterPath(deviceType)).navigation()
            }
            2 -> {
                AppManager.instance.resetApi(SadpDevJsonInfo(selectedDevice))
                ARouter.getInstance().build(Routes.getRouterPath(deviceType)).navigation()
            }
            6 -> {
                AppManager.instance.resetApi(SadpDevJsonInfo(selectedDevice))
                ARouter.getInstance().build("/router/activate_activity").navigation()
            }
            7 -> {
                AppManager.instance.resetApi(SadpDevJsonInfo(selectedDevice))
                // An active type 7 device must first have its serial confirmed by a QR scan, while
                // an inactive one goes to network configuration.
                if (selectedDevice.isActive) {
                    requestCodeQRCodePermissions()
                } else {
                    ARouter.getInstance().build("/router/network_cfg_activity").navigation()
                }
            }
            else -> ToastUtil.showFailRes(R.string.com_hint_device_not_support)
        }
    }

    private fun initModel() {
        model = ViewModelProvider(this).get(MainSearchDevicesModel::class.java)
    }

    //初始化两个列表(已管理设备、未激活设备)
    private fun initRecyclerViews() {
        //bar处理(bar是一个菜单栏--包含电池,wifi等信息，在最上面； title是一个应用标题栏。)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        device_list_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        managerDevAdapter = DeviceAdapter(this, managedDevices)
        device_list_view.adapter = managerDevAdapter
        device_list_view.layoutManager = LinearLayoutManager(this)

        not_activated_recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        notActivatedAdapter = DeviceAdapter(this, notActivatedDevices)
        not_activated_recycler_view.adapter = notActivatedAdapter
        not_activated_recycler_view.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 重置TD设备类型,清空两个列表后重新搜索
     * */
    private fun refreshDevices() {

        (model.getTDDev().value)?.deviceLocalType = -1
        // The TD device's type was set to -1 just above, so updateDeviceLists leaves it out of
        // both lists until the model reports it again, because only types 6 and 7 are added.
        managedDevices.clear()
        notActivatedDevices.clear()
        managerDevAdapter.notifyDataSetChanged()
        notActivatedAdapter.notifyDataSetChanged()
        // Both lists stay empty on screen until the new search posts results.
        model.startSearch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 100 is the request code that requestCodeQRCodePermissions passes when it opens the scan
        // page.
        if (requestCode == 100) {
            val ret = data?.getStringExtra("SCAN_RESULT") ?: ""
            LogUtils.d("onScanSuccess --> ret:${ret}")
            if (!TextUtils.isEmpty(ret)) {
                val localSno = model.getTDDev().value?.serialNo ?: ""
                // Compares the serials ignoring case, so a scan of "ab12" matches a TD serial
                // "AB12". With no TD device, localSno is "" and never equals the non-empty scan,
                // so the mismatch toast shows.
                if (localSno.lowercase() != ret.lowercase()) {
                    ToastUtil.showFailRes(R.string.com_hint_mesh_not_match)
                } else {
                    model.confirmSerialNo(localSno)
                }
            }
        }

    }

    override fun onClick(v: View?) {
        // The view is forced non-null here, so a null view would throw.
        when (v!!.id) {
            R.id.exit_btn -> finish()
            R.id.refresh_btn -> refreshDevices()
        }
    }

    override fun onPause() {
        super.onPause()
        sadpHelper?.dismiss()
        // A screen opened with key_from_find_dev keeps its search running in the background.
        if (!fromFindDevice) {
            model.stopSearch()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.showFailRes(R.string.com_hint_permissions_denied)
        // After a permanent denial the app can no longer ask again, so the user is sent to the
        // system settings page.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.showSuccessRes(R.string.com_hint_permissions_granted)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the method marked @AfterPermissionGranted(1).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // Together with stopSearch in onPause, this restarts the search each time the screen comes
        // back to the front.
        model.startSearch()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * 监视model的LiveData
     * */
    private fun observeModel() {
        //"TD设备数据"
        model.getTDDev().observe(this, {
            // Either source changing rebuilds both lists, because the TD device is merged into
            // them.
            updateDeviceLists()
        })

        //"已管、未激活设备列表"
        model.observeDeviceList().observe(this, {
            updateDeviceLists()
        })

        // 1 opens the main page for AppManager's current device type; 2 opens the device last
        // stored in selectedDevice.
        model.action.observe(this, { action ->
            when (action) {
                //进入主页面
                1 -> {
                    LogUtils.d("go main Activity --> type:${AppManager.instance.devType}")
                    ARouter.getInstance()
                        .build(Routes.getMainPath(AppManager.instance.devType))
                        .navigation()
                }

                //打开选中的设备
                2 -> {
                    openSelectedDevice()
                }
            }
        })
    }

    /**
     * 更新已管、未激活设备列表(分拣TD设备到上面两个列表)
     * */
    private fun updateDeviceLists() {
        // Copies the model's list so the loop below does not iterate the LiveData's own list; a
        // null value gives an empty copy.
        val sdkList = mutableListOf<SadpDeviceInfo>()
        model.observeDeviceList().value?.let {
            sdkList.addAll(it)
        }
        // With no TD device, an empty SadpDeviceInfo stands in, and the type check below leaves it
        // out.
        val tdInfo = model.getTDDev().value ?: SadpDeviceInfo()

        managedDevices.clear()
        notActivatedDevices.clear()
        sdkList.forEach {
            if (it.isActive) {
                managedDevices.add(it)
            } else {
                notActivatedDevices.add(it)
            }
        }
        // The TD device joins the lists only for types 6 and 7. For example, an inactive TD device
        // of type 7 appears among the not-activated devices, but after refreshDevices sets its
        // type to -1 it appears in neither list.
        if (tdInfo.deviceLocalType == 6 || tdInfo.deviceLocalType == 7) {
            if (tdInfo.isActive) {
                managedDevices.add(tdInfo)
            } else {
                notActivatedDevices.add(tdInfo)
            }
        }
        // An empty managed list hides both its title and its list, whereas the not-activated title
        // below only has its text cleared.
        if (CollectionUtils.isEmpty(managedDevices)) {
            manage_device_title_text.visibility = View.GONE
            device_list_view.visibility = View.GONE
        } else {
            manage_device_title_text.visibility = View.VISIBLE
            device_list_view.visibility = View.VISIBLE
            manage_device_title_text.text = getString(R.string.com_manage_dev_size, managedDevices.size)
        }

        if (CollectionUtils.isEmpty(notActivatedDevices)) {
            device_not_activated_title.text = ""
        } else {
            device_not_activated_title.text = getString(R.string.com_no_activate_dev_size, notActivatedDevices.size)
        }

        // The empty view shows only when both lists are empty.
        if (!CollectionUtils.isEmpty(managedDevices) || !CollectionUtils.isEmpty(notActivatedDevices)) {
            empty_view.visibility = View.GONE
        } else {
            empty_view.visibility = View.VISIBLE
        }
        // Runs after both lists are rebuilt, so the adapters redraw from the new contents.
        managerDevAdapter.notifyDataSetChanged()
        notActivatedAdapter.notifyDataSetChanged()
    }

    /**
     * 设置点击监听
     * 1>.对两个列表的adapter设置监听器
     * 2>.按钮的点击监听
     * */
    private fun setListener() {
        //2.view点击监听
        exit_btn.setOnClickListener(this)
        refresh_btn.setOnClickListener(this)

        //1.对adapter设置监听器
        managerDevAdapter.listener = (object : DeviceAdapter.OperateListener {
            override fun onOperateClick(position: Int) {
                // Taps that come too close together are dropped, so a double tap does not start
                // two selections.
                if (ComUtils.isFastClick()) {
                    return
                }

                // Ignores positions that fall outside the current list, as the list may have been
                // rebuilt since the row was drawn.
                if (position !in managedDevices.indices) {
                    return
                }
                selectedDevice = managedDevices[position]
                val type = selectedDevice.deviceLocalType
                LogUtils.d("Click Dev --> $selectedDevice")
                // Taps on a managed device do not open it here; openSelectedDevice runs only when
                // the model posts action 2, and it uses the selectedDevice stored above.
                model.selectDevice(selectedDevice)
            }
        })

        notActivatedAdapter.listener = (object : DeviceAdapter.OperateListener {
            override fun onOperateClick(position: Int) {
                if (ComUtils.isFastClick()) {
                    return
                }

                // Taps on a not-activated device skip the model and open the device directly.
                if (!CollectionUtils.isEmpty(notActivatedDevices)) {
                    selectedDevice = notActivatedDevices[position]
                    val type = selectedDevice.deviceLocalType
                    LogUtils.d("Click Dev --> $selectedDevice")


                    // If the tapped device has the same serial as the current login, this screen
                    // just closes.
                    if (!fromFindDevice) {
                        val sno = AppManager.instance.curLogin?.devBean?.serialNo
                        if (sno == selectedDevice.serialNo) {
                            finish()
                            return
                        }
                    }
                    openSelectedDevice()
                }
            }
        })
    }

    /**
     * 获取二维码扫描权限
     * */
    @AfterPermissionGranted(1)
    private fun requestCodeQRCodePermissions() {
        // The scan page needs both the camera and storage access, and it opens only when both are
        // granted.
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            // The request code 1 matches @AfterPermissionGranted(1), so this method runs again
            // after a grant and then takes the scan branch.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.com_hint_we_need_camera_permissions),
                1,
                *perms
            )
        } else {
            LogUtils.d("we has all permissions --> ")
            // The scan opens with request code 100, and its SCAN_RESULT extra comes back to
            // onActivityResult.
            ARouter.getInstance()
                .build("/common/scan_activity")
                .withString(
                    "key_title",
                    getString(R.string.com_scan_title)
                )
                .navigation(this, 100)
        }
    }
}
