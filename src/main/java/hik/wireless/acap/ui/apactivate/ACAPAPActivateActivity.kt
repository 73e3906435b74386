/*
 * Shows the activation screen for one access point, built from the string extras it was started
 * with, and asks for confirmation before activating. onCreate reads the extras, sets the type
 * image and labels, and then calls setListener and subscribeUI. Both of those use mModel, so
 * mModel is assigned first. The activity learns the outcome only through the observed LiveData. On
 * 0 it hands its device extras to the AP screen and closes.
 */
package hik.wireless.acap.ui.apactivate

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hikvision.hikwifi.R.color as ColorRes
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.ap.model.getApType
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.util.AppLog
import app.util.ComUtils
import app.span.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils

/**
 * 概述：AP激活
 */
@Route(path = "/acap/ap_activate_activity")
class ACAPAPActivateActivity : AppCompatActivity() {
    /**
     * Obtained through ViewModelProvider, so a running activation keeps its scope across
     * configuration changes of this activity.
     */
    private lateinit var mModel: ACAPAPActivateViewModel
    private lateinit var mEditBottomDlg: ConfirmDialog
    private lateinit var mIP: String //设备IP
    private lateinit var mDevName: String //设备名称
    private lateinit var mDevType: String //设备类型
    private lateinit var mDevMac: String //设备MAC
    private lateinit var mDevGroup: String //分组

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.acap_activity_ap_activate)

        mModel = ViewModelProvider(this).get(ACAPAPActivateViewModel::class.java)
        //透明化状态栏
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        // The status bar was made transparent, so the title bar is pushed down by its height to
        // keep content from drawing under it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        val intent = intent
        val bundle = intent.extras
        bundle?.getString("key_device_serial")

        // A missing bundle or key gives an empty string instead of null, so every lateinit field
        // is initialized and later checks use isEmpty.
        mIP = bundle?.getString("key_device_ip") ?: ""
        mDevType = bundle?.getString("key_device_type") ?: ""
        mDevName = bundle?.getString("key_device_name") ?: ""
        mDevMac = bundle?.getString("key_device_mac") ?: ""
        mDevGroup = bundle?.getString("key_device_group") ?: ""


        // With an empty type, getApType is not called and the layout's default images stay.
        if(!TextUtils.isEmpty(mDevType)) {
            var uiApModel=getApType(mDevType)
            AppLog.debug("onCreate apModel --> $uiApModel")
            // Results 1, 2 and 3 each swap both the main image and its reflection to a matching
            // drawable pair; any other result keeps the default images.
            when (uiApModel) {
                1 -> {
                    findViewById<ImageView>(ViewIds.ap_activate_img).setImageDrawable(resources.getDrawable(DrawableRes.com_ap_panel_bg_small))
                    findViewById<ImageView>(ViewIds.ap_activate_reflection_img).setImageDrawable(resources.getDrawable(DrawableRes.com_ap_panel_bg_small_reflection))
                }
                2 -> {
                    findViewById<ImageView>(ViewIds.ap_activate_img).setImageDrawable(resources.getDrawable(DrawableRes.com_ap_outdoor_bg_small))
                    findViewById<ImageView>(ViewIds.ap_activate_reflection_img).setImageDrawable(resources.getDrawable(DrawableRes.com_ap_outdoor_bg_small_reflection))
                }
                3 -> {
                    findViewById<ImageView>(ViewIds.ap_activate_img).setImageDrawable(resources.getDrawable(DrawableRes.com_ap_mounting_bg_small))
                    findViewById<ImageView>(ViewIds.ap_activate_reflection_img).setImageDrawable(resources.getDrawable(DrawableRes.com_ap_mounting_bg_small_reflection))
                }
            }
        }
        findViewById<TextView>(ViewIds.ap_name_text).text = mDevName
        // INVISIBLE keeps the label's space in the layout, so neighbouring views do not move when
        // the type is empty.
        if(TextUtils.isEmpty(mDevType)){
            findViewById<TextView>(ViewIds.dev_type_text).visibility=View.INVISIBLE
            findViewById<TextView>(ViewIds.dev_type_text).text=""
        }else{
            findViewById<TextView>(ViewIds.dev_type_text).visibility=View.VISIBLE
            findViewById<TextView>(ViewIds.dev_type_text).text=mDevType
        }
        // Gives the lateinit dialog a value at once; each activate tap replaces it with a fresh
        // instance.
        mEditBottomDlg = ConfirmDialog(this@ACAPAPActivateActivity)

        setListener()
        subscribeUI()
    }

    /**
     * 概述：设置监听事件
     */
    fun setListener(){
        //返回按钮点击事件
        findViewById<ImageView>(ViewIds.title_back_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //激活按钮点击事件
        findViewById<TextView>(ViewIds.activate_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Fast repeated taps are ignored, so only one confirmation dialog opens.
                if(ComUtils.isFastClick()){
                    return
                }
                mEditBottomDlg = ConfirmDialog(
                    this@ACAPAPActivateActivity
                )
                mEditBottomDlg.setHintText(StringRes.com_activate_all_ap_dev)
                mEditBottomDlg.setOkTextColor(ColorRes.com_base_red)

                mEditBottomDlg.setOkText(StringRes.com_activate)
                mEditBottomDlg.setOkListener(object : OkListener {
                    override fun onOk(dlg: DialogBase) {
                        // Activation runs asynchronously, so the dialog closes at once and the
                        // outcome arrives later through the observer from subscribeUI.
                        mModel.activateAP()

                        //弹窗消失
                        dlg.dismiss()
                    }
                })
                mEditBottomDlg.show()
            }
        })

    }

    /**
     * 概述：订阅事件
     */
    fun subscribeUI(){
        // The LiveData starts at -1 and only 0 counts as success, so subscribing does not
        // navigate; on failure this screen stays open.
        mModel.getActivateResult().observe(this@ACAPAPActivateActivity, Observer { result ->
            if(result != null){
                if(result == 0){//激活成功
                    ToastUtil.showSuccessRes(StringRes.com_hint_activate_success)

                    ARouter.getInstance().build("/acap/ap_activity")
                        .withString("key_device_ip",mIP)
                        .withString("key_device_mac",mDevMac)
                        .withString("key_device_type",mDevType)
                        .withString("key_device_name",mDevName)
                        .withString("key_device_group",mDevGroup)
                        .navigation()

                    // Closing after navigation means back from the AP screen does not return here.
                    finish() //关闭AP激活界面
                }
            }
        })
    }

}
