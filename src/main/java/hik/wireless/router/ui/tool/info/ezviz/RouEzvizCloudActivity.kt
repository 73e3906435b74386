/*
 * Shows the access information held in the view model's ezviz configuration: the operation code,
 * the server host name and the online state. onCreate sets up the view model, the title bar and
 * the back button, and registers one observer on ezvizCfgLiveData. onResume asks the view model
 * for fresh parameters each time the screen comes to the front. The observer repaints the fields
 * whenever a new configuration arrives, except for the first value it receives, which only clears
 * the firstLoad flag.
 */
package hik.wireless.router.ui.tool.info.ezviz

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.util.ComUtils

import hik.wireless.router.ui.tool.info.RouToolDevInfoViewModel

/**
 * description 萤石云接入信息
 *
 */
@Route(path = "/router/tool_wireless_ezviz_cloud_activity")
class RouEzvizCloudActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Starts true so the observer skips the first configuration it is handed; after that first
     * delivery it stays false for the activity's life.
     */
    private var firstLoad = true
    lateinit var viewModel: RouToolDevInfoViewModel

    /**
     * Must run before subscribeUI and onResume, since both read the lateinit viewModel.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RouToolDevInfoViewModel::class.java)
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_ezviz_cloud_access_info)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is made transparent with dark icons, so the title bar is pushed down by
        // the status bar height to keep it from being drawn underneath.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    }

    override fun onClick(v: View?) {
        // Taps that isFastClick reports as coming too soon after a previous one are dropped before
        // any view is checked.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            ViewIds.title_left_btn -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_ezviz_cloud)

        initViewModel()
        // 初始化视图
        initViews()
        // 监听器注册
        setListeners()
        // LiveData观察者注册
        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only after onCreate, so coming back to this screen fetches the
        // parameters again.
        viewModel.requestEzvizParam()
    }

    private fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
    }

    private fun subscribeUI() {
        // 获取到萤石参数之后
        viewModel.ezvizCfgLiveData.observe(this, Observer { ezvizCfg ->
            if (!firstLoad) {
                // A null configuration or code leaves the field empty, and the cursor is then
                // placed after the last character of whatever was set.
                val verificationCode = ezvizCfg?.verificationCode ?: ""
                // 一键配置码更新
                findViewById<EditText>(ViewIds.operation_code_text).setText(verificationCode)
                findViewById<EditText>(ViewIds.operation_code_text).setSelection(verificationCode.length)
                // 服务器地址更新
                findViewById<TextView>(ViewIds.server_ip_text).setText(ezvizCfg?.serverAddress?.hostName ?: "")
                LogUtils.d("getEzvizCfg offlineStatus --> ${ezvizCfg?.offlineStatus}")
                // 连接状态更新
                findViewById<TextView>(ViewIds.connect_state_text).text =
                    getString(if (ezvizCfg?.registerStatus == true) StringRes.com_online else StringRes.com_offline)
                // registerStatus must be exactly true to show online in green; false or a null
                // configuration both show offline in the fail colour.
                findViewById<TextView>(ViewIds.connect_state_text).setTextColor(
                    if (ezvizCfg?.registerStatus == true) resources.getColor(ColorIds.com_green_1acc02) else resources.getColor(
                        ColorIds.com_toast_fail
                    )
                )
            }
            // Cleared after the check, so only the very first delivered value is skipped.
            firstLoad = false
        })
    }

}
