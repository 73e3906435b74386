/*
 * Shows the website filter list from the first parent-control configuration, lets the user switch
 * URL filtering on or off, add entries up to 16, and delete entries one at a time or by
 * multi-selection. Data flows from the view model's control-config LiveData into the adapter in
 * observeData, and every refresh ends by leaving selection mode through applyListState and
 * setEditMode. Selection state lives on the beans themselves as isCanSelectStatus and isSelect,
 * and is copied into selectList for the counter and the delete button. Both delete paths build the
 * list of entries to keep in urlList and, once the user confirms, pass it to
 * updateInternetUrlList.
 */
package hik.wireless.router.ui.tool.control.website.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.core.router.terminal.adapter.WebSiteAdapter
import app.dialog2.ConfirmDialog
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import hik.wireless.baseapi.entity.TermParentControlCfg.TermParentControlCfgListBean.TermParentControlCfgBean

/**
 * 网址控制
 */

@Route(path = "/router/tool_wireless_website_list_activity")
class RouToolWebsiteListActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Supplies the control-config LiveData and carries out the switch toggle and list updates.
     */
    private lateinit var viewModel: RouToolWebsiteListViewModel
    private lateinit var adapter: WebSiteAdapter
    /**
     * Beans currently selected for deletion, rebuilt from the beans' isSelect flags by setEditMode
     * and collectSelected. It is created in initViewModel so it exists before any observer
     * callback reaches setEditMode.
     */
    private lateinit var selectList: MutableList<TermParentControlCfgBean.InternetURLListBean>

    /**
     * Reusable buffer holding the entries that remain after a pending delete. The confirm dialog
     * holds this same list and sends it only when OK is pressed.
     */
    private val urlList: MutableList<TermParentControlCfgBean.InternetURLListBean> = mutableListOf()

    /**
     * The order matters: initViews creates the lateinit adapter that setListeners and observeData
     * then use, so moving either call above initViews would throw on first access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_website_list)
        initViewModel()
        initViews()
        setListeners()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // The config is fetched again on every resume, so returning from the create screen shows
        // the new entry without any extra callback.
        viewModel.requestControlInfo()
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_web_site_limit)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ViewIds.title_layout))
        // The selection buttons sit in the title bar area, so they get the same status-bar margin
        // as the title layout.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ViewIds.binding_delect_select))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ViewIds.binding_select_all))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ViewIds.binding_select_cancle))
        val recyclerView: RecyclerView = findViewById(ViewIds.web_site_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Starts empty and is filled only by observeData once the config arrives.
        adapter = WebSiteAdapter(LayoutRes2.rou_item_web_site_layout, arrayListOf())
        recyclerView.adapter = adapter

        // The delete icon starts disabled until at least one entry is selected.
        setDeleteEnabled(false)
    }

    private fun createWebsite() {
        when {
            // At most 16 entries are allowed, so with 16 already present the user gets a toast
            // instead of the create screen.
            adapter.data.size == 16 -> ToastUtil.showFailRes(
                StringRes.com_16_web_periods_can_created
            )
            else -> ARouter.getInstance()
                .build("/router/tool_wireless_create_website_list_activity")
                .withInt(
                    "key_web_limit_num", 16 - adapter.data.size
                )
                .navigation()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RouToolWebsiteListViewModel::class.java)
        selectList = ArrayList()
    }

    /**
     * Disabled means it is not clickable and is drawn at half alpha, so the user can see it is
     * inactive.
     */
    private fun setDeleteEnabled(enabled: Boolean) {
        val binding_delete_iv = findViewById<ImageView>(ViewIds.binding_delete_iv)
        when (enabled) {
            true -> {
                binding_delete_iv.alpha = 1f
                binding_delete_iv.isEnabled = true
            }
            false -> {
                binding_delete_iv.isEnabled = false
                binding_delete_iv.alpha = 0.5f
            }
        }
    }

    /**
     * A true second argument hides the list, the select button, the switch row and the tips, and
     * shows the empty layout instead. A true first argument also unchecks the switch and clears
     * the adapter. Every call ends in setEditMode(2), so a refresh always leaves selection mode.
     */
    private fun applyListState(disableInternetTimeControlLayout: Boolean, showListLayout: Boolean) {
        if (disableInternetTimeControlLayout) {
            val internetTimeControlSwitch = findViewById<Switch>(ViewIds.internet_time_control_switch)
            internetTimeControlSwitch.isChecked = false
            adapter.setList(arrayListOf())
        }
        findViewById<RecyclerView>(ViewIds.web_site_recycler_view).visibility =
            if (showListLayout) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.empty_layout).visibility =
            if (showListLayout) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.binding_delect_select).visibility =
            if (showListLayout) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(ViewIds.internet_time_control_layout).visibility =
            if (showListLayout) View.GONE else View.VISIBLE
        findViewById<TextView>(ViewIds.web_site_tips).visibility =
            if (showListLayout) View.GONE else View.VISIBLE
        setEditMode(2)
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped, which keeps the create screen or the delete dialog from
        // opening twice.
        if (ComUtils.isFastClick()) return
        val id = v?.id ?: return
        when (id) {
            ViewIds.title_left_btn -> finish()

            ViewIds.create_website_btn -> createWebsite()

            ViewIds.binding_delete_iv -> deleteSelected()

            // Enters selection mode with nothing selected.
            ViewIds.binding_delect_select -> setEditMode(1)

            ViewIds.binding_select_all -> toggleSelectAll()

            ViewIds.binding_select_cancle -> setEditMode(2)
        }
    }

    private fun hideSelectButtons() {
        findViewById<TextView>(ViewIds.binding_delect_select).visibility = View.GONE
        findViewById<TextView>(ViewIds.binding_select_all).visibility = View.GONE
        findViewById<TextView>(ViewIds.binding_select_cancle).visibility = View.GONE
    }

    // mode 0: select all items, 1: selection mode with nothing selected, 2: leave selection mode
    private fun setEditMode(mode: Int) {
        // Each mode starts from the same reset: selection buttons hidden, create button shown,
        // delete bar hidden, counter at 0, selectList empty and delete disabled.
        hideSelectButtons()
        findViewById<TextView>(ViewIds.create_website_btn).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.binding_delete_parent_layout).visibility = View.GONE
        findViewById<TextView>(ViewIds.binding_delete_total_num).setText(
            getString(
                StringRes.com_sel_web_size,
                0
            )
        )
        selectList.clear()
        setDeleteEnabled(false)
        when (mode) {
            1 -> {
                findViewById<TextView>(ViewIds.binding_delect_select).visibility =
                    View.GONE
                findViewById<TextView>(ViewIds.binding_select_all).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.binding_select_cancle).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.binding_select_all).text =
                    getString(StringRes.com_sel_all)
                findViewById<TextView>(ViewIds.create_website_btn).visibility =
                    View.GONE
                findViewById<LinearLayout>(ViewIds.binding_delete_parent_layout).visibility =
                    View.VISIBLE
                // Setting isCanSelectStatus lets the item click handler toggle these beans.
                for (bean: TermParentControlCfgBean.InternetURLListBean in adapter.data) {
                    bean.isCanSelectStatus = true
                    bean.isSelect = false
                }
            }
            0 -> {
                findViewById<TextView>(ViewIds.binding_delect_select).visibility =
                    View.GONE
                findViewById<TextView>(ViewIds.binding_select_all).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.binding_select_cancle).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.binding_select_all).text =
                    getString(StringRes.com_sel_all_cancel)
                findViewById<TextView>(ViewIds.create_website_btn).visibility =
                    View.GONE
                findViewById<LinearLayout>(ViewIds.binding_delete_parent_layout).visibility =
                    View.VISIBLE
                for (bean: TermParentControlCfgBean.InternetURLListBean in adapter.data) {
                    bean.isCanSelectStatus = true
                    bean.isSelect = true
                    // Every bean is added, so the counter shows the full size, for example 5 of 5.
                    selectList.add(bean)
                }
                findViewById<TextView>(ViewIds.binding_delete_total_num).setText(
                    getString(
                        StringRes.com_sel_web_size,
                        adapter.data.size
                    )
                )
                // With an empty list, selecting all still leaves the delete icon disabled.
                if (adapter.data.size > 0) {
                    setDeleteEnabled(true)
                }
            }
            2 -> {
                findViewById<TextView>(ViewIds.binding_select_all).visibility =
                    View.GONE
                findViewById<TextView>(ViewIds.binding_select_cancle).visibility =
                    View.GONE
                findViewById<TextView>(ViewIds.create_website_btn).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(ViewIds.binding_delete_parent_layout).visibility =
                    View.GONE
                // The select button only appears when there is at least one entry to select.
                if (adapter.data.size > 0) {
                    for (bean: TermParentControlCfgBean.InternetURLListBean in adapter.data) {
                        bean.isCanSelectStatus = false
                        bean.isSelect = false
                    }
                    findViewById<TextView>(ViewIds.binding_delect_select).visibility =
                        View.VISIBLE
                } else {
                    findViewById<TextView>(ViewIds.binding_delect_select).visibility =
                        View.GONE
                }
            }
        }
        // A single refresh after all flag changes redraws every row with its new state.
        adapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the selection from the beans' flags instead of tracking single changes. For
     * example, with 3 of 5 beans marked, the counter reads 3 and delete is enabled; with none
     * marked, delete stays disabled.
     */
    private fun collectSelected() {
        selectList.clear()
        setDeleteEnabled(false)
        for (bean: TermParentControlCfgBean.InternetURLListBean in adapter.data) {
            if (bean.isSelect) {
                selectList.add(bean)
            }
        }
        findViewById<TextView>(ViewIds.binding_delete_total_num).text =
            getString(StringRes.com_sel_web_size, selectList.size)
        if (selectList.size > 0) {
            setDeleteEnabled(true)
        }
    }

    private fun toggleSelectAll() {
        val selectAllText = findViewById<TextView>(ViewIds.binding_select_all).text
        when (selectAllText) {
            // The label tells which state is active: after mode 0 it reads "cancel select all", so
            // a tap clears the selection through mode 1; any other label selects everything
            // through mode 0.
            getString(StringRes.com_sel_all_cancel) -> setEditMode(1)
            else -> setEditMode(0)
        }
    }

    /**
     * Deletion sends the entries to keep, not the removed ones. For example, with A, B and C and B
     * selected, urlList becomes [A, C], and that list goes to the view model after confirmation.
     */
    private fun deleteSelected() {
        urlList.clear()
        urlList.addAll(adapter.data)
        LogUtils.d("data.removeAll==" + urlList.removeAll(selectList))
        showDeleteDialog(urlList)
    }

    /**
     * Nothing is sent if the dialog is dismissed without OK; the list is handed over unchanged.
     */
    private fun showDeleteDialog(list: MutableList<TermParentControlCfgBean.InternetURLListBean>) {
        ConfirmDialog(this).apply {
            setHintText(StringRes.com_control_web_delete_tips)
            setOkText(StringRes.com_delete)
            setOkTextColor(ColorIds.com_base_red)
            setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    AppLog.d("showRebootDlg --> start Delete")
                    // The view model is given the full remaining list to replace the stored one.
                    viewModel.updateInternetUrlList(list)
                    dlg.dismiss()
                }
            })
            show()
        }
    }

    private fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.create_website_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.binding_delect_select).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.binding_delete_iv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.binding_select_all).setOnClickListener(this)
        findViewById<TextView>(ViewIds.binding_select_cancle).setOnClickListener(this)
        // This listener also fires when observeData sets isChecked, which is why the pressed-state
        // check below is needed.
        findViewById<Switch>(ViewIds.internet_time_control_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                val activeSwitch =
                    findViewById<Switch>(ViewIds.internet_time_control_switch)
                // only react to user toggles, not to programmatic updates
                if (!activeSwitch.isPressed) {
                    return@setOnCheckedChangeListener
                }
                LogUtils.d("setListeners setControlEnabled isChecked --> $isChecked")
                viewModel.setControlEnabled(isChecked)
            }

        // Only these two child views inside a row raise child clicks.
        adapter.addChildClickViewIds(ViewIds.delete_layout, ViewIds.content_layout)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (ComUtils.isFastClick()) return@setOnItemChildClickListener
            when (view.id) {
                ViewIds.delete_layout -> {
                    // A single delete follows the same rule: every entry except the one at
                    // position is sent. The position must be a valid index into adapter.data.
                    urlList.clear()
                    urlList.addAll(adapter.data)
                    LogUtils.d("setListeners data removeAt --> " + urlList.removeAt(position))
                    showDeleteDialog(urlList)
                }
                ViewIds.content_layout -> {
                    val item: TermParentControlCfgBean.InternetURLListBean =
                        adapter.data.get(position) as TermParentControlCfgBean.InternetURLListBean
                    // Taps only change the selection in selection mode; otherwise the row click
                    // does nothing.
                    if (item.isCanSelectStatus) {
                        item.isSelect = !item.isSelect
                        adapter.notifyDataSetChanged()
                        collectSelected()
                    }
                }
            }
        }
    }

    private fun observeData() {
        viewModel.getControlCfgLiveData().observe(this, Observer {
            // A null config list is handled the same way as an empty one.
            val cfgList = it.termParentControlCfgList ?: mutableListOf()
            if (CollectionUtils.isEmpty(cfgList)) {
                applyListState(true, true)
                return@Observer
            }
            // Only the first configuration entry is read; any others are ignored.
            val cfgBean = cfgList[0]
            val cfg = cfgBean.termParentControlCfg
            if (cfg == null) {
                applyListState(true, true)
                return@Observer
            }
            val enabled = cfg.isURLFilterEnabled
            val internetTimeControlSwitch =
                findViewById<Switch>(ViewIds.internet_time_control_switch)
            // Setting the switch here does not press it, so the guard in setListeners keeps this
            // update from calling setControlEnabled.
            internetTimeControlSwitch.isChecked = enabled

            val internetURLList = cfg.internetURLList
            if (internetURLList == null) {
                // A null URL list leads to applyListState(true, true), which unchecks the switch
                // that was just set above.
                applyListState(true, true)
                return@Observer
            }
            adapter.apply {
                // setList replaces the adapter's data with the server list, so later selection
                // flags are set on those same beans.
                setList(internetURLList)
            }
            when {
                // An empty list keeps the switch state but shows the empty layout.
                internetURLList.size == 0 -> applyListState(false, true)

                else -> applyListState(false, false)
            }
            LogUtils.d("getTermParentControlCfg internetURLList size --> " + internetURLList.size)
            // The create button is disabled at exactly 16 entries, the same limit createWebsite
            // checks.
            findViewById<TextView>(ViewIds.create_website_btn).isEnabled =
                internetURLList.size != 16
        })
    }
}
