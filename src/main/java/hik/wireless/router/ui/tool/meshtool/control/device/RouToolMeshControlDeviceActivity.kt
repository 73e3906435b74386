/*
 * Lets the user pick terminals to add to a user group, pick the group's terminals to detach, or
 * just view them, depending on an integer control type passed in the intent. onCreate builds the
 * adapter, wires the click listeners and subscribes to the view model's live data. onStart then
 * sets the titles for the mode and asks the view model for either all terminals or the group's
 * data. Results come back through the observers, which fill the list, switch between the empty and
 * normal layouts, and close the screen when an add or detach request reports 0. Selection state
 * lives on each bean's isSelect flag.
 */
package hik.wireless.router.ui.tool.meshtool.control.device

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.AppLog
import com.hikvision.hikwifi.R
import hik.wireless.router.terminal.adapter.TerminalAdapter
import app.core.AppManager
import app.util.ComUtils
import app.span.ToastUtil
import hik.wireless.baseapi.bean.FamilyGroupTerminalBean

/**
 * 控制用户管理相关设置
 */
@Route(path = "/router/tool_mesh_controls_device_activity")
class RouToolMeshControlDeviceActivity : AppCompatActivity() {
    /**
     * Mode read from the intent: 1, 2 or 3, as handled in updateLayoutByType and the click
     * listeners; any other value sets no mode-specific titles, requests nothing and makes item and
     * button clicks do nothing.
     */
    private var controlType = 0

    /**
     * Comma-separated device IDs; in the group observer, only devices whose deviceID equals one of
     * these IDs are shown.
     */
    private var userExtra = ""
    /**
     * Count of devices the user already has; it is added to the current selection when enforcing
     * the 20-device cap in mode 1.
     */
    private var devNum = 0
    private val terminalList = ArrayList<FamilyGroupTerminalBean>()
    private lateinit var adapter: TerminalAdapter
    private lateinit var viewModel: RouToolMeshControlDeviceViewModel

    private fun initViews() {
        // When the extras are missing, the screen falls back to add mode, an empty ID list and
        // zero existing devices.
        controlType = intent.getIntExtra("key_control_type_dev", 1)
        userExtra = intent.getStringExtra("key_control_user_id") ?: ""
        devNum = intent.getIntExtra("key_control_user_num", 0)
        AppLog.debug(
            "onCreate OperaValue --> " + controlType + " ,familyId : "
                    + AppManager.getWifiChannel()
                    + " , UserExtra: " + userExtra
                    + ", mGetDevNum : " + devNum
        )

        // The adapter starts empty and is given the mode; it must exist before setListeners and
        // observeViewModel, because both use it.
        adapter = TerminalAdapter(
            R.layout.rou_item_group_device,
            ArrayList<FamilyGroupTerminalBean>(), controlType
        )
        val recyclerview: RecyclerView = findViewById(R.id.device_recycler_view)
        recyclerview.setLayoutManager(LinearLayoutManager(this))
        recyclerview.setAdapter(adapter)
    }

    private fun collectSelectedTerminals(): ArrayList<FamilyGroupTerminalBean> {
        val selectedList = ArrayList<FamilyGroupTerminalBean>()
        // Reads the selection flags from the view model's latest terminal list rather than from
        // adapter.data, as the detach path does; returns an empty list when no value has been
        // posted yet.
        viewModel.getTerminalList().getValue()?.forEach { item ->
            if (item.isSelect) {
                selectedList.add(item)
            }
        }
        return selectedList
    }

    private fun updateLayoutByType() {
        when (controlType) {
            // add devices to the user
            1 -> {
                (findViewById<View>(R.id.title_txt) as TextView).setText(R.string.com_select_device)
                (findViewById<View>(R.id.complete_btn) as TextView).setText(R.string.com_add)
                (findViewById<View>(R.id.hint_text) as TextView).setText(R.string.com_select_device_hint)
                // Add mode loads every terminal; the result arrives through the getTerminalList
                // observer, which also chooses between the empty and normal layouts.
                viewModel.requestAllTerminals()
            }
            // detach devices from the user
            2 -> {
                // Detach and view modes show the normal layout at once and load the group, whose
                // devices are then filtered by userExtra in the getMeshUserGroup observer.
                findViewById<RelativeLayout>(R.id.content_empty_layout).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.content_normal_layout).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.title_txt) as TextView).setText(R.string.com_detach_device)
                (findViewById<View>(R.id.complete_btn) as TextView).setText(R.string.com_detach)
                (findViewById<View>(R.id.hint_text) as TextView).setText(R.string.com_del_device_hint)
                viewModel.requestUserGroupData()
            }
            // only view the user's devices
            3 -> {
                findViewById<RelativeLayout>(R.id.content_empty_layout).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.content_normal_layout).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.title_txt) as TextView).setText(R.string.com_view_more_device)
                (findViewById<View>(R.id.complete_btn) as TextView).setVisibility(View.GONE)
                (findViewById<View>(R.id.hint_text) as TextView).setText(R.string.com_view_device_hint)
                viewModel.requestUserGroupData()
            }
        }
    }

    private fun observeViewModel() {
        // A result of 0 from either the detach or the create request closes the screen; null or
        // any other code leaves it open.
        viewModel.getDelDevResult().observe(this) { result ->
            if (result != null && result == 0) {
                finish()
            }
        }
        viewModel.getCreateUserResult().observe(this) { result ->
            if (result != null && result == 0) {
                finish()
            }
        }
        viewModel.getMeshUserGroup().observe(this) { obj ->
            findViewById<RelativeLayout>(R.id.content_empty_layout).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.content_normal_layout).setVisibility(View.VISIBLE)
            (findViewById<View>(R.id.complete_btn) as TextView).setVisibility(if (controlType == 3) View.GONE else View.VISIBLE)
            // The list is rebuilt from scratch on every emission, so repeated loads do not
            // duplicate rows; onStart requests again each time the screen returns.
            terminalList.clear()
            obj?.userGroupCfg?.deviceList?.let { deviceList ->
                if (!CollectionUtils.isEmpty(deviceList)) {
                    // Every device is compared with every ID. For example, userExtra "3,7" and
                    // devices 3, 5 and 7 give rows for 3 and 7. Empty pieces, as in "3,,7", are
                    // skipped, while a non-numeric piece makes toInt throw.
                    for (deviceInfo in deviceList) {
                        AppLog.debug("getMeshUserGroupObj mUserExtra : $userExtra")
                        userExtra?.let { extra ->
                            extra.split(",").takeIf { !CollectionUtils.isEmpty(it) }?.let { ids ->
                                for (userId in ids) {
                                    if (!TextUtils.isEmpty(userId)) {
                                        if (deviceInfo.deviceID == userId.toInt()) {
                                            val bean = FamilyGroupTerminalBean(deviceInfo)
                                            terminalList.add(bean)
                                        }
                                    }
                                }
                            }
                        }
                        // This runs once per device inside the loop, so the rows shown are the
                        // list as it stands after the last device has been checked.
                        adapter.setList(terminalList)
                    }
                }
            }
        }
        viewModel.getTerminalList().observe(this) { list ->
            if (CollectionUtils.isEmpty(list)) {
                AppLog.debug("getAllTerminalListResult deviceInfoBeanList is empty")
                adapter.setList(ArrayList<FamilyGroupTerminalBean>())
                findViewById<RelativeLayout>(R.id.content_normal_layout).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.content_empty_layout).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.complete_btn) as TextView).setVisibility(View.GONE)
                return@observe
            }
            (findViewById<View>(R.id.complete_btn) as TextView).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.content_empty_layout).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.content_normal_layout).setVisibility(View.VISIBLE)
            adapter.setList(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_tool_mesh_control_device)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is made transparent above, so the title bar is pushed down by the status
        // bar height to avoid sitting under it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<View>(R.id.title_layout))

        (findViewById<View>(R.id.title_txt) as TextView).setText(R.string.com_select_device)

        // Must be assigned before observeViewModel and before onStart's requests, since both
        // dereference this lateinit field.
        viewModel = ViewModelProvider(this).get(RouToolMeshControlDeviceViewModel::class.java)
        initViews()
        setListeners()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the titles are reapplied and the data is requested again each
        // time the screen becomes visible.
        updateLayoutByType()
    }

    private fun setListeners() {
        findViewById<View>(R.id.title_left_btn).setOnClickListener { finish() }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (controlType) {
                    1 -> {
                        // Toggles the tapped row first and then counts the selections. For
                        // example, with devNum 18, a tap that brings the selection to 3 gives 18 +
                        // 3 = 21 > 20, so a toast appears and the same row is toggled back.
                        val checked = adapter.getItem(position).isSelect
                        adapter.data[position].isSelect = !checked
                        adapter.notifyItemChanged(position)

                        // 获取选中的数量以检查是否超过最大限制
                        var selectedCount = 0
                        viewModel.getTerminalList().getValue()?.forEach { t ->
                            if (t.isSelect) {
                                selectedCount++
                            }
                        }
                        AppLog.debug("refreshSelectNum selectNum2 : " + selectedCount + ", mGetDevNum-->" + devNum)
                        if (devNum + selectedCount > 20) {
                            ToastUtil.showFailRes(R.string.com_set_maximum_20_user)
                            val prevChecked = adapter.getItem(position).isSelect
                            adapter.data[position].isSelect = !prevChecked
                            adapter.notifyItemChanged(position)
                        }
                    }
                    2 -> {
                        // Detach mode toggles with no limit; view mode (3) has no branch, so taps
                        // do nothing.
                        val checked = adapter.getItem(position).isSelect
                        adapter.data[position].isSelect = !checked
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        })

        findViewById<View>(R.id.complete_btn).setOnClickListener {
            // Drops taps that ComUtils.isFastClick flags, before any selection is checked.
            if (ComUtils.isFastClick()) {
                return@setOnClickListener
            }
            when (controlType) {
                1 -> {
                    val selectedList = collectSelectedTerminals()
                    if (CollectionUtils.isEmpty(selectedList)) {
                        ToastUtil.showFailRes(R.string.com_select_device_first)
                        return@setOnClickListener
                    }
                    // Sends AppManager's wifi channel value together with the chosen terminals;
                    // success is reported through getCreateUserResult, whose observer finishes on
                    // 0.
                    viewModel.createUserGroup(AppManager.getWifiChannel(), selectedList)
                }
                2 -> {
                    // Detach mode reads the selection straight from adapter.data, which holds the
                    // group devices set by the getMeshUserGroup observer.
                    val selectedDeviceList = ArrayList<FamilyGroupTerminalBean>()
                    for (item in adapter.data) {
                        if (item.isSelect) {
                            selectedDeviceList.add(item)
                        }
                    }
                    if (CollectionUtils.isEmpty(selectedDeviceList)) {
                        ToastUtil.showFailRes(R.string.com_select_device_first)
                        return@setOnClickListener
                    }
                    // Success arrives through getDelDevResult, whose observer closes the screen on
                    // 0; mode 3 never reaches here because its button is hidden.
                    viewModel.removeDevicesFromUserGroup(
                        AppManager.getWifiChannel(),
                        selectedDeviceList
                    )
                }
            }
        }
    }
}
