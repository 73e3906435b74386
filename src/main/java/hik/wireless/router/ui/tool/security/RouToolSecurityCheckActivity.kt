/*
 * Shows a router check screen with four status icons, a level number and two description texts,
 * all redrawn from a LiveData held by RouToolSecurityCheckModel. onCreate builds the layout and
 * status bar, obtains the model, wires the clicks and starts observing. onResume asks the model to
 * reload, so every return to the screen refreshes the data. Three rows open another screen through
 * ARouter only when the latest status for that row isn't its success code, and the back button
 * closes the activity.
 */
package hik.wireless.router.ui.tool.security

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.SecurityCheck
import kotlinx.android.synthetic.main.rou_activity_tool_security_check.*

@Route(path = "/router/tool_security_activity")
class RouToolSecurityCheckActivity : AppCompatActivity(), View.OnClickListener {

    // Assigned in onCreate before setListener and bindData run, so onResume and onClick always
    // find it set.
    lateinit var mModel: RouToolSecurityCheckModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_security_check)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        // The status bar was made transparent, so the top bar is pushed down by the bar's height
        // to keep it from drawing underneath.
        BarUtils.addMarginTopEqualStatusBarHeight(top_bar_layout)
        // The provider is keyed to this activity, so it returns the same model after a
        // configuration change and the loaded data is kept.
        mModel = ViewModelProvider(this).get(RouToolSecurityCheckModel::class.java)
        setListener()
        bindData()
    }

    override fun onResume() {
        super.onResume()
        mModel.loadSecurityCheck()
    }

    private fun setListener() {
        title_left_btn.setOnClickListener(this)
        login_pwd_check_result_layout.setOnClickListener(this)
        wifi_pwd_anti_cracking_layout.setOnClickListener(this)
        system_anti_attack_layout.setOnClickListener(this)
    }

    private fun bindData() {
        // With the activity as owner, the observer first receives the model's initial empty
        // SecurityCheck and then each posted result. A null at any level leaves a status
        // unmatched, so that icon falls back to warning.
        mModel.getSecurityCheck().observe(this, Observer<SecurityCheck> { result ->
            LogUtils.d("RouToolSecurityCheckActivity bindData result --> $result")
            // Each field has its own success code: authPwdSta 3, wifiPwdSta 2, dnsHijackSta 0 and
            // ddosAttackSta 0. For example, a value of 2 shows the warning icon for the login
            // password but the success icon for WiFi.
            val safeCfg = result?.SafeCheckCfg

            // 设备登录密码安全
            login_pwd_check_result_iv.setImageResource(if (safeCfg?.authPwdSta == 3) ResDrawable.com_icon_success else ResDrawable.com_info_warning)
            // WiFi密码安全
            wifi_pwd_check_result_iv.setImageResource(if (safeCfg?.wifiPwdSta == 2) ResDrawable.com_icon_success else ResDrawable.com_info_warning)
            // 网址劫持状态
            web_check_result_iv.setImageResource(if (safeCfg?.dnsHijackSta == 0) ResDrawable.com_icon_success else ResDrawable.com_info_warning)
            // 系统抗攻击状态
            system_attack_check_result_iv.setImageResource(if (safeCfg?.ddosAttackSta == 0) ResDrawable.com_icon_success else ResDrawable.com_info_warning)

            // 安全等级判断
            val level = safeCfg?.safeCheckLevel
            // The level text is written only when the level is non-null, so a missing level keeps
            // whatever text the view already showed.
            level?.let {
                wifi_security_level_tv.text = it.toString()
            }

            if (result.SafeCheckCfg?.safeCheckLevel.toString() == "") {
                top_security_layout.setBackgroundResource(ResDrawable.com_bg_wifi_green)
                security_des_tv.text = getString(StringRes.com_wifi_security_no_error)
            }

            // 登录密码防破解描述
            pwd_anti_crack_des_tv.text = loginPwdAntiCrackDesc(safeCfg?.authPwdSta ?: 3)
            // WiFi密码防破解描述
            wifi_pwd_anti_cracking_des_tv.text = wifiPwdAntiCrackDesc(safeCfg?.wifiPwdSta ?: 2)
        })
    }

    // Statuses 0, 1 and 2 each get their own text. Any other value gets the well text, including
    // the 3 that bindData passes when the status is missing.
    private fun loginPwdAntiCrackDesc(status: Int): String {
        return when (status) {
            0 -> getString(StringRes.com_com_pwd_anti_crack_err0_desc)
            1 -> getString(StringRes.com_com_pwd_anti_crack_err1_desc)
            2 -> getString(StringRes.com_com_pwd_anti_crack_err2_desc)
            else -> getString(StringRes.com_com_pwd_anti_crack_well_desc)
        }
    }

    // Statuses 0 and 1 get their own texts. Everything else gets the well text, including the 2
    // used as the default for a missing status.
    private fun wifiPwdAntiCrackDesc(status: Int): String {
        return when (status) {
            0 -> getString(StringRes.com_wifi_pwd_anti_cracking_err0_desc)
            1 -> getString(StringRes.com_wifi_pwd_anti_cracking_err1_desc)
            else -> getString(StringRes.com_wifi_pwd_anti_cracking_well_desc)
        }
    }

    // Each row reads the LiveData value at click time rather than a cached copy. The web check row
    // has no listener, so it never reaches this method.
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.login_pwd_check_result_layout -> {
                val result = mModel.getSecurityCheck().value
                val safeCfg = result?.SafeCheckCfg
                // When the value or its config is null, the comparison gives false and the click
                // still navigates. The same holds for the two rows below.
                if (safeCfg?.authPwdSta == 3) return
                ARouter.getInstance().build("/router/tool_admin_psd_activity").navigation()
            }
            ViewIds.wifi_pwd_anti_cracking_layout -> {
                val result = mModel.getSecurityCheck().value
                val safeCfg = result?.SafeCheckCfg
                if (safeCfg?.wifiPwdSta == 2) return
                ARouter.getInstance().build("/router/tool_wifi_cfg_activity").navigation()
            }
            ViewIds.system_anti_attack_layout -> {
                val result = mModel.getSecurityCheck().value
                val safeCfg = result?.SafeCheckCfg
                if (safeCfg?.ddosAttackSta == 0) return
                ARouter.getInstance().build("/router/tool_wireless_firewall_activity").navigation()
            }
        }
    }
}
