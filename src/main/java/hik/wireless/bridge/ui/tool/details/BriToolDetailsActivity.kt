/*
 * Shows a bridge's device details and lets the user rename it. Each onStart asks the model for the
 * details, and the details observer fills the name, model, MAC, serial number and verification
 * code fields. Tapping the name row opens an edit dialog, and a name that passes the checks is
 * sent through model.requestModifyDevName. The model reports the new name back through
 * devNameLiveData. The QR code row only navigates to another route.
 */
package hik.wireless.bridge.ui.tool.details

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.hikvision.hikwifi.R
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.dialog2.EditDialog
import app.util.AppLog
import app.util.ComUtils
import app.span.ToastUtil
import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils
import kotlinx.android.synthetic.main.bri_activity_tool_details.*

/**
 * 工具详情界面
 */
@Route(path = "/bridge/tool_details_activity")
class BriToolDetailsActivity : BriBaseActivity(), View.OnClickListener{

    // Assigned in onCreate before subscribeUI, which observes its LiveData.
    private lateinit var model: BriToolDetailsModel


    //修改网桥名称
    private fun showModifyDevNameDialog() {
        val dlg = EditDialog(this)
        dlg.setPasswordMode(false)
        dlg.setTitleText(R.string.com_modify_dev_name)
        dlg.setHint(R.string.com_input_please)
        // The input is capped at 32 characters, but the check below measures UTF-8 bytes. For
        // example, 11 Chinese characters take 33 bytes, so they fit the field yet are rejected.
        dlg.setMaxLength(32)
        dlg.setCancelTextColor(R.color.com_gray_8f)
        dlg.setInputListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, name: String) {
                AppLog.debug("showModifyDevNameDlg name --> $name")
                // A failed check returns without dismissing, so the dialog stays open with the
                // entered text for correction.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showFailRes(R.string.com_dev_name_not_empty)
                    return
                } else if (VerifyUtils.utf8ByteLength(name) > 32) {
                    ToastUtil.showFailRes(R.string.com_dev_name_greater_than_32)
                    return
                }

                // The dialog closes before the request is sent, and the name field changes only
                // when devNameLiveData emits.
                dlg.dismiss()
                //请求修改设备名称
                model.requestModifyDevName(name)

            }
        })
        dlg.show()
    }

    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) {
            return
        }
        when(v?.id){
            R.id.title_left_btn->{
                finish()
            }
            R.id.dev_name_layout->{
                showModifyDevNameDialog()
            }
            //设备二维码
            R.id.two_dimensional_code_layout->{
                // This path string has to match the @Route path of the target activity, or
                // navigation finds no target.
                ARouter.getInstance().build("/bridge/tool_dev_qr_code_activity").navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_tool_details)

        title_txt.setText(R.string.com_dev_details)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        model = ViewModelProvider(this).get(BriToolDetailsModel::class.java)

        //点击事件监听
        setListener()

        subscribeUI()


    }

    // Requesting in onStart rather than onCreate reloads the details each time the screen returns
    // to the foreground, for example after coming back from the QR code screen.
    override fun onStart() {
        super.onStart()
        model.requestBridgeDetails()
    }


    fun setListener() {
        title_left_btn.setOnClickListener(this)
        dev_name_layout.setOnClickListener(this)
        two_dimensional_code_layout.setOnClickListener(this)
    }

    fun subscribeUI() {
        model.devNameLiveData.observe(this, Observer { name->
            if(name.isNotEmpty()){
                dev_name_edit.text = name
            }

        })

        model.bridgeDetailsLiveData.observe(this, Observer {
            // A null details object or any null field becomes an empty string, which clears the
            // matching text field rather than leaving old text in it.
            val verificationCode = it?.verificationCode?:""
            val serialNumber = it?.subSerialNumber?:""
            val devModel = it?.model?:""
            dev_name_edit.text = it?.deviceName?:""
            dev_model_text.text = devModel
            mac_text.text = it?.macAddress?:""
            serial_num_text.text = serialNumber
            identifying_code_text.text = verificationCode
        })
    }
}
