/*
 * Lists the router's terminals for parental control, backed by RouWirelessControlListViewModel:
 * the activity asks the model to load on every onResume and on pull-to-refresh, and renders
 * whatever list the model's LiveData holds. Tapping a row stores that TerminalBean in
 * AppManager.terminal and opens the details screen, which reads it back. initViews must run before
 * setListeners and observeData because both use mAdapter, and initViewModel must run before
 * onResume calls loadTerminals.
 */
package hik.wireless.router.ui.tool.control.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DeviceUtils

import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource2.ViewIds
import app.common.router.terminal.adapter.TerminalAdapter
import app.util.ComUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import hik.wireless.baseapi.bean.TerminalBean

/**
 * Description:家长管控
 */
@Route(path = "/router/tool_wireless_control_list_activity")
class RouWirelessControlListActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in initViews; any use before that throws because it is lateinit.
     */
    private lateinit var mAdapter: TerminalAdapter

    /**
     * Scoped to this activity through ViewModelProvider, so it outlives configuration changes and
     * keeps the last loaded list.
     */
    private lateinit var mModel: RouWirelessControlListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_wireless_control_list)
        initViews()
        initViewModel()
        setListeners()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start after onCreate and again on each return, such as coming back from
        // the details screen, so changed control status is shown.
        mModel.loadTerminals()
    }

    private fun initViewModel() {
        mModel = ViewModelProvider(this).get(RouWirelessControlListViewModel::class.java)
    }

    private fun observeData() {
        mModel.getTerminals().observe(this, object : Observer<MutableList<TerminalBean>> {
            override fun onChanged(t: MutableList<TerminalBean>?) {
                // A null or empty list both become a fresh empty list, so the adapter is never
                // handed null.
                if (CollectionUtils.isEmpty(t)) {
                    mAdapter.setItems(ArrayList())
                } else {
                    mAdapter.setItems(t)
                }
            }
        })
        mModel.action.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                // The model posts 1 when loading fails or finds no terminals, and the rows are
                // then cleared so stale entries do not remain; the initial -1, delivered on first
                // observe, and any other value are ignored.
                when (t) {
                    1 -> {
                        mAdapter.setItems(ArrayList())
                    }
                    else -> {

                    }
                }
            }
        })
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ConstraintLayout>(ViewIds.top_bar_layout))
        findViewById<RecyclerView>(ViewIds.terminal_recycler_view).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = TerminalAdapter(
            LayoutRes2.rou_item_control_terminal_layout, ArrayList()
        )
        findViewById<RecyclerView>(ViewIds.terminal_recycler_view).adapter = mAdapter
        // Hands the adapter this phone's MAC address as DeviceUtils.getMacAddress returns it.
        mAdapter.macAddress = DeviceUtils.getMacAddress()
    }

    private fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        mAdapter.setOnItemClickListener(TerminalItemClickListener)
        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is hidden at once; progress is shown instead by the loading
                // dialog that loadTerminals opens.
                findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).isRefreshing = false
                mModel.loadTerminals()
            }
        })
    }

    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * A stateless singleton that holds no activity reference; it takes the row from the adapter
     * passed in and assumes its items are TerminalBean.
     */
    object TerminalItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (ComUtils.isFastClick()) {
                return
            }
            val item = adapter.getItem(position) as TerminalBean
            // Global handoff read by the details screen when it is created.
            AppManager.terminal = item
            ARouter.getInstance().build("/router/tool_wireless_control_details_activity").navigation()
        }
    }
}
