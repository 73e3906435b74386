/*
 * Confirms the request to delete app data and sends it through LogoutViewModel. onCreate gets the
 * view model before initViews, setListeners and subscribeUI, because the dialog listener and the
 * observer both use it. Tapping OK opens a ConfirmDialog, whose OK button dismisses it and calls
 * logout. When the view model's action LiveData emits 1, the app routes to the device list. The
 * tail of the explanatory text is turned into a tappable span that opens the phone dialer.
 */
package hik.wireless.main.applylogout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils

import com.hikvision.hikwifi.R
import account.logout.LogoutViewModel
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.util.AppLog
import app.util.ComUtils
import app.span.ClickListenerSpan

@Route(path = "/main/confirm_apply_logout_activity")
class MainConfirmApplyLogoutActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mModel: LogoutViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_confirm_apply_logout)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // 添加 margin
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).text = getString(R.string.com_apply_delete_app_data)
        mModel = ViewModelProvider(this).get(LogoutViewModel::class.java)
        initViews()
        setListeners()
        subscribeUI()
    }

    /** 监听 **/

    private fun setListeners() {
        findViewById<TextView>(R.id.ok_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.quit_btn).setOnClickListener(this)
    }

    /**
     * Rebuilds the text already in the layout as a SpannableString so its last 12 characters
     * become a blue clickable span; for a 40-character text that is the range 28 to 40.
     * LinkMovementMethod is needed for the span to receive taps, and the transparent highlight
     * colour hides the tap highlight.
     */
    private fun initViews() {
        // 设置 apply log out text span
        val tvApply = findViewById<TextView>(R.id.appLy_log_out_text1)
        val tvApplySpanString = tvApply.text.toString()
        val applySpanString = SpannableString(tvApplySpanString)
        val phoneClick = View.OnClickListener {
            callPhone("000-000-0000")
        }
        ClickListenerSpan(phoneClick).also {
            ComUtils.applySpans(
                applySpanString,
                applySpanString.length - 12, applySpanString.length, R.color.com_base_blue, it
            )
        }
        findViewById<TextView>(R.id.appLy_log_out_text1).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.appLy_log_out_text1).highlightColor = ColorUtils.getColor(R.color.com_trans)
        findViewById<TextView>(R.id.appLy_log_out_text1).text = applySpanString
    }

    /**
     * 拨打电话
     */
    private fun callPhone(phoneNum: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    override fun onClick(view: View?) {
        if (ComUtils.isFastClick())
            return
        val viewId = view?.id
        when (viewId) {
            R.id.ok_btn -> showLogoutDialog()
            R.id.title_left_btn, R.id.quit_btn -> finish()
        }
    }

    /** show logout dialog **/

    private fun showLogoutDialog() {
        val confirmDialog = ConfirmDialog(this).apply {
            setHintText(R.string.com_confirm_apply_logout_account)
            setOkText(R.string.com_confirm)
            setOkTextColor(R.color.com_base_red)
            setOkListener(okListener)
        }
        confirmDialog.show()
    }

    /**
     * Closes the dialog first, then starts the logout; the result arrives later through the action
     * LiveData watched in subscribeUI.
     */
    private val okListener = object : OkListener {
        override fun onOk(dlg: DialogBase) {
            AppLog.debug("logout ComBottomDlg onOk -->")
            dlg.dismiss()
            mModel.logout()
        }
    }

    /** Observe UI **/

    private fun subscribeUI() {
        mModel.action.observe(this, ActionObserver)
    }

    /**
     * Holds no state, so one shared instance can serve every observe call; only the value 1
     * triggers navigation, and null or any other value is ignored.
     */
    object ActionObserver : Observer<Int> {
        override fun onChanged(action: Int?) {
            if (action == 1) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }
        }

    }
}
