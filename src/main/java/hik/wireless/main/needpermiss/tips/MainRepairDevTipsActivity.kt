/*
 * Explains how to repair a device in online or offline mode and makes the user confirm the
 * instructions before moving on. initData reads the entity and the online flag. initView fills in
 * the mode-specific texts and icons and starts with the next button disabled. onClick toggles the
 * confirmation and handles navigation. Pressing next, once it is enabled, checks
 * AppManager.isNetWired() and then routes to the repair loading screen with the same entity and
 * flag, under the same extra keys this screen read.
 */
package hik.wireless.main.needpermiss.tips

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import app.core.AppManager
import com.hikvision.hikwifi.R
import app.stack.ActivityStack
import app.util.ComUtils
import app.span.ToastUtil
import hik.wireless.main.entity.NeedPermissionEntity

@Route(path = "/main/repair_dev_tips_activity")
class MainRepairDevTipsActivity : AppCompatActivity(), View.OnClickListener {

    private var needPermissionEntity: NeedPermissionEntity? = null
    /**
     * Defaults to false, so a missing extra shows the offline tips.
     */
    private var repairOnline = false

    private fun initData() {
        needPermissionEntity = intent.getParcelableExtra("key_repair_dev_bean")
        repairOnline = intent.getBooleanExtra("key_repair_dev_online", false)

        val needPermissionBean = needPermissionEntity
        if (needPermissionBean == null) {
            LogUtils.d("mNeedPermissionBean==null==finish")
            // finish() only requests closing; the rest of onCreate still runs afterwards.
            finish()
        }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.main_repair_tips_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.main_repair_tips_select).setOnClickListener(this)
        findViewById<TextView>(R.id.main_repair_tips_confirm).setOnClickListener(this)
    }

    private fun initView() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))

        val titleTxt = findViewById<TextView>(R.id.title_txt)
        titleTxt.text = getString(R.string.com_repair_dev)

        // Starts from a known state, with the box unchecked and next disabled, which the toggle in
        // onClick then flips together.
        findViewById<TextView>(R.id.main_repair_tips_next).isEnabled = false
        findViewById<ImageView>(R.id.main_repair_tips_select).isSelected = false
        // These are declared without values; Kotlin's definite-assignment check requires both
        // branches below to set all six before they are used.
        val describe: String
        val wayDes1: String
        val wayDes2: String
        val wayResLeft1: Int
        val wayResLeft2: Int
        val confirm: String
        // A false repairOnline picks the offline strings and drawables and a true one picks the
        // online set; the same six views are filled either way.
        if (!repairOnline) {
            describe = getString(R.string.com_repair_dev_offline_tips)
            wayDes1 = getString(R.string.com_repair_dev_offline_way_describe_1)
            wayDes2 = getString(R.string.com_repair_dev_offline_way_describe_2)
            wayResLeft1 = R.drawable.main_repair_dev_offline_1
            wayResLeft2 = R.drawable.main_repair_dev_offline_2
            confirm = getString(R.string.com_offline_confirm)
        } else {
            describe = getString(R.string.com_repair_dev_online_tips)
            wayDes1 = getString(R.string.com_repair_dev_online_way_describe_1)
            wayDes2 = getString(R.string.com_repair_dev_online_way_describe_2)
            wayResLeft1 = R.drawable.main_repair_dev_online_1
            wayResLeft2 = R.drawable.main_repair_dev_online_2
            confirm = getString(R.string.com_online_confirm)
        }
        findViewById<TextView>(R.id.main_repair_tips_describe).text = describe
        findViewById<TextView>(R.id.main_repair_tips_way_des_1).text = wayDes1
        findViewById<TextView>(R.id.main_repair_tips_way_des_2).text = wayDes2
        findViewById<View>(R.id.main_repair_tips_way_icon_1).setBackgroundResource(wayResLeft1)
        findViewById<View>(R.id.main_repair_tips_way_icon_2).setBackgroundResource(wayResLeft2)
        findViewById<TextView>(R.id.main_repair_tips_confirm).text = confirm
    }

    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            R.id.title_left_btn -> finish()
            // The check icon and the confirm text share one toggle, so tapping either has the same
            // effect.
            R.id.main_repair_tips_select, R.id.main_repair_tips_confirm -> {
                // The next button is only usable once the user has confirmed the tips
                val selected = findViewById<ImageView>(R.id.main_repair_tips_select).isSelected.not()
                findViewById<ImageView>(R.id.main_repair_tips_select).isSelected = selected
                findViewById<TextView>(R.id.main_repair_tips_next).isEnabled = selected
                findViewById<TextView>(R.id.main_repair_tips_next).isSelected = selected
            }
            R.id.main_repair_tips_next -> {
                // When isNetWired() returns false, a failure toast appears and nothing is routed.
                if (!AppManager.isNetWired()) {
                    ToastUtil.showFailRes(R.string.com_operation_only_in_mobile_net)
                    return
                }
                // Forwards the entity and the flag under the keys this screen read, so the loading
                // screen gets the same inputs; this screen does not finish and stays beneath it.
                ARouter.getInstance().build("/main/repair_dev_loading_activity")
                    .withParcelable("key_repair_dev_bean", needPermissionEntity)
                    .withBoolean("key_repair_dev_online", repairOnline)
                    .navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_repair_dev_tips)
        // Pushed onto ActivityStack, the stack that the result screen clears with finishAll.
        ActivityStack.pushActivity(this)
        initData()
        initView()
        bindClickListeners()
    }
}
