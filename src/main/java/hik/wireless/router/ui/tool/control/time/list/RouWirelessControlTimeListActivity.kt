/*
 * Shows the wireless-control internet time-limit periods, backed by
 * RouWirelessControlTimeListViewModel. onCreate builds the list and its adapter, wires the click
 * and switch listeners, then observes three LiveData streams. onResume asks the ViewModel to
 * reload, so every return to the screen refreshes the data. The time-list observer fills the
 * adapter and switches between the list and the empty layout, and it dims and disables the add
 * button once three periods exist. Tapping a row opens the shared editor screen in edit mode; the
 * add button opens it in create mode.
 */
package hik.wireless.router.ui.tool.control.time.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.module.router.ui.adapter.RouTimeRangeAdapter
import app.util.ComUtils

import hik.wireless.baseapi.bean.RouTimeRangeBean

/**
 * Other screens reach this activity through this ARouter path string.
 */
@Route(path = "/router/tool_wireless_control_time_list_activity")
class RouWirelessControlTimeListActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var viewModel: RouWirelessControlTimeListViewModel
    /**
     * Assigned in initViews, which onCreate runs before setListeners registers the item click
     * listener on it.
     */
    private lateinit var adapter: RouTimeRangeAdapter

    /**
     * isEmpty true shows only the empty layout and hides the list, tips text and switch row; false
     * does the reverse. For example, three periods give updateViews(false, false): the list is
     * shown and the add button is disabled at half opacity.
     */
    private fun updateViews(isEmpty: Boolean, enableAdd: Boolean) {
        val timeRv = findViewById<RecyclerView>(ViewIds.time_recycler_view)
        timeRv.visibility = if (isEmpty) View.GONE else View.VISIBLE

        val emptyTipsTv = findViewById<TextView>(ViewIds.internet_time_empty_tips)
        emptyTipsTv.visibility = if (isEmpty) View.GONE else View.VISIBLE

        val emptyLayout = findViewById<ConstraintLayout>(ViewIds.empty_layout)
        emptyLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE

        val switchLayout = findViewById<LinearLayout>(ViewIds.control_switch_layout)
        switchLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE

        if (enableAdd) {
            findViewById<TextView>(ViewIds.new_time_period_btn).alpha = 1f
            findViewById<TextView>(ViewIds.new_time_period_btn).isEnabled = true
        } else {
            findViewById<TextView>(ViewIds.new_time_period_btn).alpha = 0.5f
            findViewById<TextView>(ViewIds.new_time_period_btn).isEnabled = false
        }
    }

    override fun onClick(view: View?) {
        // Rapid repeat taps are dropped before dispatch. A null view gives a null id, which
        // matches no branch.
        if (ComUtils.isFastClick()) {
            return
        }

        val viewId = view?.id
        when (viewId) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.new_time_period_btn -> {
                openNewTimePeriod()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_wireless_control_time_list)

        // The order below matters: initViews creates the adapter that setListeners uses, and
        // subscribeUi may fill it right away.
        viewModel = ViewModelProvider(this).get(RouWirelessControlTimeListViewModel::class.java)
        initViews()
        setListeners()
        subscribeUi()
    }

    private fun openNewTimePeriod() {
        // When the adapter holds exactly three periods, this shows a toast instead of navigating.
        // updateViews already disables the button at that count.
        if (adapter.data.size == 3) {
            ToastUtil.showFailRes(StringRes.com_3_time_periods_can_created)
        } else {
            // key_is_edit_time false opens the editor for a new period.
            ARouter.getInstance().build("/router/tool_wireless_control_time_activity")
                    .withBoolean("key_is_edit_time", false)
                    .navigation()
        }
    }

    private fun setListeners() {
        with(findViewById<ImageView>(ViewIds.title_left_btn)) { setOnClickListener(this@RouWirelessControlTimeListActivity) }
        with(findViewById<TextView>(ViewIds.new_time_period_btn)) { setOnClickListener(this@RouWirelessControlTimeListActivity) }
        with(findViewById<Switch>(ViewIds.control_switch)) {
            setOnCheckedChangeListener { _, isChecked ->
                //只处理用户手动操作触发的回调
                if (findViewById<Switch>(ViewIds.control_switch).isPressed) {
                    LogUtils.d("control switch isChecked --> $isChecked")
                    viewModel.setControlEnabled(isChecked)
                }
            }
        }
        with(adapter) {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The qualified this is needed because the listener's adapter parameter
                    // shadows the field.
                    val timeRange = this@RouWirelessControlTimeListActivity.adapter.getItem(position)
                    // The chosen range is stored in AppManager for the editor, which opens with
                    // key_is_edit_time true.
                    AppManager.setTimeRange(timeRange)
                    ARouter.getInstance().build("/router/tool_wireless_control_time_activity")
                            .withBoolean("key_is_edit_time", true)
                            .navigation()
                }
            })
        }
    }

    private fun subscribeUi() {
        with(viewModel) {
            action.observe(this@RouWirelessControlTimeListActivity, object : Observer<Int> {
                override fun onChanged(actionType: Int?) {
                    // Only action code 1 is handled; it forces the empty layout. Any other value
                    // is ignored.
                    if (actionType == 1) {
                        showEmptyState()
                    }
                }
            })

            observeEnabled.observe(this@RouWirelessControlTimeListActivity, object : Observer<Boolean?> {
                override fun onChanged(isEnable: Boolean?) {
                    // A null value leaves the switch as it is.
                    isEnable?.let {
                        findViewById<Switch>(ViewIds.control_switch).isChecked = it
                    }
                }
            })

            observeTimeList.observe(this@RouWirelessControlTimeListActivity, object : Observer<List<RouTimeRangeBean>> {
                override fun onChanged(list: List<RouTimeRangeBean>?) {
                    // A null or empty list shows the empty layout and keeps the add button
                    // enabled.
                    if (list == null || CollectionUtils.isEmpty(list)) {
                        updateViews(true, true)
                    } else {
                        LogUtils.d("subscribeUi getTerminalCtrlTimeList list size --> ${list.size}")
                        adapter.setList(list)

                        // For example, two periods give updateViews(false, true): the list is
                        // visible and adding is still allowed.
                        updateViews(list.isEmpty(), list.size < 3)
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here brings in changes saved in the editor screen after returning to this one.
        viewModel.loadControlDetail()
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is transparent, so the title bar gets a top margin equal to the status
        // bar height to sit below it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_internet_time_limit)

        //初始化RecyclerView
        val rv = findViewById<RecyclerView>(ViewIds.time_recycler_view)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Starts empty; the time-list observer fills it through setList.
        adapter = RouTimeRangeAdapter(LayoutRes2.rou_item_wireless_control_time_layout, mutableListOf())
        rv.adapter = adapter
    }

    /**
     * Hides the same views as updateViews(true, …) but leaves the add button's state unchanged.
     */
    private fun showEmptyState() {
        findViewById<RecyclerView>(ViewIds.time_recycler_view).visibility = View.GONE

        findViewById<ConstraintLayout>(ViewIds.empty_layout).visibility = View.VISIBLE

        findViewById<LinearLayout>(ViewIds.control_switch_layout).visibility = View.GONE

        findViewById<TextView>(ViewIds.internet_time_empty_tips).visibility = View.GONE
    }
}
