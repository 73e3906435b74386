/*
 * Lets the user confirm or change the name of a newly added device, then opens the device list.
 * onCreate sets up the views, the input filters and the LiveData observers, and onStart asks the
 * ViewModel for the cloud device list. The list entry that matches the serial fills the name
 * field. Tapping complete either navigates at once when the name is unchanged, or sends a rename
 * and waits for the ViewModel's action value to become 1 before navigating.
 */
package hik.wireless.main.addsuccess

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import app.core.AppManager
import app.sadp.SadpDevJsonInfo
import acap.util.LocationFormatter
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.restricted.RestrictedInputFilter
import app.util.ComUtils
import app.span.ToastUtil
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import hik.wireless.baseapi.entity.cloud.response.DevListResponseBean

@Route(path = "/main/add_dev_success_activity")
class MainAddDevSuccessActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before observeViewModel runs and before onStart can call
     * loadCloudDevList; reading it any earlier throws.
     */
    lateinit var mModel: MainAddDevSuccessViewModel

    /**
     * Re-read from the intent on every onStart; it stays empty when the extra is absent, so no
     * entry with a non-empty serial matches.
     */
    private var deviceSerial = ""
    /**
     * Name taken from the cloud list for this serial; it is empty until the list arrives, so
     * before then any non-empty input counts as a change.
     */
    private var deviceName = ""

    override fun onClick(view: View?) {
        // A tap flagged by ComUtils.isFastClick() is ignored entirely, for both the back button
        // and complete.
        if (ComUtils.isFastClick()) {
            return
        }

        when (view?.id) {
            ResourceIds.title_left_btn -> {
                finish()
            }

            ResourceIds.complete_btn -> {
                submitDeviceName()
            }
        }
    }

    private fun setupNameFilter() {
        val sadpDevJsonInfo: SadpDevJsonInfo? = AppManager.curLogin
        // The filter choice depends on the current login's device descriptor, not on the serial
        // this screen shows.
        val name: String = sadpDevJsonInfo?.devBean?.deviceDesc ?: ""
        // 按当前登录信息选择设备名称的输入过滤规则
        val inputFilters: Array<InputFilter> = if (LocationFormatter.isIpAddress(name)) {
            // Both branches cap the input at 25 characters; assigning filters replaces any that
            // the layout set.
            arrayOf(RestrictedInputFilter(), InputFilter.LengthFilter(25))
        } else {
            arrayOf(CharTypeInputFilter(), InputFilter.LengthFilter(25))
        }
        val deviceNameEditText = findViewById<EditText>(ResourceIds.dev_name_edit)
        deviceNameEditText.filters = inputFilters
    }

    private fun submitDeviceName() {
        val deviceNameEditText = findViewById<EditText>(ResourceIds.dev_name_edit)
        // The name is trimmed, so input that is only whitespace is rejected as empty below.
        val nameNew = deviceNameEditText.text.toString().trim()
        // 空
        if (TextUtils.isEmpty(nameNew)) {
            ToastUtil.showFailRes(StringRes.com_input_dev_name_hint)
            return
        }

        // 名称无变化
        if (deviceName == nameNew) {
            // Skips the request when the trimmed text equals the loaded name; for example, loaded
            // "Cam1" and typed " Cam1 " just navigates.
            navigateToDevList()
            return
        }

        // 上传服务器
        mModel.updateDeviceName(deviceSerial, nameNew)
    }

    private fun navigateToDevList() {
        ARouter.getInstance().build("/main/dev_list_activity").navigation()
    }

    private fun observeViewModel() {
        // 从设备列表中取出当前设备的名称
        mModel.cloudDevListData.observe(this, { cloudDevList ->
            if (!CollectionUtils.isEmpty(cloudDevList)) {
                for (bean in cloudDevList) {
                    if (bean.deviceSerial == deviceSerial) {
                        val nameEdit = findViewById<EditText>(ResourceIds.dev_name_edit)
                        // Compared with the old name before deviceName is replaced. Old "" and
                        // field "" counts as unedited, so the field is filled; a field holding
                        // "Cam" keeps the typed text.
                        val edited = nameEdit.text.toString() != deviceName
                        deviceName = bean.deviceName ?: ""
                        // Keeps a name the user has typed in the field. The last entry with a
                        // matching serial wins.
                        if (!edited) {
                            nameEdit.setText(deviceName)
                        }
                    }
                }
            }
        })
        // 请求完成
        mModel.action.observe(this, { action ->
            if (action != null && action == 1) {
                navigateToDevList()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes2.main_activity_add_dev_success)

        // 透明状态栏
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))
        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_hint_add_success)

        // Scoped to this activity, so the same ViewModel and its LiveData survive configuration
        // changes.
        mModel = ViewModelProvider(this).get(MainAddDevSuccessViewModel::class.java)

        setupNameFilter()

        setListeners()

        // Both observers are bound to this activity's lifecycle and receive values only while it
        // is at least started.
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        deviceSerial = intent?.getStringExtra("key_device_serial") ?: ""
        // 初始化，获取设备列表数据
        mModel.loadCloudDevList()
    }

    private fun setListeners() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.complete_btn).setOnClickListener(this)
    }
}
