/*
 * Shows which Wi-Fi band the device assistant reports and lets the user move it off 5G after a
 * confirmation dialog. onCreate sets the layout, then initView wires the clicks, gets the
 * ViewModel and starts the load, and only then does observeData subscribe. That order matters
 * because observeData reads the lateinit mModel, which initView assigns. A loaded conntype and a
 * successful save both end in showCurrentMode, which sets the description text and whether the
 * start button can be used.
 */
package hik.wireless.router.ui.tool.meshtool.assistant

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import app.dialog2.ConfirmDialog
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.AppLog

@Route(path = "/router/tool_mesh_assistant_activity")
class RouToolMeshAssistActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mModel: RouToolMeshAssistModel

    private fun observeData() {
        mModel.assistantInfo.observe(this, Observer {
            // it?.let skips null, which the model can post when the device answers with code 0 but
            // no data.
            it?.let { assistantCfg ->
                showCurrentMode(assistantCfg.conntype)
                AppLog.debug(" get connect type  = ${assistantCfg.conntype}")
            }
        })
        // 1 means the config was saved; the page then shows the 2.4G mode
        mModel.action.observe(this, Observer {
            // action starts at -1, so the first delivery is ignored. Because the ViewModel
            // survives recreation, a stored 1 is delivered again to the new observer.
            if (it != null && it == 1) {
                showCurrentMode(1)
            }
        })

    }

    private fun initView() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ImageView>(ViewIds.top_logo_img))
        findViewById<TextView>(ViewIds.start_btn).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        // The provider is scoped to this activity, so the same model is returned after a rotation,
        // yet loadAssistantCfg still runs again on every onCreate.
        mModel = ViewModelProvider(this@RouToolMeshAssistActivity).get(RouToolMeshAssistModel::class.java)
        mModel.loadAssistantCfg()
    }

    // connectType: 1 = 2.4G, 2 = 5G
    private fun showCurrentMode(connectType: Int) {
        // On 2.4G the start button is disabled and dimmed to 0.6, and on 5G it is enabled at full
        // alpha, so a switch can only start from 5G. Any other value clears the text and leaves
        // the button as it was.
        val curWifiBand = when (connectType) {
            1 -> {
                findViewById<TextView>(ViewIds.start_btn).isEnabled = false
                findViewById<TextView>(ViewIds.start_btn).alpha = 0.6f
                getString(StringRes.com_dev_assistant_desp, "2.4G")
            }
            2 -> {
                findViewById<TextView>(ViewIds.start_btn).isEnabled = true
                findViewById<TextView>(ViewIds.start_btn).alpha = 1.0f
                getString(StringRes.com_dev_assistant_desp, "5G")
            }
            else -> ""
        }
        findViewById<TextView>(ViewIds.assistant_cur_mod_text).text = curWifiBand
    }

    private fun showSaveDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setHintText(StringRes.com_tips_save_restart_wifi_notice)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // The dialog closes right after the call even if the save returns at once because
                // there is no network.
                mModel.saveAssistantCfg()
                dlg.dismiss()
            }
        })
        dialog.show()

    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            ViewIds.start_btn -> {
                showSaveDialog()
            }
            ViewIds.title_left_btn -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_intelligent_assist)
        initView()
        observeData()
    }
}
