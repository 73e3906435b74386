/*
 * Shows the signed-in account's phone number and password state, and routes to the password,
 * account-cancellation and logout flows. onCreate binds the layout, creates the view model, and
 * attaches the click listeners and the action observer. onStart reloads the stored phone number,
 * and onResume asks the view model to check for a password. The observer writes the password label
 * from action codes 2 and 3, and the click handler later reads that label text back to choose
 * which password screen to open. Action code 1 opens the device list.
 */
package hik.wireless.main.userinfo

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils

import app.core.AppManager
import com.hikvision.hikwifi.R
import app.account.viewmodel.AccountViewModel as UserInfoViewModel
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.util.AppLog
import app.util.ComUtils

import kotlinx.android.synthetic.main.main_activity_user_info.*

@Route(path = "/main/user_info_activity")
class MainUserInfoActivity : AppCompatActivity(), View.OnClickListener {

    // Assigned in onCreate, before onResume, the click handlers or the logout dialog can reach it.
    private lateinit var mModel: UserInfoViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_user_info)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar was made transparent over the content, so the title bar is pushed down by
        // the status bar height to stay visible.
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        title_txt.setText(R.string.com_user_info)
        mModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        setListeners()
        observeAction()
    }

    public override fun onResume() {
        super.onResume()
        // Runs on every resume, so the password label is refreshed when the user comes back from
        // the password screens opened here.
        mModel.checkHasPassword()
    }

    public override fun onStart() {
        super.onStart()
        // Read on every start rather than once in onCreate, so the number shown matches the stored
        // value each time the screen becomes visible.
        tel_phone_text.text = SPUtils.getInstance().getString("key_phone_num")
    }

    fun setListeners() {
        modify_pwd_layout.setOnClickListener(this)
        apply_log_off_layout.setOnClickListener(this)
        logout_text.setOnClickListener(this)
        title_left_btn.setOnClickListener(this)
    }

    fun navigateToApplyLogout() {
        ARouter.getInstance().build("/main/apply_logout_activity").navigation()
    }

    fun navigateToPwdSettings() {
        // The branch is chosen by comparing the label against the same string resources that
        // observeAction writes, so both places must use identical resources; if the label matches
        // neither, no screen opens.
        val modifyPwd = modify_pwd_info_text.text
        if (modifyPwd == getString(R.string.com_modify_pwd)) { //修改密码
            AppManager.setLocalMode(true)
            ARouter.getInstance().build("/main/mobile_phone_activity")
                    .withString("phone", SPUtils.getInstance().getString("key_phone_num"))
                    .withString("key_title_tag", getString(R.string.com_verify_account_number))
                    .withBoolean("KEY_RESET_PASSWORD", true)
                    .navigation()

        } else if (modifyPwd == getString(R.string.com_not_set_pwd)) { //没有密码  设置密码
            ARouter.getInstance().build("/main/new_pwd_activity")
                    .withBoolean("isFormPersonal", true)
                    .withBoolean("KEY_RESET_PASSWORD", true)
                    .navigation()
        }
    }

    override fun onClick(v: View?) {
        // Repeated clicks that ComUtils.isFastClick reports are dropped before any routing.
        if (ComUtils.isFastClick()) return

        when (v?.id) {
            R.id.modify_pwd_layout -> {
                //是否有密码 navigateTo
                navigateToPwdSettings()
            }
            R.id.apply_log_off_layout -> {
                //注销账户结算 申请注销
                navigateToApplyLogout()
            }
            R.id.logout_text -> {
                showLogoutDialog()
            }
            R.id.title_left_btn -> finish()
        }
    }

    fun observeAction() {
        // The observer is bound to this activity's lifecycle, so codes are delivered only while it
        // is active; codes other than 1, 2 and 3 are ignored.
        mModel.getAction().observe(this, Observer {
            when (it) {
                1 -> {
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                }
                2 -> {
                    //有密码
                    modify_pwd_info_text.setText(R.string.com_modify_pwd)
                }
                3 -> {
                    //没密码
                    modify_pwd_info_text.setText(R.string.com_not_set_pwd)
                }
            }
        })
    }


    fun showLogoutDialog() {
        val dlg = ConfirmDialog(this)
        //退出登录
        dlg.setHintText(R.string.com_confirm_logout_account)
        dlg.setOkText(R.string.com_confirm)
        dlg.setOkTextColor(R.color.com_base_red)
        dlg.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                AppLog.debug("logout ComBottomDlg onOk -->")
                // The dialog is dismissed before logout2 is called, so it closes whatever the
                // logout call does next.
                dlg.dismiss()
                mModel.logout2()
            }
        })
        dlg.show()
    }
}
