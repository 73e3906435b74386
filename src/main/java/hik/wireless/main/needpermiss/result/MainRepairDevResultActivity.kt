/*
 * Shows the outcome of a device repair and, on success, lets the user add the repaired device.
 * onCreate runs initData to create the AddDeviceViewModel and read the entity and two flags from
 * the intent, then draws the success or failure layout, wires the clicks and starts observing the
 * view model. Tapping next calls addDevice with the entity's serial, code and category name. The
 * view model's result value then drives finishRepair, which may open the add-device success page
 * before closing this screen and calling ActivityStack.finishAll.
 */
package hik.wireless.main.needpermiss.result

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import app.core.AppManager
import com.hikvision.hikwifi.R
import app.stack.ActivityStack
import app.device.viewmodel.AddDeviceViewModel
import app.util.ComUtils
import hik.wireless.main.entity.NeedPermissionEntity

@Route(path = "/main/repair_dev_result_activity")
class MainRepairDevResultActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Parcelable passed under key_repair_dev_bean; its serialNo, code and thirdCategoryName feed
     * addDevice and the success route.
     */
    private var needPermissionEntity: NeedPermissionEntity? = null
    /**
     * Both flags default to false when the extra is absent, so a missing extra shows the failure
     * layout with the offline wording.
     */
    private var repairSuccess = false
    private var repairOnline = false

    private lateinit var mModel: AddDeviceViewModel

    private fun initData() {
        // mModel is lateinit and only assigned here, so observeViewModel and the next-button
        // handler must run after initData or they throw UninitializedPropertyAccessException.
        mModel = ViewModelProvider(this).get(AddDeviceViewModel::class.java)
        needPermissionEntity = intent.getParcelableExtra("key_repair_dev_bean")
        repairSuccess = intent.getBooleanExtra("key_repair_dev_success", false)
        repairOnline = intent.getBooleanExtra("key_repair_dev_online", false)

        val needPermissionBean = needPermissionEntity
        if (needPermissionBean == null) {
            LogUtils.d("mNeedPermissionBean==null==finish")
            // finish() only requests closing; onCreate still goes on to initView,
            // bindClickListeners and observeViewModel, which is why later code null-checks the
            // entity again instead of assuming it.
            finish()
        }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.main_repair_result_next).setOnClickListener(this)
        findViewById<TextView>(R.id.main_repair_result_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.main_repair_result_again).setOnClickListener(this)
    }

    private fun initView() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))

        val titleTxt = findViewById<TextView>(R.id.title_txt)
        titleTxt.text = getString(R.string.com_repair_dev)

        updateResultView()
    }

    private fun updateResultView() {
        if (repairSuccess) {
            // main_repair_result_fail_root is a ConstraintLayout Group, so this one visibility
            // call shows or hides every view the group references.
            findViewById<Group>(R.id.main_repair_result_fail_root).visibility =
                View.GONE
            findViewById<TextView>(R.id.main_repair_result_next).visibility = View.VISIBLE
            findViewById<TextView>(R.id.main_repair_result_status).text =
                getString(R.string.com_success)
            findViewById<View>(R.id.main_repair_result_success).setBackgroundResource(
                R.drawable.com_need_permission_success
            )
            findViewById<TextView>(R.id.main_repair_result_describe).text =
                getString(R.string.com_repair_dev_success_continue_to_use)
        } else {
            findViewById<Group>(R.id.main_repair_result_fail_root).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.main_repair_result_next).visibility = View.GONE
            findViewById<TextView>(R.id.main_repair_result_status).text =
                getString(R.string.com_fail)
            findViewById<View>(R.id.main_repair_result_success).setBackgroundResource(
                R.drawable.com_need_permission_fail
            )
            // Only the failure path tells online from offline: repairOnline picks both the
            // description and the retry button label, while the success texts are the same for
            // either mode.
            if (repairOnline) {
                findViewById<TextView>(R.id.main_repair_result_describe).text =
                    getString(R.string.com_repair_dev_fail_online_describe)
                findViewById<TextView>(R.id.main_repair_result_again).text =
                    getString(R.string.com_operation_online_again)
            } else {
                findViewById<TextView>(R.id.main_repair_result_describe).text =
                    getString(R.string.com_repair_dev_fail_offline_describe)
                findViewById<TextView>(R.id.main_repair_result_again).text =
                    getString(R.string.com_operation_offline_again)
            }
        }
    }

    /**
     * With success true and a non-null entity, this routes to /main/add_dev_success_activity
     * carrying the serial under key_device_serial; with false, that route is skipped. In both
     * cases it then finishes this screen, calls ActivityStack.finishAll and sets the
     * session-expired flag on AppManager to false.
     */
    private fun finishRepair(success: Boolean) {
        if (success) {
            val bean = needPermissionEntity
            if (bean != null) {
                ARouter.getInstance().build("/main/add_dev_success_activity")
                    .withString("key_device_serial", bean.serialNo)
                    .navigation()
            }
        }
        finish()
        ActivityStack.finishAll()
        AppManager.setSessionExpired(false)
    }

    private fun observeViewModel() {
        // Observation is tied to this activity's lifecycle; null and any value other than 1 or -1
        // are ignored, leaving the screen open.
        mModel.getResult().observe(this, { result: Int? ->
            // 1 opens the add-device success page, -1 only closes the repair flow
            if (result != null && result == 1) {
                finishRepair(true)
            } else if (result != null && result == -1) {
                finishRepair(false)
            }
        })
    }

    override fun onClick(v: View?) {
        // Any click that ComUtils.isFastClick() flags is dropped before any branch runs, so it
        // never reaches addDevice or finish.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            R.id.title_left_btn -> finish()
            R.id.main_repair_result_exit -> {
                // Exit closes this screen and calls finishAll but, unlike finishRepair, opens
                // nothing and leaves the AppManager session flag untouched.
                finish()
                ActivityStack.finishAll()
            }
            // Retry only finishes this screen; nothing is passed back.
            R.id.main_repair_result_again -> finish()
            R.id.main_repair_result_next -> {
                val bean = needPermissionEntity
                if (bean != null) {
                    // The outcome is not read here; it comes back through mModel.getResult(),
                    // which observeViewModel watches.
                    mModel.addDevice(bean.serialNo, bean.code, bean.thirdCategoryName)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_repair_dev_result)
        // Pushed onto ActivityStack, the same stack that exit and finishRepair clear with
        // finishAll.
        ActivityStack.pushActivity(this)
        // Order matters: initData must come first because it sets the flags that updateResultView
        // reads and the mModel that observeViewModel uses.
        initData()
        initView()
        bindClickListeners()
        observeViewModel()
    }
}
