/*
 * Lets the user enter a device serial number and a code, checks their lengths and passes them to
 * MainManuallyViewModel.checkDeviceBeforeAdd. The view model answers through LiveData: action 1
 * opens the add-success screen, action 2 shows a failure dialog, and a need-permission entity
 * opens a dialog whose confirm button requests permission. The permission result then routes to a
 * result or tips screen that carries the stored entity. One shared text watcher keeps the OK
 * button enabled only while both fields hold text.
 */
package hik.wireless.main.manually

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import app.core.AppManager
import app.dialog2.InputDialog
import com.hikvision.hikwifi.R.color as ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.dialog.AddDeviceFailDialog
import app.ui.filter.AlphanumericInputFilter
import app.util.ComUtils
import hik.wireless.main.entity.NeedPermissionEntity

/**
 * 手动添加设备
 *
 */
@Route(path = "/main/manually_add_dev_activity")
class MainManuallyActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before subscribeUI observes its LiveData.
     */
    private lateinit var mModel: MainManuallyViewModel
    /**
     * Last entity that reported a need for permission; it stays null until one arrives, and
     * permission results are ignored while it is null.
     */
    private var permissionEntity: NeedPermissionEntity? = null
    /**
     * Built in initViews, which onCreate calls before subscribeUI, so the need-permission observer
     * can always show it.
     */
    private lateinit var mNeedPermissionDlg: InputDialog

    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Attached to both edit fields and recomputes isSaveEnable from both of them, not only
        // from the field that changed.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            this@MainManuallyActivity.findViewById<TextView>(ResourceIds.ok_text).isEnabled = isSaveEnable
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.main_activity_manually)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ResourceIds.title_layout))


        this.mModel = ViewModelProvider(this)[MainManuallyViewModel::class.java]


        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_add_dev)


        // The watcher only fires on changes, so the initial enabled state is set here.
        findViewById<TextView>(ResourceIds.ok_text).isEnabled = isSaveEnable
        findViewById<EditText>(ResourceIds.serial_num_edit).addTextChangedListener(textWatcher)
        findViewById<EditText>(ResourceIds.code_edit).addTextChangedListener(textWatcher)
        initViews()
        setListener()
        subscribeUI()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so extras from the launching intent overwrite the fields each time
        // the screen returns. The code is applied only when serialNo is non-empty. setText also
        // fires the watcher and updates the OK button.
        var serialNo = intent.getStringExtra("serialNo")
        var code = intent.getStringExtra("code")

        if (!TextUtils.isEmpty(serialNo)) {
            findViewById<EditText>(ResourceIds.serial_num_edit).setText(serialNo)
            findViewById<EditText>(ResourceIds.code_edit).setText(code)
        }
        // Resets the session-expired flag, which the permission-result observer sets to true
        // before it navigates away.
        AppManager.instance.setSessionExpired(false)

    }


    private fun setListener() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.ok_text).setOnClickListener(this)
    }

    private fun subscribeUI() {
        mModel.action.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // Any other value, including null, is ignored.
                when (integer) {
                    1 -> navigateToAddSuccess()
                    2 -> showTipsDialog()
                }
            }
        })
        mModel.getNeedPermission().observe(this, object : Observer<NeedPermissionEntity> {
            override fun onChanged(e: NeedPermissionEntity?) {
                if (e != null && e.isNeedPermission) {
                    permissionEntity = e
                    mNeedPermissionDlg.show()
                }
            }
        })
        mModel.permissionResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                // Does nothing unless a need-permission entity has been stored, so a result with
                // no pending request is dropped.
                if (permissionEntity == null) return
                AppManager.instance.setSessionExpired(true)
                // A null result counts as failure and goes to the tips screen with online set to
                // false.
                if (b == true) {
                    ARouter.getInstance().build("/main/repair_dev_result_activity")
                            .withParcelable("key_repair_dev_bean", permissionEntity)
                            .withBoolean("key_repair_dev_success", true)
                            .navigation()
                } else {
                    ARouter.getInstance().build("/main/repair_dev_tips_activity")
                            .withParcelable("key_repair_dev_bean", permissionEntity)
                            .withBoolean("key_repair_dev_online", false)
                            .navigation()
                }
            }
        })
    }

    private fun initViews() {
        // Typing passes AlphanumericInputFilter and is capped at 18 characters for the serial and
        // 32 for the code, which match the upper bounds that submit checks.
        findViewById<EditText>(ResourceIds.serial_num_edit).filters = arrayOf(AlphanumericInputFilter(), InputFilter.LengthFilter(18))
        findViewById<EditText>(ResourceIds.code_edit).filters = arrayOf(AlphanumericInputFilter(), InputFilter.LengthFilter(32))
        mNeedPermissionDlg = InputDialog(this)
        mNeedPermissionDlg.setHintText(StringRes.com_need_permission_tips)
        mNeedPermissionDlg.setOkTextColor(ColorIds.com_base_blue)
        mNeedPermissionDlg.setCancelTextColor(ColorIds.com_gray_666)
        mNeedPermissionDlg.setHintGravity(Gravity.LEFT)
        mNeedPermissionDlg.showTitleIcon()
        mNeedPermissionDlg.setOkText(StringRes.com_restoration)
        mNeedPermissionDlg.setCancelText(StringRes.com_try_later)
        mNeedPermissionDlg.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // Uses the stored entity's serialNo, not the edit field. If no entity is stored,
                // the dialog is only dismissed.
                permissionEntity?.run { mModel.requestAutoPermission(serialNo) }
                dlg.dismiss()
            }
        })
    }

    /**
     * Checks untrimmed text, so input made only of spaces enables OK. submit trims it and then
     * rejects it as empty.
     */
    private val isSaveEnable: Boolean
        get() = this@MainManuallyActivity.findViewById<EditText>(ResourceIds.serial_num_edit).text.toString().isNotEmpty() && this@MainManuallyActivity.findViewById<EditText>(ResourceIds.code_edit).text.toString().isNotEmpty()

    /**
     * Checks run in order and stop at the first failure with a toast: empty serial, serial length
     * outside 9 to 18, empty code, code length outside 6 to 32. For example, the trimmed serial
     * "ABC12345" has 8 characters and fails before the code is examined.
     */
    private fun submit() {
        KeyboardUtils.hideSoftInput(this)
        var serialNumber: String = this@MainManuallyActivity.findViewById<EditText>(ResourceIds.serial_num_edit).text.toString().trim()
        var code: String = this@MainManuallyActivity.findViewById<EditText>(ResourceIds.code_edit).text.toString().trim()
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtil.showFailRes(StringRes.com_input_serial_num)
            return
        }
        if (serialNumber.length < 9 || serialNumber.length > 18) {
            ToastUtil.showFailRes(StringRes.com_serial_code_length_error)
            return
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showFailRes(StringRes.com_input_opera_code)
            return
        }
        if (code.length < 6 || code.length > 32) {
            ToastUtil.showFailRes(StringRes.com_opera_code_length_error)
            return
        }
        mModel.checkDeviceBeforeAdd(serialNumber, code)
    }

    private fun showTipsDialog() {
        AddDeviceFailDialog(this).show()
    }

    /**
     * 跳转到添加设备成功页
     */
    private fun navigateToAddSuccess() {
        // Reads the serial again from the edit field at the time action 1 arrives, instead of
        // keeping the value passed to checkDeviceBeforeAdd.
        var serialNumber: String = this@MainManuallyActivity.findViewById<EditText>(ResourceIds.serial_num_edit).text.toString().trim()

        ARouter.getInstance().build("/main/add_dev_success_activity")
                .withString("key_device_serial", serialNumber)
                .navigation()
    }

    override fun onClick(v: View?) {
        // When ComUtils.isFastClick() returns true, the click is dropped for both the back button
        // and OK.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            ResourceIds.title_left_btn -> {
                finish()
            }

            ResourceIds.ok_text -> submit()
        }
    }
}
