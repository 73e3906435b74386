/*
 * Shows the device's name, model, serial number and software version, lets the user rename the
 * device through an edit dialog, and opens the QR-code screen. It gets its own
 * RouToolDevInfoViewModel, asks it for fresh device details on every resume, and fills the text
 * views from devInfoLiveData and devNameLiveData. A confirmed rename goes through
 * requestModifyDevName, and when it succeeds devNameLiveData changes, which updates the name
 * field.
 */
package hik.wireless.router.ui.tool.info.details

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import acap.util.LocationFormatter
import app.dialog2.EditDialog
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.util.AppLog
import app.util.ComUtils

import hik.wireless.common.utils.VerifyUtils
import hik.wireless.router.ui.tool.info.RouToolDevInfoViewModel

@Route(path = "/router/tool_wireless_dev_details_activity")
class RouToolDevDetailsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in initViewModel, which onCreate calls before observeData and before onResume can use
     * it.
     */
    lateinit var mModel: RouToolDevInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_dev_details)
        initViewModel()
        initViews()
        setListeners()
        observeData()
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so its LiveData is separate
     * from the instances held by the other tool screens.
     */
    fun initViewModel() {
        mModel = ViewModelProvider(this).get(RouToolDevInfoViewModel::class.java)
    }

    /**
     * Requesting on every resume refreshes the fields after the user returns from another screen,
     * and it shows the loading dialog each time.
     */
    override fun onResume() {
        super.onResume()
        mModel.requestDevDetail()
    }

    fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_basic_info)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    }

    fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.dev_name_layout).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.two_dimensional_code_layout).setOnClickListener(this)
    }

    fun observeData() {
        mModel.devInfoLiveData.observe(this, Observer { devInfo ->
            LogUtils.d("getDevInfo devInfo --> $devInfo")
            // A null DeviceInfo or a null field is shown as empty text.
            findViewById<TextView>(ViewIds.dev_name_edit).setText(devInfo?.deviceName ?: "")
            findViewById<TextView>(ViewIds.dev_model_text).setText(devInfo?.model ?: "")
            findViewById<TextView>(ViewIds.serial_num_text).setText(devInfo?.serialNumber ?: "")
            findViewById<TextView>(ViewIds.dev_version_text).setText(devInfo?.softwareVersion ?: "")
        })
        // Both observers fire once with the initial defaults when the activity starts, so the name
        // field stays empty until a request finishes.
        mModel.devNameLiveData.observe(this,Observer { devName ->
            findViewById<TextView>(ViewIds.dev_name_edit).setText(if (devName.isNullOrEmpty()) "" else devName)
        })
    }

    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.dev_name_layout -> {
                showModifyDevNameDlg()
            }
            ViewIds.two_dimensional_code_layout -> {
                ARouter.getInstance().build("/router/tool_wireless_dev_qr_code_activity").navigation()
            }
        }
    }

    fun showModifyDevNameDlg() {
        val dlg = EditDialog(this)
        dlg.setRestricted(LocationFormatter.isRestricted(AppManager.curLogin?.devBean?.deviceDesc ?: ""))
        dlg.setPasswordMode(false)
        dlg.setTitleText(StringRes.com_modify_dev_name)
        dlg.setHint(StringRes.com_input_please)
        // The dialog starts with the name currently shown, trimmed of surrounding spaces.
        dlg.setContent(findViewById<TextView>(ViewIds.dev_name_edit).text.toString().trim())
        dlg.setMaxLength(32)
        dlg.setCancelTextColor(ColorIds.com_gray_8f)
        dlg.setInputListener(object : TextConfirmListener<String> {
            override fun onConfirm(dialog: DialogBase, info: String) {
                AppLog.debug("showModifyDevNameDlg info --> " + info)
                // Empty input shows an error toast and returns before the dialog is dismissed.
                if (TextUtils.isEmpty(info)) {
                    ToastUtil.showFailRes(StringRes.com_dev_name_not_empty)
                    return
                }
                // The limit of 32 counts UTF-8 bytes, not characters: 11 Chinese characters take
                // 33 bytes and are rejected, while 32 ASCII letters pass.
                val nameLen = VerifyUtils.utf8ByteLength(info)
                if (nameLen > 32) {
                    ToastUtil.showFailRes(StringRes.com_dev_name_greater_than_32)
                    return
                }
                // The dialog is dismissed only after both checks pass; the request then reports
                // its own success or failure.
                dialog.dismiss()
                mModel.requestModifyDevName(info)
            }
        })
        dlg.show()
    }
}
