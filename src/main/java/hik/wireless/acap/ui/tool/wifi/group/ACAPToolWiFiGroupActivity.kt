/*
 * Shows the list of Wi-Fi AP groups on the screen routed as /acap/tool_wifi_group_activity.
 * onCreate gets the view model before initViews, setListener and subscribeUI run, since the
 * listeners and the observer use the adapter and the model. Group lists flow from the view model's
 * wifiGroups LiveData into the adapter. A load starts on every resume and on each swipe refresh.
 * Tapping a group's content opens the Wi-Fi config screen in group-manager mode with that group's
 * name.
 */
package hik.wireless.acap.ui.tool.wifi.group

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.acap.ui.adapter.GroupAdapter
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import hik.wireless.baseapi.bean.WifiThinACGroupBean
import java.util.ArrayList

@Route(path = "/acap/tool_wifi_group_activity")
class ACAPToolWiFiGroupActivity : AppCompatActivity() {

    /**
     * Created in initViews, so initViews must run before setListener and subscribeUI, which both
     * use it.
     */
    private lateinit var adapter: GroupAdapter
    private lateinit var model: ACAPToolWiFiGroupViewModel


    fun initViewModel() {
        model = ViewModelProvider(this).get(ACAPToolWiFiGroupViewModel::class.java)
    }

    fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_wifi_group_manager)
        // 顶部状态栏适配
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        // The title bar's right button is hidden, and nothing in this class binds a listener to
        // it.
        findViewById<ImageView>(ViewIds.title_right_btn).visibility = View.GONE

        adapter = GroupAdapter()
        findViewById<RecyclerView>(ViewIds.acap_wifi_group_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.acap_wifi_group_recycler).adapter = adapter

        // 设置空白视图
        val emptyView = View.inflate(this, LayoutRes2.com_list_empty_layout, null)
        emptyView.findViewById<TextView>(ViewIds.com_lis_empty_text)
            .setText(StringRes.com_group_empty)
        adapter.setEmptyView(emptyView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.acap_activity_tool_wifi_group)
        initViewModel()
        initViews()
        setListener()
        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so the list is
        // reloaded each time the screen comes back to the front.
        model.loadWifiGroups()
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener {
            finish()
        }

        adapter.addChildClickViewIds(ViewIds.acap_item_group_content)
        // position indexes adapter.data, which holds the WifiThinACGroupBean list set in
        // subscribeUI; the cast relies on that element type.
        adapter.setOnItemChildClickListener { _, _, position ->
            ARouter.getInstance().build("/acap/tool_wifi_cfg_activity")
                .withBoolean("key_wifi_group_manager", true)
                .withString(
                    "key_wifi_group_name",
                    (adapter.data[position] as WifiThinACGroupBean).apGroupName
                )
                .navigation()
        }

        val swipeRefresh = findViewById<SwipeRefreshLayout>(ViewIds.acap_wifi_group_refresh)
        swipeRefresh.setOnRefreshListener {
            // The spinner is stopped at once rather than when loading ends; the loading dialog
            // shown by the view model covers the wait.
            swipeRefresh.isRefreshing = false
            model.loadWifiGroups()
        }

    }

    fun subscribeUI() {
        model.wifiGroups.observe(this, Observer {
            // Null and empty values both lead to a fresh empty list, so the adapter is never given
            // null.
            if (CollectionUtils.isNotEmpty(it)) {
                adapter.setList(it)
            } else {
                val data = ArrayList<WifiThinACGroupBean>()
                adapter.setList(data)
            }
        })
    }

}
